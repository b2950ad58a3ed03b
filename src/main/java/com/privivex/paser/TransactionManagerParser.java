/*
 * Builds the transaction from the element selected by the XPath. It uses the data source already
 * in the configuration, so DataSourceParser must run first. A known type gives a JdbcTransaction
 * with the given auto-commit setting, which is then stored for mapper factories to pick up.
 */
package com.privivex.paser;

import com.privivex.common.Const;
import com.privivex.core.Configuration;
import com.privivex.transaction.JdbcTransaction;
import com.privivex.transaction.Transaction;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionManagerParser extends Parser {

    private static final Logger log = LoggerFactory.getLogger(TransactionManagerParser.class);

    public TransactionManagerParser(Configuration configuration) {
        super(configuration);
    }

    @Override
    public void parse(Document document, String xpath) {
        log.debug("解析事务管理器 TransactionManager");
        Element transactionEle = (Element) document.selectSingleNode(xpath);
        Transaction transaction = null;
        String type = transactionEle.attributeValue("type").trim().toUpperCase();
        // Both the type and autoCommit attributes are required; either one missing throws
        // NullPointerException.
        String autoCommit = transactionEle.attributeValue("autoCommit").trim();

        if (Const.JDBC_TRANSACTION.equals(type)) {
            // Boolean.parseBoolean is true only for "true" in any case, so "yes" or "1" turn
            // auto-commit off.
            transaction = new JdbcTransaction(configuration.getDataSource(), Boolean.parseBoolean(autoCommit));
        }
        // Stored as null when the type is not recognised.
        configuration.setTransaction(transaction);
    }
}

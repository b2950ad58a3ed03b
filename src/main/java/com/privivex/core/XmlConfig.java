/*
 * Builds a Configuration from a dom4j Document. Three parsers run in a fixed order against fixed
 * paths under the configuration root: data source, then transaction manager, then mappers. Each
 * parser writes into the same Configuration instance.
 */
package com.privivex.core;

import com.privivex.paser.DataSourceParser;
import com.privivex.paser.MapperedStatementParser;
import com.privivex.paser.TransactionManagerParser;

import org.dom4j.Document;

/**
 * <p>
 *     核心类：
 * <br>
 *     主要负责：对配置文件的解析
 * </p>
 */
public class XmlConfig {

    /**
     * Each section path is joined onto the root, giving for example "/configuration/dataSource".
     */
    private static final String ROOT_PATH = "/configuration";
    private static final String DATASOURCE_PATH = "/dataSource";
    private static final String TRANSACTION_PATH = "/transactionManager";
    private static final String MAPPERS_PATH = "/mappers";

    private Document document;

    public XmlConfig(Document document) {
        this.document = document;
    }

    /**
     * 调各个解析器进行解析
     *   使用的是dom4j进行解析
     * @return configuration
     */
    public Configuration parse(){
        // The three parsers run strictly in this order and share this one instance, which is
        // returned once all three are done.
        Configuration configuration = new Configuration();
        new DataSourceParser(configuration).parse(document,ROOT_PATH + DATASOURCE_PATH);
        new TransactionManagerParser(configuration).parse(document,ROOT_PATH + TRANSACTION_PATH);
        new MapperedStatementParser(configuration).parse(document,ROOT_PATH + MAPPERS_PATH);
        return configuration;
    }
}

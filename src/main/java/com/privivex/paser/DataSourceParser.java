/*
 * Reads the data source element selected by the XPath. It gathers each child's name and value
 * attributes into a map and stores the username, driver, password and url as a DataSourceConfig.
 * It then builds a data source chosen by the type attribute. The data source it stores is read
 * later by TransactionManagerParser, so this parser must run first.
 */
package com.privivex.paser;

import com.privivex.common.Const;
import com.privivex.core.Configuration;
import com.privivex.core.DataSourceConfig;
import com.privivex.core.UnPooledDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSourceParser extends Parser {

    private static final Logger log = LoggerFactory.getLogger(DataSourceParser.class);

    public DataSourceParser(Configuration configuration) {
        super(configuration);
    }

    @Override
    public void parse(Document document, String xpath) {
        log.debug("解析数据源 DataSource");
        Element dataSourceEle = (Element) document.selectSingleNode(xpath);
        DataSource dataSource = null;
        // A missing type attribute throws NullPointerException; the value is trimmed and
        // upper-cased before it is compared.
        String type = dataSourceEle.attributeValue("type").trim().toUpperCase();

        List<Element> propertys = dataSourceEle.elements();
        // A repeated property name keeps the last value; a child without a name is stored under a
        // null key.
        Map<String, String> map = new HashMap<>(16);
        propertys.forEach(property -> {
            String name = property.attributeValue("name");
            String value = property.attributeValue("value");
            map.put(name, value);
        });
        // The config is stored before the data source is built, and the data source constructor
        // receives this same configuration.
        configuration.setDataSourceConfig(new DataSourceConfig(map.get("username"), map.get("driver"), map.get("password"), map.get("url")));
        if (Const.UN_POOLED_DATASOURCE.equals(type)) {
            dataSource = new UnPooledDataSource(configuration);
        }
        // Set to null when the type matches no known kind.
        configuration.setDataSource(dataSource);
    }
}

/*
 * Turns an XML configuration stream into a Configuration. A dom4j SAXReader is set not to load
 * external entities or DTDs, then reads the stream into a Document. XmlConfig parses that Document
 * into the result.
 */
package com.privivex.builder;

import com.privivex.core.Configuration;
import com.privivex.core.XmlConfig;
import com.privivex.exception.GlobalException;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 配置文件转换为Configuration配置对象
 */
public class ConfigurationBuilder {
    /**
     * Throws GlobalException when the document cannot be read or parsed.
     */
    public Configuration build(InputStream inputStream) {
        Configuration configuration = null;
        // 获取SAXReader()
        SAXReader saxReader = new SAXReader();
        // If the parser rejects one of these features, the stack trace is printed and reading
        // still goes ahead with the reader's defaults.
        try {
            // 禁止解析外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        try {
            // 读取要解析的Document
            Document document = saxReader.read(inputStream);
            // 解析Document
            XmlConfig xmlConfig = new XmlConfig(document);
            configuration = xmlConfig.parse();
        } catch (DocumentException e) {
            // Read or parse failures surface as an unchecked GlobalException carrying the cause
            // text, so callers face no checked exception.
            throw new GlobalException("解析配置文件异常 Cause: " + e);
        }
        return configuration;
    }

}

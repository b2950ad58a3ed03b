/*
 * Registers mapper interfaces listed under the node selected by the XPath. For each child with a
 * non-empty class attribute, it loads the class through the context class loader, requires a
 * Repository annotation and adds a MapperProxyFactory to the configuration. Each factory takes the
 * transaction at construction, so the transaction parser must have run before this one. A failure
 * on one child is printed, and the loop carries on with the next child.
 */
package com.privivex.paser;

import com.privivex.annotation.Repository;
import com.privivex.core.Configuration;
import com.privivex.core.MappedStatement;
import com.privivex.exception.GlobalException;
import com.privivex.factory.MapperProxyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapperedStatementParser extends Parser {

    private static final Logger log = LoggerFactory.getLogger(MapperedStatementParser.class);

    public MapperedStatementParser(Configuration configuration) {
        super(configuration);
    }

    @Override
    public void parse(Document document, String xpath) {
        log.debug("解析 Mapper");
        Element mapperEle = (Element) document.selectSingleNode(xpath);
        Map<String, MappedStatement> mappedStatementMap = new HashMap<>(16);
        List<Element> mappers = mapperEle.elements();
        mappers.forEach(mapper -> {
            try {
                String classStr = mapper.attributeValue("class");
                // A child with no class attribute, or an empty one, is skipped without any
                // message.
                if (classStr != null && !"".equals(classStr)) {
                    try {
                        Class<?> aClass = Thread.currentThread().getContextClassLoader().loadClass(classStr);
                        Repository repository = aClass.getDeclaredAnnotation(Repository.class);
                        if (repository == null) {
                            // Caught by the outer catch below, so the class is only reported and
                            // not registered.
                            throw new GlobalException(aClass.getName() + "该类没有找到 Repository 注解");
                        }
                        log.debug("加载 {}", aClass);
                        // The raw factory type leaves the generic type unchecked.
                        configuration.addMapper(aClass, new MapperProxyFactory(aClass, configuration));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        configuration.setMappedStatementMap(mappedStatementMap);
    }
}

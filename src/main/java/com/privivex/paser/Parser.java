/*
 * Base type for configuration parsers. Each parser receives the shared Configuration and writes
 * into it what it reads from one XML node.
 */
package com.privivex.paser;

import com.privivex.core.Configuration;

import org.dom4j.Document;

public abstract class Parser {

    /**
     * 全局唯一配置对象
     */
    protected Configuration configuration;

    public Parser(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The XPath should select a single element; subclasses cast it straight to Element.
     */
    public abstract void parse(Document document, String xpath);
}

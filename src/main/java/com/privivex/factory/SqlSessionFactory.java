/*
 * Builds sessions from one parsed Configuration, and every session opened here receives that same
 * instance.
 */
package com.privivex.factory;

import com.privivex.core.Configuration;
import com.privivex.core.SqlSession;

/**
 * SqlSession 工厂：持有解析好的配置对象
 */
public class SqlSessionFactory {

    private Configuration configuration;

    public SqlSessionFactory(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * 打开一个会话，会话创建时即获取连接
     */
    public SqlSession openSession() {
        // Each call creates a separate session.
        return new SqlSession(configuration);
    }
}

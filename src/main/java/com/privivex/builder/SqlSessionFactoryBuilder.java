/*
 * Entry point that loads a configuration resource by name through Resources and hands the stream
 * to ConfigurationBuilder. The resulting Configuration is wrapped in a new SqlSessionFactory.
 */
package com.privivex.builder;

import com.privivex.core.Configuration;
import com.privivex.factory.SqlSessionFactory;
import com.privivex.utils.Resources;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 构造者设计模式
 */

public class SqlSessionFactoryBuilder {

    private static final Logger log = LoggerFactory.getLogger(SqlSessionFactoryBuilder.class);

    /**
     * 读取一个配置文件并加载其中的内容使用从各种src获得的资源。
     */
    public SqlSessionFactory build(String resource) {
        // 加载配置文件
        InputStream inputStream = Resources.getResource(resource);
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
        // 构建Configuration 配置文件对象
        Configuration configuration = configurationBuilder.build(inputStream);
        // A missing or malformed resource has already thrown GlobalException from build.
        log.debug("SqlSessionFactory init success!");
        // Each call parses the resource again and returns a fresh factory; nothing is cached
        // between calls.
        return new SqlSessionFactory(configuration);
    }
}

/*
 * Central holder for parsed settings: a statement map keyed by string, the transaction, datasource
 * settings and the DataSource, plus a registry of mapper proxy factories keyed by interface class.
 * addMapper must register a class before getMapper can hand out instances for it. getMapper asks
 * the registered factory for a new instance on each call.
 */
package com.privivex.core;

import com.privivex.exception.GlobalException;
import com.privivex.factory.MapperProxyFactory;
import com.privivex.transaction.Transaction;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 配置对象类
 */
public class Configuration {

    /**
     * Null until set by the four-argument constructor or the setter, unlike mappers, which always
     * starts as an empty map.
     */
    private Map<String, MappedStatement> mappedStatementMap;

    private Transaction transaction;

    private DataSourceConfig dataSourceConfig;

    private DataSource dataSource;
    // Mapper
    private Map<Class<?>,MapperProxyFactory<?>> mappers = new HashMap<>();


    public Configuration() {
    }

    public Configuration(DataSourceConfig dataSourceConfig) {
        this.dataSourceConfig = dataSourceConfig;
    }

    public Configuration(Map<String, MappedStatement> mappedStatementMap, Transaction transaction, DataSourceConfig dataSourceConfig, DataSource dataSource) {
        this.mappedStatementMap = mappedStatementMap;
        this.transaction = transaction;
        this.dataSourceConfig = dataSourceConfig;
        this.dataSource = dataSource;
    }

    public Map<String, MappedStatement> getMappedStatementMap() {
        return mappedStatementMap;
    }

    public void setMappedStatementMap(Map<String, MappedStatement> mappedStatementMap) {
        this.mappedStatementMap = mappedStatementMap;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * This overload takes a DataSourceConfig and stores it in dataSourceConfig; the DataSource
     * overload further down fills dataSource, and the compiler picks between them by argument
     * type.
     */
    public void setDataSource(DataSourceConfig dataSourceConfig) {
        this.dataSourceConfig = dataSourceConfig;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "mappedStatementMap=" + mappedStatementMap +
                ", transaction=" + transaction +
                ", myDataSource=" + dataSourceConfig +
                ", dataSource=" + dataSource +
                ", mappers=" + mappers +
                '}';
    }

    public DataSourceConfig getDataSourceConfig() {
        return dataSourceConfig;
    }

    public void setDataSourceConfig(DataSourceConfig dataSourceConfig) {
        this.dataSourceConfig = dataSourceConfig;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 获取Mapper实例
     */
    @SuppressWarnings("unchecked")
    public <T> T getMapper (Class<T> type) {
        // The cast holds because the signature of addMapper pairs each Class<T> key with a
        // MapperProxyFactory<T>.
        MapperProxyFactory<T> mapperProxyFactory = (MapperProxyFactory<T>) mappers.get(type);
        if (mapperProxyFactory == null) {
            throw new GlobalException("该对象： " + type + " 在Mappers中找不到");
        }
        // Any exception from newInstance is printed and rethrown as GlobalException, so callers
        // only handle the unchecked type.
        try {
            return mapperProxyFactory.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new GlobalException("获取Mapper实例异常 Cause: " + e);
        }
    }

    /**
     * 添加Mapper实例
     */
    public <T> void addMapper (Class<T> type, MapperProxyFactory<T> mapperProxyFactory ) {
        // A second registration for the same class is rejected, which keeps the first factory in
        // place.
        if (mappers.containsKey(type)) {
            throw new GlobalException("该对象： " + type + " 在Mappers中已存在");
        }
        mappers.put(type, mapperProxyFactory);
    }

}

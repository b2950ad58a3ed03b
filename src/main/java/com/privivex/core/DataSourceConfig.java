/*
 * Holds the four JDBC settings that UnPooledDataSource reads for each new connection: the driver
 * class to load, the URL, and the default username and password; they are set once here and have
 * no setters.
 */
package com.privivex.core;

/**
 * 数据源配置：dataSource 下各 property 的取值
 */
public class DataSourceConfig {

    private String username;

    private String driver;

    private String password;

    private String url;

    /**
     * The argument order is username, driver, password, url, so callers passing four strings must
     * keep that order.
     */
    public DataSourceConfig(String username, String driver, String password, String url) {
        this.username = username;
        this.driver = driver;
        this.password = password;
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public String getDriver() {
        return driver;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }
}

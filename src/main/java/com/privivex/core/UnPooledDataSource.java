/*
 * Opens a brand-new JDBC connection on every request, using the driver, URL and credentials held
 * in the configuration's DataSourceConfig; nothing is pooled or reused, so whoever asks for a
 * connection must close it. Logging and login-timeout settings go straight to DriverManager's
 * process-wide state.
 */
package com.privivex.core;

import com.privivex.exception.GlobalException;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * 非池化数据源：每次获取连接都新建一个数据库连接
 */
public class UnPooledDataSource implements DataSource {

    private Configuration configuration;

    public UnPooledDataSource(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // The no-argument form takes the credentials from the configuration and delegates to the
        // two-argument form.
        DataSourceConfig dataSourceConfig = configuration.getDataSourceConfig();
        return getConnection(dataSourceConfig.getUsername(), dataSourceConfig.getPassword());
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // The settings are read again on each call rather than cached at construction.
        DataSourceConfig dataSourceConfig = configuration.getDataSourceConfig();
        // 加载配置中的驱动类
        try {
            // Loading the driver class runs its static initializer, which registers the driver
            // with DriverManager before the URL lookup below.
            Class.forName(dataSourceConfig.getDriver());
        } catch (ClassNotFoundException e) {
            // A missing driver surfaces as GlobalException rather than SQLException.
            throw new GlobalException("找不到数据库驱动：" + dataSourceConfig.getDriver());
        }
        // Only the URL comes from the configuration here; the username and password are the
        // arguments.
        return DriverManager.getConnection(dataSourceConfig.getUrl(), username, password);
    }

    @Override
    public PrintWriter getLogWriter() {
        return DriverManager.getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) {
        DriverManager.setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) {
        // This timeout is global to DriverManager, so it also affects connections opened elsewhere
        // in the process.
        DriverManager.setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() {
        return DriverManager.getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // There is no underlying wrapped object, so unwrap succeeds only when this instance itself
        // implements iface.
        if (isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException("不能转换为 " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}

/*
 * Manages a single connection taken from the data source and runs commit, rollback and close on
 * it. openConnection must run before the other methods, because the connection field stays null
 * until then. Each SQLException is rethrown as GlobalException, with the cause text in the
 * message.
 */
package com.privivex.transaction;

import com.privivex.exception.GlobalException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * JDBC 事务：在数据源取得的连接上提交、回滚和关闭
 */
public class JdbcTransaction implements Transaction {

    private DataSource dataSource;

    private boolean autoCommit;

    private Connection connection;

    public JdbcTransaction(DataSource dataSource, boolean autoCommit) {
        this.dataSource = dataSource;
        this.autoCommit = autoCommit;
    }

    @Override
    public void commit() {
        try {
            connection.commit();
        } catch (SQLException e) {
            throw new GlobalException("事务提交异常 Cause: " + e);
        }
    }

    @Override
    public void rollback() {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new GlobalException("事务回滚异常 Cause: " + e);
        }
    }

    @Override
    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new GlobalException("关闭数据库连接异常 Cause: " + e);
        }
    }

    @Override
    public void openConnection() {
        try {
            connection = dataSource.getConnection();
            // The mode is applied as soon as the connection is obtained, so every later statement
            // runs under it; with false, changes stay pending until commit.
            connection.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw new GlobalException("获取数据库连接异常 Cause: " + e);
        }
    }

    @Override
    public Connection getConnection() {
        // This is null until openConnection has run.
        return connection;
    }

    @Override
    public boolean isAutoCommit() {
        return autoCommit;
    }
}

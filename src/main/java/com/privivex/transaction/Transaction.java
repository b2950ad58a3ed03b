/*
 * Contract for a transaction that owns a JDBC connection and commits or rolls it back.
 */
package com.privivex.transaction;

import java.sql.Connection;

public interface Transaction {

    void commit();

    void rollback();

    void close();

    void openConnection();

    Connection getConnection();

    boolean isAutoCommit();
}

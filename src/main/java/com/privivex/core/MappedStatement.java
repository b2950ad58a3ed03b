package com.privivex.core;

/**
 * 映射语句：SqlSession.insert 按 id 取出其中的 sql
 */
public class MappedStatement {

    private String sql;

    public MappedStatement(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}

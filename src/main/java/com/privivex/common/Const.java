/*
 * String constants shared across the framework: datasource and transaction type names, SQL
 * placeholder markers, result-count keys used by SelectType, and statement type names.
 */
package com.privivex.common;

public class Const {

    /**
     * 数据库连接池
     */
    public static final String UN_POOLED_DATASOURCE = "UNPOOLED";

    /**
     * 事务
     */
    public static final String JDBC_TRANSACTION = "JDBC";

    /**
     * SQL替换占位符
     */
    public static final String SQL_PLACEHOLDER = "#";
    public static final String SQL_STRING = "sql";
    /**
     * SQL占位符
     */
    public static final String SQL_WH = "?";

    /**
     * selectType
     */
    public static final String SELECT_ONE = "one";
    public static final String SELECT_MANY = "many";

    /**
     * SQL类型
     */
    public static final String TYPE_SELECT = "SELECT";
    public static final String TYPE_DELETE = "DELETE";
    public static final String TYPE_CREATE = "CREATE";
    public static final String TYPE_UPDATE = "UPDATE";




}

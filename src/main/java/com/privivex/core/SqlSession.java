/*
 * Wraps one Configuration, opens that configuration's Transaction connection as soon as it is
 * built, and exposes mapper proxies taken from the configuration. insert runs a statement looked
 * up by id, binding each named placeholder through the matching getter of the passed object.
 * commit, rollback and close all forward to the same Transaction, so the expected use is to
 * construct, work, commit or roll back, and then close.
 */
package com.privivex.core;

import com.privivex.common.Const;
import com.privivex.exception.GlobalException;
import com.privivex.transaction.Transaction;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * <p>
 *     核心类：
 * <br>
 *     作用：用来获取持久层自动生成的代理对象
 * <br>
 *     主要负责：接口功能的增删改查实现
 * </p>
 */
public class SqlSession {

    private Configuration configuration;

    /**
     * SqlSession的构造函数，初始完毕即获取连接
     * @param configuration 配置文件
     */
    public SqlSession(Configuration configuration) {
        // The connection is opened right away, so it stays held until close() is called. insert
        // later fetches it again with getConnection.
        this.configuration = configuration;
        Transaction transaction = this.configuration.getTransaction();
        transaction.openConnection();
    }

    /**
     * 获取配置文件
     * @return 配置文件
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * 获取接口对应的Mapper对象
     * @param type 想要代理的接口
     * @param <T> 泛型
     * @return Mapper对象，接口为null时返回null
     */
    public <T> T getMapper(Class<T> type){
       // A null interface returns null without asking the configuration.
       return type != null ? this.configuration.getMapper(type) : null;
    }

    /**
     * 插入的数据库操作
     * @param sqlId 配置文件id
     * @param object 对象
     * @return 影响数据表中记录数
     */
    public int insert(String sqlId,Object object) {
        int i = 0;
        try {
            Connection connection = configuration.getTransaction().getConnection();
            // An unknown sqlId gives null here, and the resulting NullPointerException on getSql
            // is wrapped as GlobalException.
            MappedStatement mappedStatement = configuration.getMappedStatementMap().get(sqlId);
            String sql = mappedStatement.getSql();
            // The regex matches #{ followed by letters, digits, '_' or '$' and a closing brace,
            // for example #{userName}.
            String newSql = sql.replaceAll("#\\{[0-9A-Za-z_$]*}", Const.SQL_WH);
            PreparedStatement ps = connection.prepareStatement(newSql);
            int fromIndex = 0;
            int index = 1;
            while (true) {
                // The original SQL is scanned again so that the names come out in marker order.
                // index starts at 1 because JDBC positions start at 1.
                int placeholderIndex = sql.indexOf(Const.SQL_PLACEHOLDER, fromIndex);
                if (placeholderIndex < 0) {
                    break;
                }

                int rightBraceIndex = sql.indexOf("}", fromIndex);
                // The name starts two characters after the placeholder start and ends at the next
                // '}', trimmed. For #{name} followed by #{age}, getName() is bound to position 1
                // and getAge() to position 2.
                String propertyName = sql.substring(placeholderIndex + 2, rightBraceIndex).trim();
                System.out.println(propertyName);
                fromIndex = rightBraceIndex + 1;
                String getMethodName = "get" + propertyName.toUpperCase().charAt(0) + propertyName.substring(1);
                // getDeclaredMethod sees only getters declared on the object's own class. Every
                // value is bound as text through toString, so a null property value throws and is
                // wrapped.
                Method method = object.getClass().getDeclaredMethod(getMethodName);
                Object propertyValue = method.invoke(object);
                ps.setString(index, propertyValue.toString());
                index++;
            }
            // Any failure, including an unknown sqlId, is thrown as GlobalException. insert does
            // not call commit, so commit() is needed when auto-commit is off.
            i = ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            throw new GlobalException("插入数据异常 Cause: " + e);
        }
        return i;
    }

    /**
     * 事务的提交
     */
    public void commit() {
        configuration.getTransaction().commit();
    }

    /**
     * 事务的回滚
     */
    public void rollback() {
        configuration.getTransaction().rollback();
    }

    /**
     * 关闭数据库连接等操作
     */
    public void close() {
        configuration.getTransaction().close();
    }
}

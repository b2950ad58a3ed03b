/*
 * Runs a single session through every UserMapper method and then the statement-id insert, printing
 * each result. The update and the delete both target the newest row, so rows already in the table
 * are left unchanged.
 */
package com.privivex.example;

import com.privivex.builder.SqlSessionFactoryBuilder;
import com.privivex.core.MappedStatement;
import com.privivex.core.SqlSession;
import com.privivex.factory.SqlSessionFactory;

import java.util.List;

/**
 * 示例：由 configuration.xml 构建工厂，打开会话，依次执行增、查、改、删和 insert(sqlId)
 */
public class Example {

    public static void main(String[] args) {
        SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder().build("configuration.xml");
        SqlSession session = sqlSessionFactory.openSession();
        UserMapper userMapper = session.getMapper(UserMapper.class);

        System.out.println("create alice: " + userMapper.add("alice"));
        System.out.println("create bob: " + userMapper.add("bob"));
        List<User> users = userMapper.findAll();
        System.out.println("select many: " + users);
        // findAll orders by id, so the last element has the largest id; on an empty table that is
        // bob's row.
        Integer id = users.get(users.size() - 1).getId();
        System.out.println("select one: " + userMapper.findById(id));
        System.out.println("select one as map: " + userMapper.findMapById(id));
        System.out.println("update: " + userMapper.rename(id, "carl"));
        System.out.println("select many as maps: " + userMapper.findAllMaps());
        System.out.println("delete: " + userMapper.remove(id));

        // The statement has to be in the map before insert looks up "addUser".
        session.getConfiguration().getMappedStatementMap().put("addUser", new MappedStatement("insert into user(name) values(#{name})"));
        User dave = new User();
        dave.setName("dave");
        // dave's name supplies the value for #{name}, and the printed result is the affected row
        // count.
        System.out.println("insert(addUser): " + session.insert("addUser", dave));
        System.out.println("select many: " + userMapper.findAll());
        // Closing the session closes its connection.
        session.close();
    }
}

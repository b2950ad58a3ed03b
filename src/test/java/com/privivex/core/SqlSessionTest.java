/*
 * Exercises sessions and mappers end to end against a MySQL user table. Each test starts with an
 * emptied table, an "addUser" statement already registered, and both mappers in hand. The tests
 * cover single-row and multi-row results mapped to entities and maps, the return shapes of create
 * methods, binding by @Param, statement cleanup, insert by statement id, and commit, rollback and
 * close on a transaction that does not auto-commit.
 */
package com.privivex.core;

import com.privivex.annotation.Create;
import com.privivex.annotation.Param;
import com.privivex.annotation.Repository;
import com.privivex.annotation.Select;
import com.privivex.builder.SqlSessionFactoryBuilder;
import com.privivex.common.SelectType;
import com.privivex.example.User;
import com.privivex.example.UserMapper;
import com.privivex.exception.GlobalException;

import com.mysql.cj.jdbc.JdbcConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * 各项任务经 manual-commit.xml（autoCommit=false）构建的会话执行
 */
public class SqlSessionTest {

    /**
     * Supplies the return shapes and failure cases that UserMapper does not declare.
     */
    @Repository
    public interface TestMapper {

        /**
         * Declaring a Map result returns the affected row count under the key "rows".
         */
        @Create("insert into user(name) values(#{name})")
        Map addForRows(@Param("name") String name);

        @Create("insert into user(name) values(#{name})")
        void addQuietly(@Param("name") String name);

        @Create("insert into user(name) values(#{name})")
        Integer addUnnamed(String name);

        /**
         * The table does not exist, so the statement fails inside the database; this drives the
         * error and rollback paths.
         */
        @Create("insert into missing_table(name) values(#{name})")
        Integer addToMissingTable(@Param("name") String name);

        @Select(value = "select id, name from user where id = #{id}", selectType = SelectType.SELECT_ONE)
        Map<String, Object> findRow(@Param("id") Integer id);

        @Select("select id, name from user order by id")
        List<Map<String, Object>> findRows();
    }

    private SqlSession session;

    private UserMapper userMapper;

    private TestMapper testMapper;

    @Before
    public void openSession() throws SQLException {
        session = new SqlSessionFactoryBuilder().build("manual-commit.xml").openSession();
        // Truncating also resets the auto-increment counter, so ids start at 1 in every test,
        // which findById(1) depends on.
        session.getConfiguration().getTransaction().getConnection().createStatement().execute("truncate table user");
        // This must be registered before insertUser looks up "addUser" by id.
        session.getConfiguration().getMappedStatementMap().put("addUser", new MappedStatement("insert into user(name) values(#{name})"));
        userMapper = session.getMapper(UserMapper.class);
        testMapper = session.getMapper(TestMapper.class);
    }

    @After
    public void closeSession() {
        session.close();
    }

    private int insertUser(String name) {
        User user = new User();
        user.setName(name);
        // Returns the affected row count from the statement-id insert path.
        return session.insert("addUser", user);
    }

    @Test
    public void selectOneFillsEntityAndMap() {
        userMapper.add("alice");
        User user = userMapper.findById(1);
        assertEquals(Integer.valueOf(1), user.getId());
        assertEquals("alice", user.getName());
        Map<String, Object> row = new HashMap<>();
        row.put("id", 1);
        row.put("name", "alice");
        assertEquals(row, userMapper.findMapById(1));
        assertEquals(row, testMapper.findRow(1));
    }

    @Test
    public void selectManyFillsEntityListAndMapList() {
        userMapper.add("alice");
        userMapper.add("bob");
        List<User> users = userMapper.findAll();
        assertEquals(2, users.size());
        assertEquals(Integer.valueOf(2), users.get(1).getId());
        assertEquals("bob", users.get(1).getName());
        List<Map> rows = userMapper.findAllMaps();
        assertEquals("alice", rows.get(0).get("name"));
        // The expected 2 is boxed to Integer, so this passes only if the map holds the id column
        // as Integer.
        assertEquals(2, rows.get(1).get("id"));
        assertEquals("bob", testMapper.findRows().get(1).get("name"));
    }

    @Test
    public void createReturnsCountRowsMapOrNothing() {
        assertEquals(1, userMapper.add("alice"));
        // For example, a single inserted row comes back as {"rows": 1}.
        assertEquals(Collections.singletonMap("rows", 1), testMapper.addForRows("bob"));
        testMapper.addQuietly("carl");
        // carl is the third insert after the truncate, so it gets id 3.
        assertEquals("carl", userMapper.findById(3).getName());
    }

    @Test
    public void updateBindsEachPlaceholderFromItsParamWhateverTheArgumentOrder() {
        userMapper.add("alice");
        // The SQL names name before id, but the arguments arrive id first; the row is renamed only
        // if each placeholder binds by its @Param name rather than by position.
        assertEquals(1, userMapper.rename(1, "carl"));
        assertEquals("carl", userMapper.findById(1).getName());
    }

    @Test
    public void deleteReturnsRemovedRows() {
        userMapper.add("alice");
        assertEquals(1, userMapper.remove(1));
        // The row is already gone, so the second delete affects 0 rows.
        assertEquals(0, userMapper.remove(1));
        assertTrue(userMapper.findAll().isEmpty());
    }

    @Test
    public void statementsAreClosedAfterEachCall() throws SQLException {
        // Unwraps to the MySQL connection so the test can read its count of open statements.
        JdbcConnection connection = session.getConfiguration().getTransaction().getConnection().unwrap(JdbcConnection.class);
        int open = connection.getActiveStatementCount();
        userMapper.add("alice");
        userMapper.findById(1);
        userMapper.findAll();
        userMapper.rename(1, "bob");
        userMapper.remove(1);
        // The failing call is included, so the error path must release its statement too.
        assertThrows(GlobalException.class, () -> testMapper.addToMissingTable("carl"));
        assertEquals(open, connection.getActiveStatementCount());
    }

    @Test
    public void parameterWithoutParamIsRejected() {
        assertThrows(GlobalException.class, () -> testMapper.addUnnamed("alice"));
    }

    @Test
    public void insertFillsPlaceholdersFromGetters() {
        assertEquals(1, insertUser("dave"));
        assertEquals("dave", userMapper.findById(1).getName());
        assertThrows(GlobalException.class, () -> session.insert("missing", new User()));
    }

    @Test
    public void rollbackUndoesAndCommitKeepsAnInsert() {
        insertUser("alice");
        // autoCommit is false, so the rollback discards the uncommitted alice row.
        session.rollback();
        assertTrue(userMapper.findAll().isEmpty());
        insertUser("bob");
        session.commit();
        // After the commit there is nothing left to undo, and bob survives this rollback.
        session.rollback();
        assertEquals("bob", userMapper.findAll().get(0).getName());
    }

    @Test
    public void closeClosesTheConnection() throws SQLException {
        Connection connection = session.getConfiguration().getTransaction().getConnection();
        session.close();
        assertTrue(connection.isClosed());
    }

    @Test
    public void failingStatementThrowsAndRollsBack() {
        insertUser("alice");
        assertThrows(GlobalException.class, () -> testMapper.addToMissingTable("bob"));
        // The alice insert was never committed, so an empty table shows that the failure rolled
        // back the whole transaction, not just the failed statement.
        assertTrue(userMapper.findAll().isEmpty());
    }
}

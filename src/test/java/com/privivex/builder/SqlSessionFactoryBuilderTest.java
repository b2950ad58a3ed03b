/*
 * Checks that SqlSessionFactoryBuilder turns an XML resource into a working factory. A session
 * built from configuration.xml holds a live, auto-committing connection to the privivex catalog. A
 * resource that cannot be found fails the build with GlobalException. A listed interface without
 * @Repository gets no mapper.
 */
package com.privivex.builder;

import com.privivex.core.SqlSession;
import com.privivex.example.UserMapper;
import com.privivex.exception.GlobalException;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class SqlSessionFactoryBuilderTest {

    /**
     * manual-commit.xml 中列出，但没有 Repository 注解
     */
    public interface Unmarked {
    }

    @Test
    public void buildsFactoryWhoseSessionHoldsAnOpenConnection() throws SQLException {
        SqlSession session = new SqlSessionFactoryBuilder().build("configuration.xml").openSession();
        Connection connection = session.getConfiguration().getTransaction().getConnection();
        // isValid waits at most two seconds for the server to answer.
        assertTrue(connection.isValid(2));
        assertTrue(connection.getAutoCommit());
        assertEquals("privivex", connection.getCatalog());
        session.close();
    }

    @Test
    public void missingResourceFailsTheBuild() {
        // The failure happens in build itself, before any session is opened.
        assertThrows(GlobalException.class, () -> new SqlSessionFactoryBuilder().build("missing.xml"));
    }

    @Test
    public void onlyListedRepositoryInterfacesGetMappers() {
        SqlSession session = new SqlSessionFactoryBuilder().build("manual-commit.xml").openSession();
        assertNotNull(session.getMapper(UserMapper.class));
        // Being listed in the configuration is not enough: getMapper still throws for this
        // interface.
        assertThrows(GlobalException.class, () -> session.getMapper(Unmarked.class));
        session.close();
    }
}

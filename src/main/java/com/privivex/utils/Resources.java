/*
 * Opens classpath resources as streams through the class loader that loaded this class. Errors are
 * printed rather than thrown.
 */
package com.privivex.utils;

import com.privivex.exception.GlobalException;

import java.io.InputStream;

public class Resources {
    private static ClassLoader classLoader;

    static {
        // This is the loader of Resources itself, not the thread context loader that the mapper
        // classes are loaded with.
        classLoader = Resources.class.getClassLoader();
    }

    private Resources() {
    }

    /**
     * 获取指定资源的 IO 流
     *
     * @param resource 资源路径，如 configuration.xml
     * @return 资源流，获取失败时为 null
     */
    public static InputStream getResource(String resource) {
        InputStream is = null;
        try {
            // A null or empty path throws here, is caught below and ends with null returned.
            Assert.notNull(resource);
            is = classLoader.getResourceAsStream(resource);
            // The InputStream goes to the Object overload, so only null is checked here.
            Assert.notNull(is);
        } catch (GlobalException e) {
            e.printStackTrace();
        }
        return is;
    }
}

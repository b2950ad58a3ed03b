package com.privivex.utils;

import com.privivex.exception.GlobalException;

public class Assert {

    private Assert() {
    }
    /**
     * Check the string is not null or ""
     *
     * @param str
     * @throws GlobalException
     */
    public static void notNull(String str) throws GlobalException {
        // Whitespace-only strings such as " " pass.
        if (null == str || "".equals(str)) {
            throw new GlobalException("The string cannot be empty or ''");
        }
    }
    /**
     * Check the Object is not null
     *
     * @param obj
     * @throws GlobalException
     */
    public static void notNull(Object obj) throws GlobalException {
        if (null == obj) {
            throw new GlobalException("The parameter cannot be empty!");
        }
    }
}

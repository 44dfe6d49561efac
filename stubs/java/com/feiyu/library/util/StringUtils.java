/*
 * Stand-in for the utility library com.feiyu.library (no public artifact).
 */
package com.feiyu.library.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

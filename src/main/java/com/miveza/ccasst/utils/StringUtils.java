/*
 * Null-safe emptiness check for any CharSequence; text made only of whitespace counts as not
 * empty.
 */
package com.miveza.ccasst.utils;

/**
 * 功能说明：字符串工具类
 */
public class StringUtils {

    /**
     * 判断字符串是否为 null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}

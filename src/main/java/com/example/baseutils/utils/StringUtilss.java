/*
 * Checks text format with whole-string regex matches; null returns false.
 */
package com.example.baseutils.utils;

import java.util.regex.Pattern;

/**
 * 字符串格式校验
 */
public class StringUtilss {

    /**
     * 是否为 11 位手机号
     */
    public static boolean isMobile(String text) {
        // Requires a 1, then a digit from 3 to 9, then nine more digits.
        return text != null && Pattern.matches("^1[3-9]\\d{9}$", text);
    }

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }
}

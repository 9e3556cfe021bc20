/*
 * Lenient number parsing and option lettering.
 */
package com.example.baseutils.utils;

/**
 * 数字工具
 */
public class NumberUtils {

    /**
     * 解析失败返回 0
     */
    public static float parseFloat(String value) {
        try {
            // Whitespace is trimmed first, so " 12 " parses; null or bad text is caught and gives
            // 0.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 解析失败返回 0
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 序号转选项字母：0 -> A，1 -> B ...
     */
    public static String numToABC(int index) {
        // Adds the index to 'A', so 2 gives "C"; only 0 to 25 yield letters.
        return String.valueOf((char) ('A' + index));
    }
}

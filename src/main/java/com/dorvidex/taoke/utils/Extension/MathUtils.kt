/*
 * Subtracts one decimal string from another, giving two decimal places truncated toward zero.
 */
package com.dorvidex.taoke.utils.Extension

import java.math.BigDecimal

/**
 * 计算减法规则 首先判断减数是否小于0，小于0直接原值返回
 */
fun String.sub(string: String): BigDecimal {
    return try {
        // A negative subtrahend returns the receiver unchanged and unscaled.
        if (string.toDouble() < 0) {
            BigDecimal(this)
        } else{
            // ROUND_DOWN truncates, so "5.129".sub("1") gives 4.12.
            BigDecimal(this).subtract(BigDecimal(string)).setScale(2, BigDecimal.ROUND_DOWN)
        }
    } catch (e: NumberFormatException) {
        BigDecimal(this)
    }
}

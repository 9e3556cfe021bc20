/*
 * Singleton Boolean callback whose invoke does nothing with its argument.
 */
package com.dorvidex.taoke.utils

/**
 * 登录成功
 */

object LoginSuccessCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}

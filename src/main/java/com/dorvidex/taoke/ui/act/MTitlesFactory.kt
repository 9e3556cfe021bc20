/*
 * Returns a new mutable list of the four section titles on each call.
 */
package com.dorvidex.taoke.ui.act

internal object MTitlesFactory : Function0<MutableList<String>> {
    override fun invoke(): MutableList<String> {
        return mutableListOf("目录", "简介", "相关", "答疑")
    }
}

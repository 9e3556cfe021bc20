/*
 * Hands the raw response body to onSuccess without checking any status code.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack

/**
 * 用户举报
 */

class ToReportCallback(private val onSuccess: (String) -> Unit) : MyStringCallBack() {
    override fun success(body: String) {
        onSuccess(body)
    }
}

/*
 * On code 100, passes the reply's default field to the caller. Other codes produce no callback at
 * all.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsUtils

/**
 * @Description Type类型请求
 */
class LiveTypeCallback(private val onSuccess: (String) -> Unit) : MyStringCallBack() {
    override fun success(response: String?) {
        if (YxsUtils.getCode(response) == 100) {
            onSuccess(YxsUtils.getMessage(response, "default"))
        }
    }
}

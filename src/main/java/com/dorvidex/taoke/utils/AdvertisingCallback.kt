/*
 * Handles the splash-ad reply. On code 100 it reads the data object and saves to preferences
 * whether its title equals "1" as splash_type, and its url as splash_url.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog

/**
 * @Description 服务器返回的开屏广告地址回调
 */
class AdvertisingCallback(private val onSuccess: (String) -> Unit) : MyStringCallBack() {
    override fun success(response: String?) {
        KLog.e("app", "获取闪屏页信息返回：$response")
        if (YxsUtils.getCode(response) == 100) {
            val json = YxsUtils.getJsonObject(response, "data")
            if (YxsUtils.getMessage(json, "title") == "1") {
                YxsSpUtils.putBoolean("splash_type", true)
                // The caller's callback runs only in the "1" case, while splash_url is saved in
                // both cases. Other codes change nothing.
                onSuccess(YxsUtils.getMessage(json, "url"))
            } else {
                YxsSpUtils.putBoolean("splash_type", false)
            }
            YxsSpUtils.putString("splash_url", YxsUtils.getMessage(json, "url"))
        }

    }
}

/*
 * Caches sign-in status under user_is_sign_id: true only when data is exactly "1", while a non-100
 * code leaves the stored value unchanged.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils

/**
 * 判断是否签到
 */

class UserIsSignInCallback : MyStringCallBack() {
    override fun success(body: String) {
        if (YxsUtils.getCode(body) == 100) {
            val data = YxsUtils.getMessage(body, "data")
            YxsSpUtils.putBoolean("user_is_sign_id", data == "1")
        }
    }
}

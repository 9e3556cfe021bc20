/*
 * Stores the balance field, parsed by NumberUtils.parseFloat, under user_money when the code is
 * 100; any other code keeps the previously stored balance.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog

/**
 * 获取用户余额
 */

class UserMoneyCallback : MyStringCallBack() {
    override fun success(body: String) {
        KLog.e("yxs", "获取用户余额：" + body + " ")
        if (YxsUtils.getCode(body) == 100) {
            YxsSpUtils.putFloat("user_money", NumberUtils.parseFloat(YxsUtils.getMessage(body, "balance")))
        }
    }
}

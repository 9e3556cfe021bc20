/*
 * Saves to preferences as server_time the server's service_time minus the device's current Unix
 * seconds; for example, 1000 from the server at local 990 stores 10. Empty values store nothing.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils

/**
 * @Description 获取服务器的时间
 */
class ServerTimeCallback : MyStringCallBack() {
    override fun success(response: String?) {
        if (YxsUtils.getCode(response) == 100) {
            val serviceTime = YxsUtils.getMessage(response, "service_time")
            if (!serviceTime.isNullOrEmpty()) {
                val times = System.currentTimeMillis() / 1000
                YxsSpUtils.putLong("server_time", serviceTime.toLong() - times)
            }
        }
    }
}

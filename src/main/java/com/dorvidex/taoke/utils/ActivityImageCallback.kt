/*
 * Keeps the latest activity-icon response in the ACache under is_has_activity. A code-100 reply is
 * stored and any other code removes the entry, so the key is present only while the last reply had
 * code 100.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog

/**
 * 缓存活动用的图标数据
 */
class ActivityImageCallback(private val aCache: ACache) : MyStringCallBack() {
    override fun success(response: String?) {
        KLog.e("app", "获取活动用所有图标：$response")
        when (YxsUtils.getCode(response)) {
            100 -> {//有数据表示有活动
                val oldData = aCache.getAsString("is_has_activity")
                if (oldData.isNullOrEmpty()) {
                    aCache.put("is_has_activity", response)
                } else {
                    // Writes only when the cached text differs from this reply, so an identical
                    // reply causes no cache write.
                    if (oldData != response) {
                        aCache.put("is_has_activity", response)
                    }
                }
            }
            else -> {//没有数据
                aCache.remove("is_has_activity")
            }
        }
    }
}

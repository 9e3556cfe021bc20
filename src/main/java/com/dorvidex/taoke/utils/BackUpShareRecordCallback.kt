/*
 * When the share-record upload replies with code 100, marks the local database row whose id is in
 * newData through RecommendPersonTKUtils.updateState. Other codes leave that row's state as it
 * was.
 */
package com.dorvidex.taoke.utils

import android.content.Context
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.taoke.sql.RecommendPersonTKUtils

/**
 * 本地数据库分享表上传成功之后，标记状态
 */

class BackUpShareRecordCallback(private val context: Context, private val newData: MutableMap<String, Any>?) : MyStringCallBack() {
    override fun success(body: String?) {
        KLog.e("app", "上传分享记录返回：$body")
        if (YxsUtils.getCode(body) == 100) {
            RecommendPersonTKUtils.getInstance(context).updateState(newData!!["id"] as String?)
        }
    }

}

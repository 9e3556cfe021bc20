/*
 * Parses the class-list reply and calls onSuccess once per response: with the list when the code
 * is 100 and the list has items, otherwise with null, so an empty list and a failed request look
 * the same to the caller.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.taoke.Bean.SubjectClassTKBean

/**
 * 获取班次 回调函数
 */

class SubjectClassCallback(private val onSuccess: (MutableList<SubjectClassTKBean.ListBean>?) -> Unit) : MyStringCallBack() {
    override fun success(body: String) {
        KLog.e("yxs", "获取班次：" + body)
        if (YxsUtils.getCode(body) == 100) {
            val bean = SubjectClassTKBean.objectFromData(body)
            if (bean.list.isNotEmpty()) {
                onSuccess(bean.list)
            } else {
                onSuccess.invoke(null)
            }
        } else onSuccess.invoke(null)
    }
}

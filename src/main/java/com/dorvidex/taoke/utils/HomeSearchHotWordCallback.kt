/*
 * On code 100, reads hot_word from the list object, saves it in preferences under the key hor_word
 * and passes it to the caller. Other codes do nothing.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils

/**
 * @Description 获取服务器返回的热搜词
 */
class HomeSearchHotWordCallback(private val onSuccess: (String) -> Unit) : MyStringCallBack() {

    override fun success(response: String?) {
        if (YxsUtils.getCode(response) == 100) {
            val json = YxsUtils.getJsonObject(response, "list")
            val hotWord = YxsUtils.getMessage(json, "hot_word")
            YxsSpUtils.putString("hor_word", hotWord)
            onSuccess(hotWord)
        }
    }
}

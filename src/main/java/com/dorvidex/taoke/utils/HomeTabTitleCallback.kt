/*
 * Stores the home tab reply in the activity's ACache under home_tab_title and reports through
 * onSuccess whether the cached tabs changed.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast

/**
 * @Description 获取tab数据后
 */
class HomeTabTitleCallback(private val activity: BaseActivity, private val onSuccess: (Boolean) -> Unit) : MyStringCallBack() {
    override fun success(response: String?) {
        KLog.e("app", "获取的Tab数据：$response")
        when (YxsUtils.getCode(response)) {
            100 -> {
                // Reports false when the cached text equals this reply. A null cache entry always
                // takes the else branch, so the first reply is stored and reported as true.
                if (activity.aCache.getAsString("home_tab_title") == response && activity.aCache.getAsString("home_tab_title") != null) {
                    onSuccess(false)
                } else {
                    KLog.e("app", "有没有执行覆盖数据")
                    activity.aCache.put("home_tab_title", response)
                    onSuccess(true)
                }
            }

            else -> {
                // Any code other than 100 toasts the server message and reports false without
                // touching the cache.
                RxToast.error(YxsUtils.getMessage(response))
                onSuccess(false)
            }
        }
    }
}

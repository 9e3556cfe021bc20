/*
 * Once the background-play service binds, calls stop, then reset, then onDestroy on it, in that
 * chained order.
 */
package com.dorvidex.taoke.utils

import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils

/**
 * 绑定成功后停止并销毁后台播放
 */
object BgPlayStopListener : BGPlayServiceTKUtils.onBindSuccess {
    override fun bindSuccess(bgPlayServiceTKUtils: BGPlayServiceTKUtils) {
        bgPlayServiceTKUtils.stop().reset().onDestroy()
    }
}

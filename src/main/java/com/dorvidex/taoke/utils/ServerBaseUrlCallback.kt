/*
 * Applies a server-supplied base URL. On code 100 with a non-empty baseUrl that differs from the
 * stored base_url, or from the built-in default when none is stored, it saves the new value and
 * restarts the app at SplashTKActivity.
 */
package com.dorvidex.taoke.utils

import android.content.Context
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.taoke.ui.act.SplashTKActivity

/**
 * @Description 获取服务中部署BaseUrl返回的数据回调
 */
class ServerBaseUrlCallback(private val context: Context) : MyStringCallBack() {
    override fun success(body: String?) {
        KLog.e("app", "返回服务器BaseUrl：$body")
        when (YxsUtils.getCode(body)) {
            100 -> {
                val baseUrl = YxsUtils.getMessage(body, "baseUrl")
                //存储到sp中，并且重启软件
                if (baseUrl.length > 0) {
                    // Because the comparison falls back to the default, a reply equal to the
                    // current value causes no write and no restart.
                    if (baseUrl != YxsSpUtils.getString("base_url", "https://api.example/")) {
                        YxsSpUtils.putString("base_url", baseUrl)
                        YxsUtils.ReStartApp(context, SplashTKActivity::class.java)
                    }
                }

            }
        }
    }
}

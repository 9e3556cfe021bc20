/*
 * Lets script in an AgentWeb page read two values: the "user_ID" string kept in YxsSpUtils and the
 * app's version name.
 */
package com.dorvidex.taoke.utils

import android.content.Context
import android.webkit.JavascriptInterface
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.YxsSpUtils
import com.just.agentweb.AgentWeb

/**
 * Describe:JS交互
 */
class AndroidInterface(private val mWeb: AgentWeb, private val mContext: Context) {
    /**
     * Only methods carrying this annotation can be called from page JavaScript.
     */
    @JavascriptInterface
    fun getUserID(): String {
        return YxsSpUtils.getString("user_ID")
    }

    @JavascriptInterface
    fun getAppVersion(): String {
        return AppUtils.getVersionName(mContext)
    }
}

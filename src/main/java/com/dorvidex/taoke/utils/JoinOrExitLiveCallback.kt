/*
 * Network string callback whose success handler ignores the response body entirely.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack

/**
 * 加入或者退出直播间
 */

class JoinOrExitLiveCallback : MyStringCallBack() {
    override fun success(body: String) {}
}

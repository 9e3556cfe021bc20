/*
 * Runs after a QR scan once the location is known. It posts the position and the scanned params to
 * GET_QE_CODE_TYPE, signed with Utils.md5 of the map, and routes on the reply. Code 100 dispatches
 * on the reply's message text to the face-sign screen or the confirm-login screen, and toasts any
 * other message. Code 104 toasts the server message, and every other code shows the network error
 * string.
 */
package com.dorvidex.taoke.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.defaultHashMap

/**
 * @Description 扫码获取当前经纬度的回调
 */
class QrCodePositionCallback(private val data: Intent, private val activity: Activity) : BDLocationUtils.PositionSucc {
    override fun succ(latitude: Double, longitude: Double) {
        KLog.e("app", "获取的位置：${latitude}---${longitude}")
        // params is read from the Intent given at construction. It is sent as qrcodeuid and
        // forwarded to both target screens under md5.
        val parames = data.getStringExtra("params")
        val map = FunctionTKUtils.defaultHashMap()
        // The position is sent as latitude and longitude joined by a comma, so 31.2 and 121.5
        // become "31.2,121.5".
        map["position"] = "$latitude,$longitude"
        map["qrcodeuid"] = parames
        MyOkGoUtils.getInstance().postloadData(activity, Urls.GET_QE_CODE_TYPE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String) {
                KLog.e("app", "返回的类型：$response")
                val bundle = Bundle()
                when (YxsUtils.getCode(response)) {
                    100 -> {
                        when (YxsUtils.getMessage(response)) {
                            "面授签到" -> {
                                // Besides the params, the face-sign screen receives the whole
                                // reply as signdata.
                                bundle.putString("signdata", response)
                                bundle.putString("md5", parames)
                                YxsTKDisplay.toFaceSign(activity, bundle)
                            }
                            "网校登录" -> {//确认登录页面
                                bundle.putString("md5", parames)
                                YxsTKDisplay.toSureLoginComputer(activity, bundle)
                            }
                            else -> {
                                RxToast.error(YxsUtils.getMessage(response))
                            }
                        }
                    }
                    104 -> {
                        RxToast.error(YxsUtils.getMessage(response))
                    }
                    else -> {
                        RxToast.error(UIUtils.getString(R.string.Net_error))
                    }
                }
            }
        })
    }
}

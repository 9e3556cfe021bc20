/*
 * Wraps four course-related POST requests that are all built the same way. A base map from
 * defaultHashMap gets the call's own keys, is sent through MyOkGoUtils together with Utils.md5 of
 * that finished map, and is answered in a MyStringCallBack. Inside success, a code of 100 from
 * YxsUtils.getCode counts as accepted and passes the result to the caller's lambda. Any other code
 * shows the server message in an RxToast, and the lambda is not called. The lambdas run only from
 * that callback, so callers get their data later, not when the function returns.
 */
package com.dorvidex.taoke.utils.data

import android.app.Activity
import android.os.Bundle
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Urls

object PlayDataTKUtils {

    fun requestPlayDetailsData(kcID:String, ok: (ClassDetailsTKBean) -> Unit) {
        val map = defaultHashMap()
        map["kc_id"] = kcID
        // The md5 argument is computed after kc_id is put, so any new key must be added above this
        // call to be covered by it.
        MyOkGoUtils.getInstance().postloadData(Urls.CLASS_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "视频详情返回：$response")
                if (YxsUtils.getCode(response) == 100) {
                    // The whole response is parsed into ClassDetailsTKBean, the same bean type
                    // that the live and face lookup below hands back.
                    val bean = YxsUtils.gsonUtils(response, ClassDetailsTKBean::class.java) as ClassDetailsTKBean
                    ok.invoke(bean)
                }else{
                    RxToast.error(YxsUtils.getMessage(response))
                }
            }
        })
    }

    fun requestLiveAndFacePlayDetailsData(kcID:String, type:String, ok:(ClassDetailsTKBean) -> Unit) {
        val map = defaultHashMap()
        // Unlike the plain details request, the course id goes under id here, and type is sent
        // unchanged as lx.
        map["id"] = kcID
        map["lx"] = type
        KLog.e("yxs", "请求面授或录播使用参数：$map")
        MyOkGoUtils.getInstance().postloadData(Urls.LIVE_FACE_PLAY_BACK, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "请求面授或录播：$response")
                if (YxsUtils.getCode(response) == 100) {
                    val bean = YxsUtils.gsonUtils(response, ClassDetailsTKBean::class.java) as ClassDetailsTKBean
                    ok.invoke(bean)
                }else{
                    RxToast.error(YxsUtils.getMessage(response))
                }
            }
        })
    }

    /**
     * 报名
     */
    fun joinCourse(kcid:String, success: () -> Unit) {
        val map = defaultHashMap()
        map["kc_id"] = kcid
        MyOkGoUtils.getInstance().postloadData(Urls.JOIN_COURSE, map, Utils.md5(map), object :
            MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "加入课程返回：$response")
                if (YxsUtils.getCode(response) == 100) {
                    success.invoke()
                }else{
                    RxToast.warning(YxsUtils.getMessage(response))
                }
            }
        })
    }

    /**
     * 购买生成订单id
     */
    fun buyCourseCreateOrderID(activity: Activity, kcID:String, notGoSuccess:String = "", success: () -> Unit) {
        val map = defaultHashMap()
        map["classes_id"] = kcID
        map["device"] = "1"
        map["drivice_id"] = PhoneUtils.getPhoneIMEI(activity)
        // This overload also takes the activity, which the IMEI lookup above needs as well.
        MyOkGoUtils.getInstance().postloadData(activity, Urls.BUY_CREATE_ORDER_ID, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "生成订单返回：$response")
                /**
                 * type = 7 订单结算
                 */
                if (YxsUtils.getCode(response) == 100) {
                    val bundle = Bundle()
                    // order_id is read from the data object inside the response, not from its top
                    // level.
                    bundle.putString("order_id", YxsUtils.getMessage(YxsUtils.getJsonObject(response, "data"), "order_id"))
                    bundle.putString("notGoSuccess", notGoSuccess)
                    YxsTKDisplay.toConfirmOrder(activity, 7, bundle)
                    // The caller's lambda runs only after the confirm-order screen has been asked
                    // to open.
                    success.invoke()
                }else{
                    RxToast.warning(YxsUtils.getMessage(response))
                }
            }
        })
    }

}

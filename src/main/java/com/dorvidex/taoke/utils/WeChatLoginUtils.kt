/*
 * Runs the WeChat login flow and two account checks against the app's own server. getWeChatApi
 * creates and registers one IWXAPI on first use and hands the same instance to every later caller.
 * getWeChatToken trades an authorization code for a token and, only when that succeeds, chains
 * into getPermissionInfo, whose user-info response is what finally reaches the caller's callback.
 * The binding and phone checks post a defaultHashMap plus an md5 of it through MyOkGoUtils and
 * report the reply through callbacks.
 */
package com.dorvidex.taoke.utils

import android.content.BroadcastReceiver
import android.content.Context

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.lzy.okgo.OkGo
import com.socks.library.KLog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.utils.Extension.defaultHashMap

object WeChatLoginUtils {

    /**
     * Assigned only in getWeChatApi; isInitialized guards against reading it before the first
     * call.
     */
    private lateinit var api: IWXAPI
    private var weChatBroadcastReceiver: BroadcastReceiver? = null

    /**
     * 获取微信API实例，首次调用时创建并注册
     */
    fun getWeChatApi(context: Context, ok: (IWXAPI) -> Unit) {
        KLog.e("yxs","是否初始化：${::api.isInitialized}")
        // Later calls ignore the passed context and reuse the instance built with the first
        // caller's context.
        if (::api.isInitialized) {
            KLog.e("yxs","第二次点击登陆！")
            ok.invoke(api)
        } else {
            KLog.e("yxs","第一次点击登陆！")
            api = WXAPIFactory.createWXAPI(context, FunctionTKUtils.getWeChatID(), false)
            api.registerApp(FunctionTKUtils.getWeChatID())
            ok.invoke(api)
        }


    }

    /**
     * 第二步：通过code获取access_token
     */
    fun getWeChatToken(code: String, ok: (String) -> Unit) {
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${FunctionTKUtils.getWeChatID()}&secret=${FunctionTKUtils.getWeChatSecret()}&code=$code&grant_type=authorization_code&connect_redirect=1#wechat_redirect"
        OkGo.get<String>(url).execute(object : MyStringCallBack() {
            override fun success(data: String?) {
                KLog.e("yxs", "返回的Token")
                // Only an expires_in value of exactly "7200" proceeds; any other value, including
                // a missing field, shows errmsg as a toast and ok is never invoked.
                if (YxsUtils.getMessage(data, "expires_in") == "7200") {
                    getPermissionInfo(YxsUtils.getMessage(data, "access_token"), YxsUtils.getMessage(data, "openid"),ok)
                } else {
                    RxToast.error(YxsUtils.getMessage(data, "errmsg"))
                }
            }
        })
    }

    /**
     * 第三步：通过access_token和openid获取用户信息
     */
    private fun getPermissionInfo(access_token: String, openid: String,ok: (String) -> Unit) {
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=$access_token&openid=$openid"
        OkGo.get<String>(url).execute(object : MyStringCallBack() {
            override fun success(data: String?) {
                KLog.e("yxs", "返回的用户信息：$data")
                // A null body is passed on as "", so callers always receive a non-null string.
                ok.invoke(data?: "")
            }
        })
    }

    /**
     * 检查微信是否绑定
     */
    fun checkWeChatIsBinding(openID: String,unionid: String,ok: (String) -> Unit) {
        val para = defaultHashMap()
        para["openid"] = openID
        para["unionid"] = unionid
        // The md5 is computed after openid and unionid are added, so the signature covers every
        // field sent along with user_id.
        MyOkGoUtils.getInstance().postloadData(Urls.WE_CHAT_IS_BIDING,para, Utils.md5(para),object : MyStringCallBack() {
            override fun success(data: String?) {
                KLog.e("yxs","检查微信是否绑定返回：$data")
                ok.invoke(data?: "")
            }
        })
    }

    /**
     * 检查手机号是否已注册
     */
    fun checkPhoneIsRegister(phone: String,ok: (Boolean) -> Unit){
        val para = defaultHashMap()
        para["user_phone"] = phone
        MyOkGoUtils.getInstance().postloadData(Urls.CHECK_PHONE_IS_REGISTER,para, Utils.md5(para),object : MyStringCallBack() {
            override fun success(data: String?) {
                // Only code 100 reports false; every other code, including any error code, reports
                // true.
                if (100 == YxsUtils.getCode(data)) {
                    ok.invoke(false)
                }else{
                    ok.invoke(true)
                }

            }
        })
    }
}

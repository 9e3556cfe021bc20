/*
 * Resets a forgotten password. The code button sends an SMS to the typed phone and starts a
 * countdown; the submit button checks the fields and posts phone, code and new password. Unlike
 * the change-password screen, there is no confirmation field, and the phone is taken from this
 * screen rather than from local storage.
 */
package com.dorvidex.taoke.ui.act.user

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.TimeCountUtil
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_forget_pass.*

/**
 * 忘记密码：手机号 + 短信验证码 + 新密码
 */
@ContentView(R.layout.act_forget_pass)
class ForgetPassTKActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "忘记密码")
    }

    override fun initData() {
    }

    override fun initListener() {
        // Only the phone's emptiness is checked; no format check is made before sendSms.
        Act_ForgetPass_GetCode.setOnDoubleClickListener {
            val phone = Act_ForgetPass_Phone.stringText()
            if (phone.isEmpty()) {
                RxToast.info("手机号不能为空！")
                return@setOnDoubleClickListener
            }
            // sendSms is called whatever the network state, but the countdown starts only when
            // getNetState does not return -1. When the countdown is skipped, the button stays
            // usable.
            FunctionTKUtils.sendSms(mActivity, phone)
            // Same 60 s countdown on the code button as the register screen.
            if (YxsUtils.getNetState(mActivity) != -1)
                TimeCountUtil(this@ForgetPassTKActivity, 60000, 1000, Act_ForgetPass_GetCode).start()
        }
        Act_ForgetPass_Submit.setOnDoubleClickListener {
            val phone = Act_ForgetPass_Phone.stringText()
            val code = Act_ForgetPass_Code.stringText()
            val pwd = Act_ForgetPass_Pass.stringText()
            // The code is only checked for emptiness and is sent as typed.
            if (phone.isEmpty() || code.isEmpty() || pwd.isEmpty()) {
                RxToast.info("手机号、密码、验证码不能为空！")
                return@setOnDoubleClickListener
            }
            //密码要求：6-24位 数字字母必须都包含（与注册相同）
            val pwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,24}$"
            // Same pattern as the change-password screen: "abc123" passes, while "123456",
            // "abcdef" and "ab12" are rejected.
            if (!pwd.matches(Regex(pwdRegex))) {
                RxToast.info(UIUtils.getString(R.string.format_pwd))
                return@setOnDoubleClickListener
            }
            resetPwd(phone, code, pwd)
        }
    }

    private fun resetPwd(phone: String, code: String, pwd: String) {
        val map = defaultHashMap()
        map["user_phone"] = phone
        map["smscode"] = code
        map["user_password"] = pwd
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FORGET_PASSWORD, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "找回密码返回：$body")
                // Code 100 shows the server message and closes the screen; any other code shows
                // the message and keeps the input.
                if (YxsUtils.getCode(body) == 100) {
                    RxToast.success(YxsUtils.getMessage(body))
                    YxsTKDisplay.finish(mActivity)
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }
}

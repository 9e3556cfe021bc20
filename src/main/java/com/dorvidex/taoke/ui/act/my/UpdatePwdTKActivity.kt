/*
 * Lets a signed-in user change their password. The submit tap checks the three fields in turn, and
 * only when all checks pass does it post the old and new password together with the stored phone
 * number. A reply with code 100 closes the screen; any other reply keeps it open with the server's
 * message.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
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
import kotlinx.android.synthetic.main.act_update_pwd.*

/**
 * 修改密码：旧密码 + 两次新密码
 */
@ContentView(R.layout.act_update_pwd)
class UpdatePwdTKActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "修改密码")
    }

    override fun initData() {
    }

    override fun initListener() {
        // The three checks run in order and each one stops at the first failure. So a too-short
        // new password gets the format message even when the confirmation also differs.
        Act_UpdatePwd_Submit.setOnDoubleClickListener {
            val oldPwd = Act_UpdatePwd_Old.stringText()
            val newPwd = Act_UpdatePwd_New.stringText()
            val surePwd = Act_UpdatePwd_Sure.stringText()
            if (oldPwd.isEmpty() || newPwd.isEmpty() || surePwd.isEmpty()) {
                RxToast.info(UIUtils.getString(R.string.Input_Null))
                return@setOnDoubleClickListener
            }
            //密码要求：6-24位 数字字母必须都包含（与注册相同）
            val pwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,24}$"
            // Only the new password is checked against the pattern; the old one goes to the server
            // as typed. The two lookaheads reject input that is all digits or all letters, then 6
            // to 24 letters or digits are required. "abc123" passes, "123456" and "abcdef" fail,
            // and "ab12" fails on length.
            if (!newPwd.matches(Regex(pwdRegex))) {
                RxToast.info(UIUtils.getString(R.string.format_pwd))
                return@setOnDoubleClickListener
            }
            if (newPwd != surePwd) {
                RxToast.info("两次输入的新密码不一致！")
                return@setOnDoubleClickListener
            }
            updatePwd(oldPwd, newPwd)
        }
    }

    private fun updatePwd(oldPwd: String, newPwd: String) {
        val map = defaultHashMap()
        // The phone comes from local storage, not from this screen, so an empty stored value sends
        // an empty user_phone.
        map["user_phone"] = YxsSpUtils.getString("user_phone")
        map["user_password"] = oldPwd
        map["new_password"] = newPwd
        // Utils.md5 is evaluated after all three fields are put, so any new field must be added to
        // the map before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.UPDATE_PASSWORD, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "修改密码返回：$body")
                // Only code 100 closes the screen; any other code shows the server message and
                // keeps the typed values for another try.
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

/*
 * Sends a login confirmation when OK is pressed. The request posts the id taken from the launching
 * intent as qrcodeuid, along with the saved phone number and the app version code, while cancel
 * just closes the screen. The screen finishes only when the server returns code 100 and the exact
 * message 登录成功. Any other reply is shown as a warning toast and the screen stays open, so the user
 * can press OK again or cancel.
 */
package com.dorvidex.taoke.ui.act.my

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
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
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls

@ContentView(R.layout.act_login_computer)
class LoginComputerTKActivity : BaseCoreActivity() {
    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.sure_login))
    }

    override fun initListener() {

        findViewById<TextView>(R.id.Activity_LoginComputer_Ok).setOnDoubleClickListener {
            loginComputer()
        }

        findViewById<TextView>(R.id.Activity_LoginComputer_cancel).setOnDoubleClickListener {
            mActivity.finish()
        }

    }

    private fun loginComputer() {

        val map = defaultHashMap(this)
        // Requires the starting intent to carry a bundle under bean_name whose md5 entry holds the
        // id sent as qrcodeuid.
        map["qrcodeuid"] = intent.getBundleExtra("bean_name").getString("md5")
        map["user_phone"] = YxsSpUtils.getString("user_phone")
        // Fixed at 1; this screen sends no other status value.
        map["status"] = "1"
        map["version"] = "" + AppUtils.getVersionCode(mActivity as Context)

        KLog.e("yxs", "获取的版本号：" + AppUtils.getVersionName(mActivity as Context)!!)
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.SURE_LOGIN_COMPUTER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {


                if (YxsUtils.getCode(body) == 100) {

                    // Code 100 alone is not treated as success. The message text must also match
                    // exactly, otherwise it is shown as a warning like any failure.
                    if (YxsUtils.getMessage(body) == "登录成功") {
                        RxToast.success("登录成功")
                        finish()
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }

    override fun initData() {
    }
}

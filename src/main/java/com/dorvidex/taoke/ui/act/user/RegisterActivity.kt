/*
 * Registers an account from a phone number, SMS code and password, then logs in automatically with
 * the same credentials. When the view is set up, location updates start and fill Lat and Lon, and
 * a recommender id passed in the intent is copied into the recommender field. The register button
 * checks the input and calls register, which posts the form. A result code of 100 leads to login,
 * which sends device details and the last known position. On a successful login, the login screen
 * is closed by name, and isFinishThis decides whether to just finish or open the main screen.
 */
package com.dorvidex.taoke.ui.act.user

import android.os.Build
import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.TimeCountUtil
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.RxDeviceTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.FunctionUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_register.*

@ContentView(R.layout.act_register)
class RegisterActivity : BaseCoreActivity() {

    // Set to true only by initRecommend when the intent carries a non-empty recommender id. After
    // auto-login it makes this screen finish rather than open the main screen.
    private var isFinishThis = false

    override fun initListener() {

        Act_Register_Back.setOnDoubleClickListener {
            mActivity.finish()
        }
        //获取验证码
        Act_Register_Code.setOnDoubleClickListener {
            val phone = Act_Register_ED_Phone.stringText()

            if (phone.isEmpty()) {
                RxToast.info("手机号不能为空！")
                return@setOnDoubleClickListener
            }

            // The SMS request is sent even when the network check below fails. Only the button
            // countdown depends on that check.
            FunctionUtils.sendSms(mActivity, phone)
            if (YxsUtils.getNetState(mActivity) != -1) {
                // Counts down 60000 ms in 1000 ms steps on the code button, unless getNetState
                // returns -1.
                TimeCountUtil(this, 60000, 1000, Act_Register_Code).start()
            }
        }
        //注册
        Act_Register.setOnDoubleClickListener {
            val phone = Act_Register_ED_Phone.stringText()
            val sms = Act_Register_ED_Code.stringText()
            val pwd = Act_Register_ED_Pass.stringText()
            val recommendId = Act_Register_ED_Teacher.stringText()
            // Order of checks: an empty phone, password or SMS code falls through to the generic
            // toast below. Then the agreement checkbox is checked, then the password format.
            if (phone.isNotEmpty()) {
                if (pwd.isNotEmpty() && sms.isNotEmpty()) {
                    if (Act_Register_Agreement_Chk.isChecked) {
                        // Password must be 6 to 24 ASCII letters or digits and not all of one
                        // kind. For example, "abc123" passes, while "123456" and "abcdef" fail.
                        val regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,24}$".toRegex()
                        if (regex.matches(pwd)) {
                            register(phone, sms, pwd, recommendId)
                        } else {
                            RxToast.info(UIUtils.getString(R.string.format_pwd))
                        }
                    } else {
                        RxToast.info("请查阅并勾选用户协议！")
                    }
                    // Returns so that the generic empty-field toast is shown only when a required
                    // field is empty.
                    return@setOnDoubleClickListener
                }

            }
            RxToast.info("手机号、密码、验证码不能为空！")
        }
    }

    // The recommender field text goes into ywls, and a value stored earlier under recommend_id
    // goes into tjr_id. That stored value is removed only after registration returns code 100.
    private fun register(phone: String, sms: String, pwd: String, recommendId: String) {
        val map = defaultHashMap()
        map["user_phone"] = phone
        map["smscode"] = sms
        map["user_password"] = pwd
        val IdStr = PhoneUtils.getPhoneIMEI(mActivity)
        map["drivice_id"] = IdStr
        map["ywls"] = recommendId
        map["tjr_id"] = YxsSpUtils.getString("recommend_id")
        // Logs every parameter except user_password.
        KLog.e("yxs", "注册使用参数：" + map.filterKeys { it != "user_password" }.toString())
        // Utils.md5 is computed over the whole map, so every field must be added before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.REGISTER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "注册返回：" + body)
                if (YxsUtils.getCode(body) == 100) {
                    // Automatic login reuses the phone and password just entered, so the user does
                    // not type them again.
                    login(phone, pwd)
                    YxsSpUtils.remove("recommend_id")
                } else {
                    RxToast.info(YxsUtils.getMessage(body))
                }
            }
        })
    }

    // Lat and Lon are empty strings if no location callback has arrived yet.
    private fun login(phone: String, pwd: String) {
        val map = defaultHashMap()
        map["user_phone"] = phone
        map["user_password"] = pwd
        //登录需要机主得的属性
        val IdStr = PhoneUtils.getPhoneIMEI(mActivity)
        map["drivice_id"] = IdStr
        val versionName = AppUtils.getVersionName(mActivity)
        map["version"] = versionName
        val buildBrandModel = RxDeviceTool.getBuildBrandModel()

        map["phone_lx"] = buildBrandModel
        map["phone_version"] = "${Build.VERSION.SDK_INT}"
        map["lat"] = Lat
        map["lon"] = Lon
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LOGIN, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "登录返回：" + body)
                if (YxsUtils.getCode(body) == 100) {
                    FunctionUtils.loginSuccess(mActivity, body, phone)

                    // Closes LoginActivity by its class name, so the login screen does not stay on
                    // the back stack after registration.
                    mBaseUtils.UseNamefinishAct(LoginActivity::class.java.name)
                    if (isFinishThis) {
                        finish()
                    } else {
                        YxsDisplay.toMainActivity(mActivity, true)
                    }

                } else {
                    RxToast.error("自动登录失败，请返回登录!")
                }

            }
        })
    }

    override fun initData() {
    }

    private var Lat = ""
    private var Lon = ""
    override fun initView(savedInstanceState: Bundle?) {

        // The callback stores the coordinates as strings, so a later login sends the most recent
        // position.
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc {
            override fun succ(lat: Double, lon: Double) {
                Lon = lon.toString() + ""
                Lat = lat.toString() + ""
            }
        }).start()

        initRecommend()
        // Colours part of the agreement text with the given colour, starting at index 9.
        Act_Register_Agreement.text = YxsUtils.SetTextColor("注册即表示您已同意《示例教育服务协议》", 9, 0, "#F06215")
        Act_Register_Agreement.setOnDoubleClickListener {
            YxsDisplay.toHtml(mActivity, title = UIUtils.getString(R.string.My_service_agreement), url = "http://cs.company.example/liability/")
        }

    }

    private fun initRecommend() {
        // Returns early when the bundle or its recommend string is absent. In that case the field
        // stays editable input and isFinishThis stays false.
        if (intent.getBundleExtra("bean_name") == null) return
        var recommendId = intent.getBundleExtra("bean_name").getString("recommend")
            ?: return
        if (!recommendId.isNullOrEmpty()) {
            Act_Register_ED_Teacher.setText(recommendId)
            isFinishThis = true
        }
    }

}

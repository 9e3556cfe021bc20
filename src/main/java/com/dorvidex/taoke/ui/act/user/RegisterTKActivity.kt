/*
 * Handles sign-up by phone: it collects the phone number, SMS code, password and invitation value,
 * checks them locally, and then posts either a plain registration or a WeChat-binding
 * registration. Which one it posts depends on whether a WeChatPersonInfoBean came in the intent
 * bundle. A plain registration that succeeds chains into login. After a successful login or WeChat
 * registration, the screen calls loginSuccess and closes LoginTKActivity. It then either returns
 * result 9 to the caller or routes to project selection or the main screen. The isFinishThis flag,
 * read from intent data, picks that final branch, and the location captured in initView is only
 * read later by login.
 */
package com.dorvidex.taoke.ui.act.user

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
import com.dorvidex.taoke.Bean.WeChatPersonInfoBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.WeChatLoginUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_register.*

/**
 * 用户注册
 */
@ContentView(R.layout.act_register)
class RegisterTKActivity : BaseCoreActivity() {
    // Starts false and becomes true when the bundle has a non-empty recommend value or finish
    // equal to 1. After a successful login the activity then returns result code 9 and finishes
    // instead of opening another screen.
    private var isFinishThis = false//是否退出注册
    // Null unless the bundle carries a "bean" entry. When it is set, the register button calls
    // weChatLogin instead of register.
    private var weChatBean: WeChatPersonInfoBean? = null //微信信息bean
    // Lon and Lat stay empty strings until the location callback runs. Login sends whatever they
    // hold at that moment, so a login before the first fix sends empty coordinates.
    private var Lon = ""
    private var Lat = ""

    override fun initView(savedInstanceState: Bundle?) {
        // 获取位置
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc {
            override fun succ(latitude: Double, longitude: Double) {
                // The callback arrives asynchronously and only overwrites the stored strings.
                // Nothing waits for it.
                Lon = "" + longitude.toString()
                Lat = "" + latitude.toString()
            }
        }).start()

        // Intent data is read once, here, before initListener wires the buttons that depend on
        // weChatBean and isFinishThis.
        initIntentData()
        //点击注册需要同意服务协议,选择添加颜色及点击事件
        Act_Register_Agreement.text = YxsUtils.SetTextColor("注册即表示您已同意《示例学堂隐私政策》", 9, 0, "#F06215")
        Act_Register_Agreement.setOnDoubleClickListener {
            val service_agreement = UIUtils.getString(R.string.My_service_agreement)
            YxsTKDisplay.toHtml(mActivity, title = service_agreement, url = Urls.SERVICE_AGREEMENT)
        }
    }

    //初始化接收的参数数据
    private fun initIntentData() {
        val bundle = intent.getBundleExtra("bean_name")
        // Without a bundle the defaults stay: isFinishThis is false and weChatBean is null, so the
        // plain register path is used.
        if (bundle != null) {
            val recommend = bundle.getString("recommend")
            // A non-empty recommend value both prefills the invitation field and makes the
            // activity finish with a result after login.
            if (!recommend.isNullOrEmpty()) {
                Act_Register_ED_Teacher.setText(recommend)
                isFinishThis = true
            }

            // getInt returns 0 when the key is absent, so only an explicit 1 sets the flag.
            val finish = bundle.getInt("finish")
            if (finish == 1) {
                isFinishThis = true
            }

            // If the entry is missing, the nullable cast yields null, which keeps the plain
            // registration path.
            weChatBean = bundle.getSerializable("bean") as WeChatPersonInfoBean?
        }
    }

    override fun initListener() {
        Act_Register_Back.setOnDoubleClickListener { mActivity.finish() }

        Act_Register_Code.setOnDoubleClickListener {
            val phone = Act_Register_ED_Phone.stringText()
            if (phone.isEmpty()) {
                RxToast.info("手机号不能为空！")
                return@setOnDoubleClickListener
            }

            // When the callback value is true, an SMS is sent and a 60000 ms countdown ticking
            // every 1000 ms runs on the code button. The countdown only starts when getNetState is
            // not -1, so an SMS request can go out without it. When the value is false, the
            // Phone_Already_Register message is shown.
            WeChatLoginUtils.checkPhoneIsRegister(phone) { isRegister ->
                if (isRegister) {
                    //1.获取验证码
                    FunctionTKUtils.sendSms(mActivity, phone)
                    if (YxsUtils.getNetState(mActivity) != -1)
                        TimeCountUtil(this@RegisterTKActivity, 60000, 1000, Act_Register_Code).start()
                } else {
                    RxToast.error(UIUtils.getString(R.string.Phone_Already_Register))
                }
            }
        }
        Act_Register.setOnDoubleClickListener {
            val phone = Act_Register_ED_Phone.stringText()
            val yzm = Act_Register_ED_Code.stringText()
            val pwd = Act_Register_ED_Pass.stringText()
            val ST = Act_Register_ED_Teacher.stringText()
            // Phone, code and password are required, while the invitation value ST may be empty
            // and is still sent.
            if (phone.isEmpty() || pwd.isEmpty() || yzm.isEmpty()) {
                RxToast.info("手机号、密码、验证码不能为空！")
            } else {
                //密码要求：6-24位 数字字母必须都包含
                val pwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,24}$"
                // For example, "abc123" passes; "123456" fails the first lookahead (digits only),
                // "abcdef" fails the second (letters only), and "ab12" fails the length range of 6
                // to 24.
                if (!pwd.matches(Regex(pwdRegex))) {
                    RxToast.info(UIUtils.getString(R.string.format_pwd))
                    return@setOnDoubleClickListener
                }

                if (weChatBean == null) {
                    register(phone, yzm, pwd, ST)
                } else {
                    weChatLogin(phone, yzm, pwd, ST)
                }
            }
        }
    }

    /**普通注册 */
    private fun register(phone: String, yzm: String, pwd: String, ST: String) {
        //请求注册
        val registerParam = defaultHashMap(this)
        registerParam["user_phone"] = phone
        registerParam["smscode"] = yzm
        registerParam["user_password"] = pwd
        registerParam["drivice_id"] = PhoneUtils.getPhoneIMEI(mActivity)
        registerParam["ywls"] = ST//邀请码
        registerParam["tjr_id"] = YxsSpUtils.getString("recommend_id")
        // The password entry is filtered out before the parameters are logged.
        KLog.e("yxs", "注册使用参数：" + registerParam.filterKeys { it != "user_password" }.toString())
        // The md5 of the complete map is computed at call time, so any new parameter must be added
        // to registerParam before this call, or it will be left out of the hash.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.REGISTER, registerParam, Utils.md5(registerParam), object : MyStringCallBack() {
            override fun success(result: String) {
                KLog.e("yxs", "注册返回：" + result)
                // A code of 100 means success. Login reuses the same phone and password. The
                // recommend_id is removed right after the login request is started, so that
                // request does not carry it.
                if (YxsUtils.getCode(result) == 100) {
                    login(phone, pwd)
                    YxsSpUtils.remove("recommend_id")
                } else {
                    //注册失败的返回
                    RxToast.info(YxsUtils.getMessage(result))
                }
            }
        })
    }

    /**注册成功自动登录 */
    private fun login(phone: String, pwd: String) {
        val loginParam = defaultHashMap(this)
        loginParam["user_phone"] = phone
        loginParam["user_password"] = pwd
        loginParam["drivice_id"] = PhoneUtils.getPhoneIMEI(mActivity)
        loginParam["version"] = AppUtils.getVersionName(mActivity)
        loginParam["phone_lx"] = RxDeviceTool.getBuildBrandModel()
        // The login request adds device and app details to the shared default map, then passes its
        // md5 just like registration does.
        loginParam["phone_version"] = android.os.Build.VERSION.SDK_INT.toString()
        // These values can be empty if the location callback has not fired yet.
        loginParam["lat"] = Lat
        loginParam["lon"] = Lon
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LOGIN, loginParam, Utils.md5(loginParam), object : MyStringCallBack() {
            override fun success(result: String) {
                KLog.e("yxs", "登录返回：" + result)
                if (YxsUtils.getCode(result) == 100) {
                    FunctionTKUtils.loginSuccess(mActivity, result)
                    //关闭登录页面
                    mBaseUtils.UseNamefinishAct(LoginTKActivity::class.java.name)
                    if (isFinishThis) {
                        setResult(9)
                        finish()
                    } else {
                        //获取所选考试项目
                        if (YxsSpUtils.getString("home_choose_project_id").isEmpty()) {
                            YxsTKDisplay.toTabClassificationSort(mActivity, bundle = Bundle().apply {
                                putString("type", "toMain")//跳转首页
                            })
                        } else {
                            YxsTKDisplay.toMainActivity(mActivity, true)
                        }
                    }
                } else {
                    // Registration has already succeeded at this point. Only the automatic login
                    // failed, so the user is told to go back and log in manually.
                    RxToast.error("自动登录失败，请返回登录!")
                }
            }
        })

    }

    /**微信登录时的注册 */
    private fun weChatLogin(phone: String, yzm: String, pwd: String, ST: String) {
        val registerParam = defaultHashMap(this)
        registerParam["user_phone"] = phone
        registerParam["smscode"] = yzm
        registerParam["user_password"] = pwd
        registerParam["drivice_id"] = PhoneUtils.getPhoneIMEI(mActivity)
        registerParam["ywls"] = ST//邀请码
        registerParam["tjr_id"] = YxsSpUtils.getString("recommend_id")

        //微信信息
        registerParam["openid"] = weChatBean?.openid ?: ""
        registerParam["nickname"] = weChatBean?.nickname ?: ""
        registerParam["sex"] = weChatBean?.sex.toString()
        registerParam["province"] = weChatBean?.province ?: ""
        registerParam["city"] = weChatBean?.city ?: ""
        registerParam["country"] = weChatBean?.country ?: ""
        registerParam["headimgurl"] = weChatBean?.headimgurl ?: ""
        registerParam["unionid"] = weChatBean?.unionid ?: ""

        KLog.e("yxs", "微信登陆注册使用参数：" + registerParam.filterKeys { it != "user_password" }.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.WE_CHAT_BINDING_REGISTER, registerParam, Utils.md5(registerParam), object : MyStringCallBack() {
            override fun success(result: String) {
                KLog.e("yxs", "微信登陆注册返回：" + result)
                if (YxsUtils.getCode(result) == 100) {
                    // This success handling repeats the one in login, so changes to the post-login
                    // routing need to be made in both places.
                    FunctionTKUtils.loginSuccess(mActivity, result)

                    //关闭登录页面
                    mBaseUtils.UseNamefinishAct(LoginTKActivity::class.java.name)
                    if (isFinishThis) {
                        setResult(9)
                        finish()
                    } else {
                        //获取所选考试项目
                        if (YxsSpUtils.getString("home_choose_project_id").isEmpty()) {
                            YxsTKDisplay.toTabClassificationSort(mActivity, bundle = Bundle().apply {
                                putString("type", "toMain")//跳转首页
                            })
                        } else {
                            YxsTKDisplay.toMainActivity(mActivity, true)
                        }
                    }
                } else {
                    //注册失败的返回
                    RxToast.info(YxsUtils.getMessage(result))
                }
            }
        })
    }

    override fun setIsNeedBlackStateBar(): Boolean = false

    // All setup happens in initView and initListener, so this hook is left empty.
    override fun initData() {
    }
}

/*
 * Logs a user in either with phone and password or through WeChat authorization, then routes them
 * to the next screen. The base class's initView, initData and initListener hooks set things up.
 * initView registers for EventBus events and reads the launch mode. initData starts a location
 * lookup whose coordinates go into the login form. login posts the form, and a response code of
 * 100 saves the user through FunctionTKUtils.loginSuccess and navigates. The WeChat button sends
 * an auth request, and the result comes back as a MessageTKEvent with tag 6. That code is
 * exchanged for user info, and a binding check then decides between logging in and registering.
 */
package com.dorvidex.taoke.ui.act.user

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vondear.rxtools.RxAppTool
import com.vondear.rxtools.RxDeviceTool
import com.vondear.rxtools.view.RxToast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.WeChatPersonInfoBean
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.WeChatLoginUtils
import com.dorvidex.taoke.utils.YxsTKDisplay

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.act_login)
class LoginTKActivity : BaseCoreActivity() {
    /**
     * Whether the password is currently shown in plain text; the eye-icon handler flips it
     * together with the field's transformation method.
     */
    private var isSeePass=false
    /**
     * Set when launched with type "display". A successful login then sets result code 9 and
     * finishes this screen instead of opening another one.
     */
    private var isNeedFinish = false
    /**
     * Coordinates kept as strings and empty until the location callback fires, so a login sent
     * before a fix carries empty lat and lon.
     */
    private var Lat = ""
    private var Lon = ""

    /**
     * Mirrors the remember-phone checkbox. It is written to "is_remember_phone" only when a login
     * response reaches the success callback.
     */
    private var isRememberPhone=true


    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; without it the WeChat auth result event would
        // never reach onMessageEvent.
        EventBus.getDefault().register(this)
        YxsSpUtils.putBoolean("first_in",false)

        findViewById<TextView>(R.id.Act_Login_Version).text="v "+RxAppTool.getAppVersionName(mActivity)
val intent=intent
        // The mode comes from "type" inside the "bean_name" bundle extra. "splash" shows the
        // browse-without-login entry and "display" sets isNeedFinish. Any other or missing value,
        // including a missing bundle, keeps the defaults.
        val name=intent?.getBundleExtra("bean_name")?.getString("type")
                when(name){
            "splash"->{
                findViewById<TextView>(R.id.Act_Login_ToLook).visi()
            }
            "display"->{
                isNeedFinish=true

            }else->{

        }
        }


        // The clear icon is shown explicitly here because the text watcher that normally toggles
        // it is attached in initListener.
        if (YxsSpUtils.getBoolean("is_remember_phone")){
            findViewById<EditText>(R.id.Act_Login_ED_Phone).setText(YxsSpUtils.getString("user_remember_phone"))
            findViewById<ImageView>(R.id.Act_Login_CleanPhone).visi()
        }
    }


    override fun initData() {

//        获取经纬度
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc {
            // Stores each reported position as text for the next login request.
            override fun succ(Latitude: Double, Longitude: Double) {
                Lon = Longitude.toString()+""
                Lat = Latitude.toString()+""
            }

        }).start()
//先获取一次服务器地址
        FunctionTKUtils.getServerBaseUrl(mActivity)

    }


    override fun initListener() {
//        登录点击
        setOnDoubleClickListener(findViewById(R.id.Act_Login)) {
            var phone = findViewById<EditText>(R.id.Act_Login_ED_Phone).stringText()
            var pass = findViewById<EditText>(R.id.Act_Login_ED_Pass).stringText()
            if (phone.isNotEmpty() && pass.isNotEmpty()) {
                login(phone, pass)
            } else {
                RxToast.info("手机号、密码不能为空！")
            }
        }

        setOnDoubleClickListener(findViewById(R.id.Act_Login_Back)) {
            finish()

        }
        setOnDoubleClickListener(findViewById(R.id.Act_Login_ForgetPass)) {
//            去忘记密码
            YxsTKDisplay.toForgetPassActivity(mActivity, false)

        }

        setOnDoubleClickListener(findViewById(R.id.Act_Login_ToRegister)) {
//            去注册页面
            YxsTKDisplay.toRegisterActivity(mActivity, false, intent.getBundleExtra("bean_name"))

        }
        setOnDoubleClickListener(findViewById(R.id.Act_Login_ToLook)) {

//            是否选择过站点,没有选过就先选站点
            if (YxsSpUtils.getString("home_choose_project_id").isEmpty()){
                val bundle=Bundle()
                bundle.putString("type","toMain")
                YxsTKDisplay.toTabClassificationSort(mActivity, bundle = bundle)
            }else{
                YxsTKDisplay.toMainActivity(mActivity,true)
            }

        }

        findViewById<CheckBox>(R.id.Act_Login_RememberPhone).setOnCheckedChangeListener { compoundButton, b ->
            isRememberPhone=b
        }
        // Checked after the listener is attached, so isRememberPhone is set to true through the
        // listener.
        findViewById<CheckBox>(R.id.Act_Login_RememberPhone).isChecked=true

        setOnDoubleClickListener(findViewById(R.id.Act_Login_ED_SeePass)){
            if (isSeePass){
                findViewById<ImageView>(R.id.Act_Login_ED_SeePass).setImageResource(R.mipmap.close_eyes)
                findViewById<EditText>(R.id.Act_Login_ED_Pass).transformationMethod=PasswordTransformationMethod.getInstance()
                isSeePass=false
            }else{
                findViewById<ImageView>(R.id.Act_Login_ED_SeePass).setImageResource(R.mipmap.open_eyes)
                findViewById<EditText>(R.id.Act_Login_ED_Pass).transformationMethod=HideReturnsTransformationMethod.getInstance()
                isSeePass=true
            }
            // Puts the cursor after the last character once the transformation has been swapped.
            findViewById<EditText>(R.id.Act_Login_ED_Pass).setSelection(findViewById<EditText>(R.id.Act_Login_ED_Pass).stringText().length)
        }

//        手机号输入框分析点击叉叉显示
        findViewById<EditText>(R.id.Act_Login_ED_Phone).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The clear icon is visible only while the phone field has at least one character.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 != null && p0.isNotEmpty()) {
                    findViewById<ImageView>(R.id.Act_Login_CleanPhone).visi()
                } else {
                    findViewById<ImageView>(R.id.Act_Login_CleanPhone).gone()

                }
            }

        })



//        清除输入框内容
        setOnDoubleClickListener(findViewById<ImageView>(R.id.Act_Login_CleanPhone)){
            // Clearing the phone also clears the password.
            findViewById<EditText>(R.id.Act_Login_ED_Phone).setText("")
            findViewById<EditText>(R.id.Act_Login_ED_Pass).setText("")

        }

        setOnDoubleClickListener(findViewById<ImageView>(R.id.Act_Login_WeChatLogin)){
            // The loading dialog shown here is dismissed in onMessageEvent once the WeChat result
            // is handled, or in onDestroy.
            if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)){
                loading.showD()
                WeChatLoginUtils.getWeChatApi(mActivity){
//发送微信登陆
                    val req = SendAuth.Req()
                    // The snsapi_userinfo scope asks WeChat for access to the user's profile,
                    // which the binding check and registration need.
                    req.scope = "snsapi_userinfo"
                    req.state = "test"
                    it.sendReq(req)
                }
            }else{
                RxToast.error(UIUtils.getString(R.string.NO_InstallWeChat_error))
            }


        }
    }

    /**
     * 登陆接口
     */
    private fun login(phone: String, pass: String) {
        loading.showD()
        loading.setText(UIUtils.getString(R.string.login_loading))

        // Starts from defaultHashMap's base parameters; the login fields and device details are
        // added on top.
        val hashMap = defaultHashMap(this)
        hashMap["user_phone"] = phone
        hashMap["user_password"] = pass

        val phoneIMEI = PhoneUtils.getPhoneIMEI(mActivity)
        hashMap["drivice_id"] = phoneIMEI

        val localVersion = AppUtils.getVersionName(mActivity)
        hashMap["version"] = localVersion
        hashMap["phone_lx"] = RxDeviceTool.getBuildBrandModel()

        hashMap["phone_version"] = Build.VERSION.SDK_INT.toString()
        hashMap["lat"] = Lat
        hashMap["lon"] = Lon

        // The logged copy filters out user_password; every other parameter is printed.
        KLog.e("yxs", "登陆使用参数："+hashMap.filterKeys { it != "user_password" }.toString())


        // The md5 argument is computed from the finished map, so any new field must be added
        // before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LOGIN, hashMap, Utils.md5(hashMap),
                object : MyStringCallBack() {
                    override fun success(result: String?) {
                        KLog.e("yxs","登录返回："+result)
                        loading.dismiss()

                        // Saved on every response that reaches success, including ones whose code
                        // reports a failed login.
                        YxsSpUtils.putBoolean("is_remember_phone", isRememberPhone)

                        // Only code 100 counts as a successful login; any other code shows the
                        // server's message as a toast.
                        if (YxsUtils.getCode(result) == 100) {
                            //保存用户相关信息
                            FunctionTKUtils.loginSuccess(mActivity,result)

                            if (isNeedFinish){
                                setResult(9)
                                YxsTKDisplay.finish(mActivity)
                            }else if (YxsSpUtils.getString("home_choose_project_id").isEmpty()){
                                val bundle=Bundle()
                                bundle.putString("type","toMain")
                                YxsTKDisplay.toTabClassificationSort(mActivity, bundle = bundle)
                            }else{
                                YxsTKDisplay.toMainActivity(mActivity,true)
                            }
                        } else {

                            RxToast.info(YxsUtils.getMessage(result))
                        }
                    }
                })
    }


    /**
     * The result is only logged; WeChat login is handled through the EventBus event instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
if (data!=null){
    KLog.e("yxs","微信登陆返回："+data.toString())
}

    }

    /**
     * Delivered on the main thread, so views and toasts can be touched directly. Only tag 6 is
     * handled, with the WeChat auth code carried in obj.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        when (message.tag) {

//           获取微信用户信息，进行登陆或注册
            6 -> {
                val code =message.obj.toString()
                KLog.e("yxs", "EVENT_TAG_WE_CHAT_LOGIN调用次数：$code")
                // An empty code only dismisses the loading dialog, with no toast.
                if (code.isNotEmpty()){
// The callback receives the user info as a JSON string. An empty string means the exchange failed.
WeChatLoginUtils.getWeChatToken(code){
    if(it.isNotEmpty()){
        val weChatPersonInfoBean=WeChatPersonInfoBean.objectFromData(it)
        // A null openid or unionid is sent to the binding check as an empty string.
        val openid=weChatPersonInfoBean.openid?:""
        val unionid=weChatPersonInfoBean.unionid?:""
        WeChatLoginUtils.checkWeChatIsBinding(openid,unionid){
            if (it.isNotEmpty()){
                // Code 100 logs the user in exactly like the password path. Any other code opens
                // registration with the WeChat profile stored under "bean".
                if (YxsUtils.getCode(it)==100){
//                    登陆，保存用户信息
                    FunctionTKUtils.loginSuccess(mActivity,it)
                    if (isNeedFinish){
                        setResult(9)
                        YxsTKDisplay.finish(mActivity)
                    }else if (YxsSpUtils.getString("home_choose_project_id").isEmpty()){
                        val bundle=Bundle()
                        bundle.putString("type","toMain")
                        YxsTKDisplay.toTabClassificationSort(mActivity, bundle = bundle)
                    }else{
                        YxsTKDisplay.toMainActivity(mActivity,true)
                    }
                }else{
//                    去注册
                    val bundle=Bundle()
                    bundle.putSerializable("bean",weChatPersonInfoBean)
                    YxsTKDisplay.toRegisterActivity(mActivity,false,bundle)
                }
            }else{
                RxToast.error(UIUtils.getString(R.string.WeChat_Login_Failure))
            }
            // Runs after every branch of the binding-check callback, so the dialog closes whether
            // login, registration or the failure toast followed.
            loading.dismiss()


        }

    }else{
        RxToast.error(UIUtils.getString(R.string.WeChat_Login_Failure))
        loading.dismiss()
    }
}

                }else{

                    loading.dismiss()
                }


            }

        }

    }

    override fun setIsNeedBlackStateBar(): Boolean {
        return false
    }



    /**
     * Dismissing the dialog here keeps it from outliving the activity when a WeChat callback never
     * arrives.
     */
    override fun onDestroy() {
        super.onDestroy()
        loading.dismiss()
        EventBus.getDefault().unregister(this)
    }
}

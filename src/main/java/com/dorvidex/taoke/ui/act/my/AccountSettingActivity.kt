/*
 * Lets the user see a masked phone number, open the change-password screen, and bind or unbind
 * WeChat. Binding sends a WeChat authorization request. The resulting code comes back as an
 * EventBus event with tag 6, is exchanged through WeChatLoginUtils for profile data, and is posted
 * to the binding endpoint. Both binding and unbinding update the "user_we_chat_is_binding"
 * preference only when the server reply's code is 100. updateBindingState then repaints the status
 * label from that flag. The activity registers with EventBus in initView and unregisters in
 * onDestroy, so events are received only while it exists.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.LeftImgRightTextView
import com.socks.library.KLog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vondear.rxtools.view.RxToast
import com.vondear.rxtools.view.dialog.RxDialogSureCancel
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.WeChatPersonInfoBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.setStyle
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.WeChatLoginUtils
import com.dorvidex.taoke.utils.YxsTKDisplay

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.act_account_setting)
class AccountSettingActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Registration happens before any WeChat request can be sent, so the tag 6 event can reach
        // onMessageEvent. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_AccountSetting))
        // Masks the stored phone by keeping the first three and last four characters, so
        // 13812345678 becomes 138****5678. The stored value must be present, because !! throws
        // otherwise, and long enough for both substrings.
        findViewById<TextView>(R.id.Act_Account_Phone).text = "${YxsSpUtils.getString("user_phone")!!.substring(0, 3)}****${YxsSpUtils.getString("user_phone")!!.substring(YxsSpUtils.getString("user_phone")!!.length - 4)}"
        // Paints the label from the cached flag so the screen matches the stored state when it
        // opens.
        updateBindingState()
    }

    override fun initListener() {
        findViewById<LeftImgRightTextView>(R.id.Act_Account_UpdatePwd).setOnDoubleClickListener {
            YxsTKDisplay.toUpdatePwd(mActivity)
        }
        findViewById<LeftImgRightTextView>(R.id.Act_Account_WeChatBinding).setOnDoubleClickListener {
            // The choice between unbinding and binding comes from the locally cached flag, not
            // from a server query.
            if (YxsSpUtils.getBoolean("user_we_chat_is_binding", false)) {
                showUnbindingDialog()
            } else {
                if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    WeChatLoginUtils.getWeChatApi(mActivity) {
                        // Requests user-info scope authorization from WeChat. The result is not
                        // returned here; the handling code expects it to arrive later through
                        // onMessageEvent.
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        req.state = "test"
                        it.sendReq(req)
                    }
                } else {
                    RxToast.error(UIUtils.getString(R.string.NO_InstallWeChat_error))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {

        // 6: WeChat login event
        if (message.tag == 6) {
            val message_code = message.obj.toString()
            KLog.e("yxs", "EVENT_TAG_WE_CHAT_LOGIN调用次数：${message_code}")
            // An empty code ends the flow with no message. Only an empty result from the token
            // exchange shows the failure toast.
            if (message_code.isNotEmpty()) {
                WeChatLoginUtils.getWeChatToken(message_code) {
                    if (it.isNotEmpty()) {
                        val personInfoBean = WeChatPersonInfoBean.objectFromData(it)
                        binding(personInfoBean)
                    } else {
                        RxToast.error(UIUtils.getString(R.string.WeChat_Login_Failure))
                    }
                }
            }
        }
    }

    private fun binding(personInfoBean: WeChatPersonInfoBean) {
        // Null profile fields are replaced by empty strings, so every key is always present. sex
        // is put through a string template, so it is sent as text.
        val map = defaultHashMap().apply {
            put("user_phone", YxsSpUtils.getString("user_phone"))
            put("openid", personInfoBean.openid ?: "")
            put("nickname", personInfoBean.nickname ?: "")
            put("sex", "${personInfoBean.sex}")
            put("province", personInfoBean.province ?: "")
            put("city", personInfoBean.city ?: "")
            put("country", personInfoBean.country ?: "")
            put("headimgurl", personInfoBean.headimgurl ?: "")
            put("unionid", personInfoBean.unionid ?: "")
        }
        // The fourth argument is computed by Utils.md5 from this same map, so the map must be
        // complete before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.WE_CHAT_BINDING, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(json: String) {
                if (YxsUtils.getCode(json) == 100) {
                    // The flag is set only after the server accepts the binding. The label is then
                    // refreshed to show the bound state.
                    YxsSpUtils.putBoolean("user_we_chat_is_binding", true)
                    updateBindingState()
                } else {
                    RxToast.error(YxsUtils.getMessage(json))
                }
            }
        })
    }

    private fun showUnbindingDialog() {
        val rxDialog = RxDialogSureCancel(mActivity)
        rxDialog.setTitle("确定要解绑微信吗？")
        rxDialog.setContent("解绑后，继续使用此微信登录将 无法查看和使用当前账号内容。")
        rxDialog.show()
        // Listeners are attached after show(). Confirming sends the unbind request and closes the
        // dialog at once, without waiting for the reply.
        rxDialog.setSureListener {
            unbinding()
            rxDialog.dismiss()
        }
        rxDialog.setCancelListener { rxDialog.dismiss() }
    }

    private fun unbinding() {
        val map = defaultHashMap().apply {
            put("user_phone", YxsSpUtils.getString("user_phone"))
        }
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.WE_CHAT_UNBINDING, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(json: String) {
                if (YxsUtils.getCode(json) == 100) {
                    // Clearing the flag on success means the next tap on the binding row starts a
                    // new authorization instead of opening this dialog.
                    YxsSpUtils.putBoolean("user_we_chat_is_binding", false)
                    RxToast.success("解绑成功～")
                    updateBindingState()
                } else {
                    RxToast.error(YxsUtils.getMessage(json))
                }
            }
        })
    }

    private fun updateBindingState() {
        if (YxsSpUtils.getBoolean("user_we_chat_is_binding", false)) {
            findViewById<TextView>(R.id.Act_Account_WeChatBindingState).setStyle(R.style.text_13sp_color9)
            findViewById<TextView>(R.id.Act_Account_WeChatBindingState).text = "已绑定"
        } else {
            findViewById<TextView>(R.id.Act_Account_WeChatBindingState).setStyle(R.style.text_13sp_colorRed)
            findViewById<TextView>(R.id.Act_Account_WeChatBindingState).text = "未绑定"
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering balances the register call in initView, so EventBus no longer delivers
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

}

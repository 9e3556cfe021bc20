/*
 * Gathers app-wide helpers: login state kept in YxsSpUtils preferences, a set of small server
 * requests, a few dialogs, and the shared title bar. Most requests build the default map, add
 * their own fields, sign it with Utils.md5 and post it through MyOkGoUtils, handing the reply to a
 * named callback object. Methods that take lambdas pass them to that callback, so the caller acts
 * on the result later. loginSuccess begins a session by writing the user keys and logging into IM.
 * checkLogin ends it when IM reports a login elsewhere. The title-bar helpers look up fixed view
 * ids and do nothing when the layout lacks them.
 */
package com.dorvidex.taoke.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.example.baseutils.BaseUtils
import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.lzy.okgo.OkGo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel
import com.vondear.rxtools.view.dialog.RxDialogSure
import com.dorvidex.taoke.Bean.AllProfessionalTKBean
import com.dorvidex.taoke.Bean.SubjectClassTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.RecommendPersonTKUtils
import com.dorvidex.taoke.ui.frag.hometab.TabRecommendTKFragment
import com.dorvidex.taoke.ui.frag.hometab.TabYJTKFragment
import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.data.GetDataTKUtils

/**
 * 登录状态、公共请求与标题栏等功能方法
 */
object FunctionTKUtils {

    /**
     * 是否已登录
     */
    fun isLogin(): Boolean = YxsSpUtils.getBoolean("is_login")

    /**
     * 保存登录（注册、微信绑定）返回的用户信息，然后登录IM。
     * The user sits under "data": user_id, user_phone, user_nickname, user_pic, is_wx ("1" = WeChat
     * bound).
     */
    fun loginSuccess(activity: Activity, result: String?) {
        val data = YxsUtils.getJsonObject(result, "data")
        // The phone number is read once and written under both user_phone and user_remember_phone.
        val phone = YxsUtils.getMessage(data, "user_phone")
        YxsSpUtils.putString("user_ID", YxsUtils.getMessage(data, "user_id"))
        YxsSpUtils.putString("user_phone", phone)
        YxsSpUtils.putString("user_remember_phone", phone)
        YxsSpUtils.putString("user_nickname", YxsUtils.getMessage(data, "user_nickname"))
        YxsSpUtils.putString("user_photo", YxsUtils.getMessage(data, "user_pic"))
        // Stored as a boolean that is true only when is_wx is exactly "1".
        YxsSpUtils.putBoolean("user_we_chat_is_binding", YxsUtils.getMessage(data, "is_wx") == "1")
        // is_login is written after the profile keys, and isLogin reads only this flag. loginTIM
        // then starts the IM login.
        YxsSpUtils.putBoolean("is_login", true)
        GetDataTKUtils.loginTIM()
    }

    /**
     * IM 被挤下线：清除登录信息，确认后关闭所有页面并进入登录页
     */
    fun checkLogin() {
        // With no login it returns without clearing anything. It also returns, before logout, when
        // there is no current activity to host the dialog.
        if (!isLogin()) return
        val activity = BaseUtils.getCurrentActivity() ?: return
        LoginTKUtils.logout()
        // Background playback ends with the session, as on logout from the settings page.
        BGPlayServiceTKUtils().apply { setOnBindSuccess(BgPlayStopListener) }.bind(activity.applicationContext)
        val dialog = RxDialogSure(activity)
        // The dialog cannot be cancelled, so the only way out is the sure button. Its
        // SureDialogListener gets both the dialog and the activity.
        dialog.setCancelable(false)
        dialog.setTitle("下线通知")
        dialog.setContent("您的账号已在其他设备登录，请重新登录")
        dialog.setSureListener(SureDialogListener(dialog, activity))
        dialog.show()
    }

    fun getWeChatID(): String = "YOUR_WECHAT_APP_ID"

    fun getWeChatSecret(): String = "YOUR_WECHAT_APP_SECRET"

    /**
     * 视频下载目录，默认手机存储（DownLoadAddressTKActivity 可改为SD卡）
     */
    fun getPath(context: Context): String =
        YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(context))

    /**
     * 下载器加密文件路径（XYTKUtils.copyDatToSD 从 assets 复制过来）
     */
    fun getDATPath(context: Context): String =
        Utils.getDownloadAddressForAndroidVersion(context, "") + "/encryptedApp.dat"

    /**
     * 发送注册验证码
     */
    fun sendSms(activity: Activity, phone: String) {
        val map = defaultHashMap()
        map["user_phone"] = phone
        // The reply goes to SendSmsCallback. This method returns before the reply arrives.
        MyOkGoUtils.getInstance().postloadData(activity, Urls.SEND_SMS, map, Utils.md5(map), SendSmsCallback())
    }

    /**
     * 获取服务器部署的地址，有变化时保存并重启
     */
    fun getServerBaseUrl(context: Context) {
        // A plain GET with no signed parameter map, unlike the posted requests in this object.
        OkGo.get<String>(Urls.GET_BASE_URL).execute(ServerBaseUrlCallback(context))
    }

    /**
     * 检查更新，无需更新时执行 ret
     */
    fun autoUpdate(activity: Activity, ret: () -> Unit) {
        // The cast requires a BaseActivity. ret is handed to AutoUpdateCallback, which decides
        // whether and when it runs.
        OkGo.get<String>(Urls.VERSION_NAME_URL_HTTP).execute(AutoUpdateCallback(activity as BaseActivity, ret))
    }

    /**
     * 缓存活动图标与颜色
     */
    fun getAllActivityImageAndColor(aCache: ACache) {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.ACTIVITY_ALL_IMAGE_COLOR, map, Utils.md5(map), ActivityImageCallback(aCache))
    }

    /**
     * 获取开屏广告，视频广告时把 vid 交给 onSuccess
     */
    fun getAdvertising(onSuccess: (String) -> Unit) {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.SPLASH_ADVERTISING, map, Utils.md5(map), AdvertisingCallback(onSuccess))
    }

    /**
     * 还未同意隐私政策时执行 show。The local flag privacy_agreement (written by
     * PrivacyAgreementTKDialog, cleared at logout) is checked first, then the account's state on the
     * server ("data" "1" = agreed).
     */
    fun judgePrivacyState(show: () -> Unit) {
        // A true local flag skips the request. A server reply of "agreed" sets the flag, so later
        // calls skip the request too.
        if (YxsSpUtils.getBoolean("privacy_agreement")) return
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_PRIVACY_AGREEMENT_STATE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(result: String?) {
                if (YxsUtils.getCode(result) == 100 && YxsUtils.getMessage(result, "data") == "1") {
                    YxsSpUtils.putBoolean("privacy_agreement", true)
                } else {
                    // Any code other than 100, or any data value other than "1", calls show.
                    show()
                }
            }
        })
    }

    /**
     * 扫码结果：定位后按二维码类型进入面授签到或电脑登录确认
     */
    fun cleanQrCode(activity: Activity, data: Intent?) {
        // data must not be null, or the !! throws before location starts. The intent and the
        // activity go to QrCodePositionCallback, which acts once a position is known.
        BDLocationUtils.getInstence().onCreate(QrCodePositionCallback(data!!, activity)).start()
    }

    /**
     * 首页每个专业一页：第一个为推荐页，其余为专业页
     */
    fun useTypeGetFragment(data: List<AllProfessionalTKBean.DataBean>, height: Int): List<Fragment> {
        // Only the size of data is used. Index 0 gets the recommend page and every later index
        // gets a TabYJTKFragment, all built with height. For example, three professions give one
        // recommend page and two TabYJTKFragment pages.
        return data.mapIndexed { index, _ ->
            if (index == 0) TabRecommendTKFragment.newInstance(height) else TabYJTKFragment.newInstance(height)
        }
    }

    /**
     * 直播页默认打开的选项卡，"1" 为直播回看
     */
    fun getLiveType(onSuccess: (String) -> Unit) {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.LIVE_TYPE, map, Utils.md5(map), LiveTypeCallback(onSuccess))
    }

    /**
     * 项目下的班次
     */
    fun getSubjectClass(lbId: String, onSuccess: (MutableList<SubjectClassTKBean.ListBean>?) -> Unit) {
        val map = defaultHashMap()
        map["lb_id"] = lbId
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_SUBJECT_CLASS, map, Utils.md5(map), SubjectClassCallback(onSuccess))
    }

    /**
     * 修改昵称弹窗，修改成功后执行 succ
     */
    fun showUpdateUserNameDialog(activity: Activity, succ: () -> Unit) {
        val dialog = RxDialogEditSureCancel(activity)
        dialog.editText.hint = "请输入昵称"
        // The dialog and succ both go to UserNameDialogListener, which handles the dialog's
        // buttons.
        dialog.setOnDialogClickListener(UserNameDialogListener(dialog, succ))
        dialog.show()
    }

    fun updateUserName(text: String, dialog: RxDialogEditSureCancel, succ: () -> Unit) {
        val map = defaultHashMap()
        map["nickname"] = text
        // UpdateUserNameCallback receives the new text, succ and the dialog so it can act on the
        // reply.
        MyOkGoUtils.getInstance().postloadData(Urls.UPDATE_USER_NICKNAME, map, Utils.md5(map), UpdateUserNameCallback(text, succ, dialog))
    }

    /**
     * 会话列表中是否有未读消息
     */
    fun getLastMessageIsRead(onResult: (Boolean) -> Unit) {
        // The answer arrives later through LastMessageReadCallback calling onResult, not as a
        // return value.
        ConversationManagerKit.getInstance().loadConversation(LastMessageReadCallback(onResult))
    }

    /**
     * 评论的举报、复制选择弹窗
     */
    fun showCopyToReportDialog(context: Context, report: () -> Unit, copy: () -> Unit) {
        val dialog = AlertDialog.Builder(context).create()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val reportView = dialogItem(context, "举报")
        val copyView = dialogItem(context, "复制")
        layout.addView(reportView)
        layout.addView(copyView)
        // Each row's listener gets the dialog as well as its action.
        reportView.setOnDoubleClickListener(ReportClickListener(report, dialog))
        copyView.setOnDoubleClickListener(CopyClickListener(copy, dialog))
        dialog.setView(layout)
        dialog.show()
    }

    /**
     * Plain centred rows with 16sp text and 40 px of padding above and below.
     */
    private fun dialogItem(context: Context, text: String) = TextView(context).apply {
        this.text = text
        textSize = 16f
        gravity = Gravity.CENTER
        setPadding(0, 40, 0, 40)
    }

    /**
     * 举报评论，onResult 收到原始返回
     */
    fun toReport(kcId: String, chatId: String, onResult: (String) -> Unit) {
        val map = defaultHashMap()
        map["kc_id"] = kcId
        map["chat_id"] = chatId
        MyOkGoUtils.getInstance().postloadData(Urls.CLASS_DETAILS_TO_REPORT, map, Utils.md5(map), ToReportCallback(onResult))
    }

    /**
     * 通知服务器加入（Urls.JOIN_LIVE）或退出（Urls.EXIT_LIVE）直播群
     */
    fun joinOrExitLive(url: String, groupId: String) {
        val map = defaultHashMap()
        map["group_id"] = groupId
        // Joining and leaving send the same request with the same group_id. Only the url passed in
        // differs.
        MyOkGoUtils.getInstance().postloadData(url, map, Utils.md5(map), JoinOrExitLiveCallback())
    }

    /**
     * 用户余额（user_money）
     */
    fun getUserMoney() {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.MY_GET_USER_MONEY, map, Utils.md5(map), UserMoneyCallback())
    }

    /**
     * 服务器与本机的时间差（server_time）
     */
    fun getServerTime() {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.GET_SERVER_TIME, map, Utils.md5(map), ServerTimeCallback())
    }

    /**
     * 今日是否已签到（user_is_sign_id）
     */
    fun getUserIsSignIn() {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.USER_IS_SIGN_IN, map, Utils.md5(map), UserIsSignInCallback())
    }

    /**
     * 上传还未上传的分享来源记录，成功的记录由 BackUpShareRecordCallback 标记
     */
    fun backUpShareRecord(context: Context) {
        // Sends one request per row from queryNewData without waiting for replies. Each callback
        // receives its own row, so only the rows whose upload succeeds are marked.
        for (row in RecommendPersonTKUtils.getInstance(context).queryNewData()) {
            val map = defaultHashMap()
            // A missing or null column is sent as an empty string rather than "null".
            map["recommend_id"] = row["recommend_id"]?.toString() ?: ""
            map["class_id"] = row["class_id"]?.toString() ?: ""
            map["type"] = row["type"]?.toString() ?: ""
            map["time"] = row["time"]?.toString() ?: ""
            MyOkGoUtils.getInstance().postloadData(Urls.BACK_UP_SHARE_RECORD, map, Utils.md5(map), BackUpShareRecordCallback(context, row))
        }
    }

    /**
     * 下载器列表中 vid 对应的下载信息，没有时为 null
     */
    fun getVidAliDownloadMediaInfo(list: List<*>?, vid: String?): AliyunDownloadMediaInfo? =
        list?.firstOrNull { (it as? AliyunDownloadMediaInfo)?.vid == vid } as AliyunDownloadMediaInfo?

    /**
     * 设置标题栏文字，左侧按钮关闭页面；传入 goBackListener 时左侧按钮改为执行它（不关闭页面）。
     * flag true makes the title bar transparent.
     */
    fun setTitleAndFinish(activity: AppCompatActivity, title: String?, flag: Boolean = false, goBackListener: (() -> Unit)? = null) {
        // setTitle runs first, so the text and transparency are applied even when the layout has
        // no back button.
        setTitle(activity, title, flag)
        val back = activity.findViewById<ImageView>(R.id.yxstitle_Back) ?: return
        if (goBackListener == null) {
            // Without goBackListener, the back button finishes the activity through
            // FinishActivityClick.
            back.setOnDoubleClickListener(FinishActivityClick(activity))
        } else {
            back.setOnDoubleClickListener(TitleClick { goBackListener() })
        }
    }

    /**
     * 只改标题栏：title 为 null 时保留原文字，colorRes 为 0 时保留原颜色
     */
    fun setTitle(activity: Activity, title: String?, flag: Boolean = false, colorRes: Int = 0) {
        val titleView = activity.findViewById<TextView>(R.id.yxstitle_Title) ?: return
        if (title != null) titleView.text = title
        // colorRes is a resource id resolved through UIUtils.getColor. 0 means keep the colour, so
        // a real resource is needed to change it.
        if (colorRes != 0) titleView.setTextColor(UIUtils.getColor(colorRes))
        // A true flag clears only the yxstitle_Gen background. False leaves the background as it
        // is and does not restore an earlier one.
        if (flag) activity.findViewById<View>(R.id.yxstitle_Gen)?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 标题栏右侧图片：imgRes 为 0 时不换图，不传 click 时保留原来的点击
     */
    fun setRightImgListener(activity: Activity, imgRes: Int, click: ((ImageView?) -> Unit)? = null) {
        val img = activity.findViewById<ImageView>(R.id.yxstitle_TvRight_img) ?: return
        // The image is made visible on every call, even when neither imgRes nor click changes
        // anything.
        img.visi()
        if (imgRes != 0) img.setImageResource(imgRes)
        if (click != null) img.setOnDoubleClickListener(SetRightImgListener(click))
    }

    /**
     * 标题栏右侧文字按钮
     */
    fun setRightListener(activity: AppCompatActivity, text: String, click: (View) -> Unit) {
        val right = activity.findViewById<TextView>(R.id.yxstitle_TvRight) ?: return
        right.visi()
        right.text = text
        // Each call replaces the earlier click. setRightText later changes only the text and keeps
        // this listener.
        right.setOnDoubleClickListener(SetRightListener(click))
    }

    fun setRightText(activity: AppCompatActivity, text: String) {
        activity.findViewById<TextView>(R.id.yxstitle_TvRight)?.text = text
    }

    fun setLeftImage(activity: AppCompatActivity, res: Int) {
        activity.findViewById<ImageView>(R.id.yxstitle_Back)?.setImageResource(res)
    }
}

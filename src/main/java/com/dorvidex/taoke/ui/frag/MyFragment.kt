/*
 * Builds the "my" profile page: a header (avatar, nickname, top background, balance, sign-in icon)
 * and a grid of study-tool entries that open other screens. initData reads cached activity images
 * to set isHaveActivity and activityBg. refreshUserData redraws the header with those values, from
 * canLoadData and onResume. It repaints the login-dependent part only when the login state
 * changes, but updates the sign-in icon, message flags and balance on every call once the view
 * exists. Tapping the avatar opens an image picker; onActivityResult compresses the chosen
 * picture, uploads it and stores the returned URL. EventBus events with tag 4, and each refresh,
 * update the unread marker on grid item 4.
 */
package com.dorvidex.taoke.ui.frag

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ImageSelectorUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.glide.GlideUtils
import com.lzy.okgo.OkGo
import com.vondear.rxtools.RxTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MessageEvent
import com.dorvidex.taoke.R
import com.dorvidex.taoke.R.drawable
import com.dorvidex.taoke.R.mipmap
import com.dorvidex.taoke.adapter.my.MyStudyToolAdapter
import com.dorvidex.taoke.ui.act.MainActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.setLight
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsDisplay
import com.dorvidex.taoke.utils.YxsDisplay.toAllPlayRecord
import com.dorvidex.taoke.utils.YxsDisplay.toAlreadyBoughtCourse
import com.dorvidex.taoke.utils.YxsDisplay.toAskQuestion
import com.dorvidex.taoke.utils.YxsDisplay.toClockIn
import com.dorvidex.taoke.utils.YxsDisplay.toCollection
import com.dorvidex.taoke.utils.YxsDisplay.toDownLoadLevelOneActivity
import com.dorvidex.taoke.utils.YxsDisplay.toErrorQuestion
import com.dorvidex.taoke.utils.YxsDisplay.toHelpCenter
import com.dorvidex.taoke.utils.YxsDisplay.toMessageNotice
import com.dorvidex.taoke.utils.YxsDisplay.toMyAddress
import com.dorvidex.taoke.utils.YxsDisplay.toMyFaceTeach
import com.dorvidex.taoke.utils.YxsDisplay.toMyHeardTeacherGroupChat
import com.dorvidex.taoke.utils.YxsDisplay.toMyOrder
import com.dorvidex.taoke.utils.YxsDisplay.toMyShift
import com.dorvidex.taoke.utils.YxsDisplay.toRealNameAuth
import com.dorvidex.taoke.utils.YxsDisplay.toScanQrCode
import com.dorvidex.taoke.utils.YxsDisplay.toSetting
import com.dorvidex.taoke.utils.YxsDisplay.toStudentPayCost
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.frag_my.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout comes from the ContentView annotation, so the kotlinx synthetic view fields used
 * below all refer to views in frag_my.
 */
@ContentView(R.layout.frag_my)
class MyFragment : BaseCoreFragment() {

    /**
     * 标记是否有活动背景
     */
    private var isHaveActivity = false

    /**
     * 是否登录的标记
     * null:等于空就是没有刷新过、true:登录的、false:没有登录的
     */
    private var loginState: Boolean? = null

    /**
     * 学习工具的资源
     */
    private val studyTool = arrayListOf(
            (IntStringBean(mipmap.my_shift, UIUtils.getString(R.string.My_Class))),
            (IntStringBean(mipmap.order, UIUtils.getString(R.string.My_Order))),
            (IntStringBean(mipmap.address, UIUtils.getString(R.string.My_Address))),
            (IntStringBean(mipmap.my_face_class, UIUtils.getString(R.string.My_FaceClass))),
            (IntStringBean(mipmap.my_head_teacher, UIUtils.getString(R.string.My_Teacher))),
            (IntStringBean(mipmap.pay_cost, UIUtils.getString(R.string.My_StudentPayCost))),
            (IntStringBean(mipmap.collection_centre, UIUtils.getString(R.string.My_Collect))),
            (IntStringBean(mipmap.hope, UIUtils.getString(R.string.My_Question))),
            (IntStringBean(mipmap.feedback, UIUtils.getString(R.string.My_FeedBack))),
            (IntStringBean(mipmap.certification, UIUtils.getString(R.string.real_name)))
    )

    /**
     * Created on first access with an empty list. initView fills it from studyTool, and
     * haveMessage later updates position 4 with the matching studyTool entry.
     */
    val mAdapter: MyStudyToolAdapter by lazy {
        MyStudyToolAdapter(mActivity, arrayListOf())
    }


    /**
     * When the cached bean is null, nothing here runs, so isHaveActivity stays false and
     * activityBg stays "". The badge and activity photo views are shown only for non-empty URLs,
     * and hidden otherwise.
     */
    override fun initData() {
        FunctionUtils.getActivityAllImageAndColorBean(aCache)?.apply {
            if (data.user_icon.isNotEmpty()) {
                Frag_My_Flag.visi()
                GlideUtils.load(mActivity, data.user_icon, Frag_My_Flag)
            } else {
                Frag_My_Flag.gone()
            }
            if (data.user_img.isNotEmpty()) {
                Frag_My_UserPhoto_Activity.visi()
                GlideUtils.load(mActivity, data.user_img, Frag_My_UserPhoto_Activity)
            } else {
                Frag_My_UserPhoto_Activity.gone()
            }
            // Both fields come from the same null-or-empty test. For example, user_bg "x.png"
            // gives true and "x.png", while null or "" gives false and "". That way activityBg is
            // only read when isHaveActivity is true.
            isHaveActivity = !(data.user_bg == null || data.user_bg.isEmpty())
            activityBg = if (data.user_bg == null || data.user_bg.isEmpty()) {
                ""
            } else {
                data.user_bg
            }
        }
    }

    /**
     * Four columns, so the ten studyTool entries lay out as rows of 4, 4 and 2.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        Frag_My_StudyTool.gridManager(4)
        Frag_My_StudyTool.adapter = mAdapter
        mAdapter.updateList(studyTool)
    }

    /**
     * canLoadData and onResume both refresh. The loginState check inside refreshUserData stops
     * repeated calls from reloading images when the login state is unchanged.
     */
    override fun canLoadData() {
        refreshUserData()
    }

    override fun onResume() {
        super.onResume()
        refreshUserData()
    }

    override fun initListener() {

        // 扫一扫
        Frag_My_Clean.setOnDoubleClickListener {
            // The scanner opens only when the callback reports true. Otherwise one warning lists
            // both the camera and location permission messages.
            Utils.requestLocationAndCameraPermission {
                if (it) {
                    toScanQrCode(mActivity, 6)
                } else {
                    RxToast.warning(UIUtils.getString(R.string.Camera_permission_error) + "\n" + UIUtils.getString(R.string.Address_permission_error))
                }
            }
        }

        // 消息通知
        Frag_My_Message.setOnDoubleClickListener { toMessageNotice(mActivity) }

        // 系统设置
        Frag_My_Setting.setOnDoubleClickListener { toSetting(mActivity) }

        // 个人资料
        Frag_My_UserPhoto.setOnDoubleClickListener {
            // The picker opens only when isNeedLogin returns true. onActivityResult handles only
            // request code 5, the same number passed first to setConfig here.
            if (YxsDisplay.isNeedLogin(mActivity)) {
                ImageSelectorUtils.getInstance(mActivity).setLoader().setConfig(5, 1, false, false)
            }
        }

        // 设置用户昵称
        Frag_My_UserName.setOnDoubleClickListener {
            if (YxsDisplay.isNeedLogin(mActivity)) {
                // After the dialog finishes, the nickname is reread from the stored
                // "user_nickname" rather than taken from the dialog.
                FunctionUtils.showUpdateUserNameDialog(mActivity) { Frag_My_UserName.text = YxsSpUtils.getString("user_nickname") }
            }
        }

        // 每日签到
        Frag_My_ClockIn.setOnDoubleClickListener { toClockIn(mActivity) }

        // 已购课程
        Frag_My_AlreadyBought.setOnDoubleClickListener { toAlreadyBoughtCourse(mActivity) }

        // 我的下载
        Frag_My_Downloaded.setOnDoubleClickListener { toDownLoadLevelOneActivity(mActivity) }

        // 错题本
        Frag_My_Wrong.setOnDoubleClickListener { toErrorQuestion(mActivity) }

        // 播放记录
        Frag_My_Record.setOnDoubleClickListener { toAllPlayRecord(mActivity) }

        // 学习工具的点击事件
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            // Entries are matched by their display text, not by position, so each branch must use
            // the same string resource as the studyTool entry. A title with no branch does
            // nothing.
            override fun click(bean: IntStringBean, position: Int) {
                when (bean.string) {
                    UIUtils.getString(R.string.My_Class) -> toMyShift(mActivity) // 我的班次
                    UIUtils.getString(R.string.My_Order) -> toMyOrder(mActivity) // 我的订单
                    UIUtils.getString(R.string.My_Address) -> toMyAddress(mActivity) // 我的地址
                    UIUtils.getString(R.string.My_FaceClass) -> toMyFaceTeach(mActivity) // 我的面教
                    UIUtils.getString(R.string.My_Teacher) -> toMyHeardTeacherGroupChat(mActivity) // 班主任授课群
                    UIUtils.getString(R.string.My_StudentPayCost) -> toStudentPayCost(mActivity) // 学生缴费
                    UIUtils.getString(R.string.My_Collect) -> toCollection(mActivity) // 我的收藏
                    UIUtils.getString(R.string.My_Question) -> toHelpCenter(mActivity) // 常见问题
                    UIUtils.getString(R.string.My_FeedBack) -> toAskQuestion(mActivity) // 意见反馈 提问
                    UIUtils.getString(R.string.real_name) -> toRealNameAuth(mActivity)  // 实名认证
                }
            }

            // other and third only defer to the interface defaults.
            override fun other(bean: IntStringBean, i: Int) {
                super.other(bean, i)
            }

            override fun third(bean: IntStringBean, i: Int) {
                super.third(bean, i)
            }
        })

        // Registration here is undone in onDestroy.
        EventBus.getDefault().register(this)

    }

    /**
     * The default null lets refreshUserData call this directly. Events whose tag is not 4 are
     * ignored. Index 4 is the My_Teacher entry in studyTool.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun haveMessage(event: MessageEvent? = null) {

        if (event == null || event.tag == 4) {
            // Both branches set the haveMessage flag on the same entry and refresh position 4 with
            // payload "update"; only the flag value differs.
            FunctionUtils.getLastMessageIsRead {
                if (it) {
                    studyTool[4].apply {
                        haveMessage = true
                        mAdapter.updateItem(4, this, "update")
                    }
                } else {
                    studyTool[4].apply {
                        haveMessage = false
                        mAdapter.updateItem(4, this, "update")
                    }
                }
            }
        }
    }


    /**
     * 根据登陆状态进行显示跟隐藏
     */
    private fun refreshUserData() {

        //若View为空则表示，布局文件还没被加载到Activity中，故不能向下进行。
        if (rootView == null) {
            // Without a root view, the synthetic view lookups below would have nothing to find.
            return
        }

        val login = FunctionUtils.isLogin()

        // A null loginState forces the first draw. After that the header is repainted only when
        // login flips. For example, after signing in, true differs from the stored false, so it
        // redraws.
        if (loginState == null || login != loginState) {
            if (login) {
                // 若用户已经登录，则显示用户昵称
                Frag_My_UserName.text = YxsSpUtils.getString("user_nickname")
                // The -50f dimming applies only over the user's own background, not over an
                // activity background. Logging out resets it to 0f.
                if (!isHaveActivity) Frag_My_TopBG.setLight(-50f)
            } else {
                // 若用户没有登录，则显示“立即登录”
                Frag_My_UserName.text = "立即登录"
                Frag_My_TopBG.setLight(0f)
            }

            // Logged in with a stored photo: circular avatar, and the top background uses
            // activityBg if present, else a blurred copy of the photo. In every other case:
            // default avatar, plus activityBg or the bundled frag_my_back drawable.
            if (login && YxsSpUtils.getString("user_photo").isNotEmpty()) {
                GlideUtils.loadCircle(mActivity, YxsSpUtils.getString("user_photo"), mipmap.the_default_avatar, Frag_My_UserPhoto)
                if (isHaveActivity) {
                    Glide.with(mActivity).load(activityBg).into(Frag_My_TopBG)
                } else {
                    Glide.with(mActivity).load(YxsSpUtils.getString("user_photo")).apply(RequestOptions().transform(BlurTransformation())).into(Frag_My_TopBG)
                }

            } else {
                GlideUtils.load(mActivity, mipmap.the_default_avatar, Frag_My_UserPhoto)
                GlideUtils.load(mActivity, if (isHaveActivity) activityBg else drawable.frag_my_back, Frag_My_TopBG)
            }

            // Stored only after drawing, so the next call compares against what is on screen.
            loginState = login
        }

        // Checked on every call, outside the loginState block. The sign-in icon needs both the
        // stored flag and an active login.
        Frag_My_ClockIn.setImageResource(if (YxsSpUtils.getBoolean("user_is_sign_id") && login) mipmap.clock_in else mipmap.no_clock_in)

        // my_have_message is a one-shot flag: it is read here and cleared right after, so
        // MainActivity is told only on the first refresh after it is set. The host activity must
        // be MainActivity for this cast.
        if (YxsSpUtils.getBoolean("my_have_message")) {
            (mActivity as MainActivity).haveMessage()
        } else {
            (mActivity as MainActivity).noMessage()
        }
        YxsSpUtils.putBoolean("my_have_message", false)

        // A stored 12.5 displays as "¥ 12.5".
        Frag_My_Money.text = "¥ ${YxsSpUtils.getFloat("user_money")}"

        // Runs the unread check on every refresh, without waiting for an EventBus event.
        haveMessage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and results without data are ignored. With several picked paths,
        // only the first is used.
        if (requestCode == 5 && data != null) {
            val files = data.getStringArrayListExtra("result")
            if (files.isNullOrEmpty()) {
                return
            } else {
                // 刷新图片
                val bitmap: Bitmap = try {
                    // Scales the picture to fit 400 by 400 at quality 80. A NullPointerException
                    // shows a warning and abandons the upload.
                    RxTool.FormatBitmap(activity, 400f, 400f, 80, files[0])
                } catch (e: NullPointerException) {
                    RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
                    return
                }
                // Sends the user_ID value as user_id and the compressed bitmap, written to a file,
                // as uploadfile.
                OkGo.post<String>(Urls.UPDATE_USER_PHOTO).params("user_id", YxsSpUtils.getString("user_ID")).addFileParams("uploadfile", mutableListOf(YxsUtils.BitmapToFile(mActivity, bitmap))).execute(object : MyStringCallBack() {
                    override fun success(body: String) {
                        // Code 100 is treated as success. The new picture URL is read from
                        // user_pic and stored as user_photo before the avatar is reloaded, and the
                        // blurred background too when there is no activity background.
                        if (YxsUtils.getCode(body) == 100) {
                            YxsSpUtils.putString("user_photo", YxsUtils.getMessage(body, "user_pic"))
                            GlideUtils.loadCircle(mActivity, YxsUtils.getMessage(body, "user_pic"), mipmap.the_default_avatar, Frag_My_UserPhoto)
                            // The blur here uses radius 25, while refreshUserData uses the default
                            // BlurTransformation.
                            if (!isHaveActivity) Glide.with(mActivity).load(YxsSpUtils.getString("user_photo")).apply(RequestOptions().transform(BlurTransformation(25))).into(Frag_My_TopBG)
                        } else {
                            RxToast.error(UIUtils.getString(R.string.Net_error))
                        }
                        // Runs whichever code the body carries, but only inside the success
                        // callback.
                        YxsUtils.DeleteCacheFile()
                    }
                })
            }

        }
    }

    /**
     * Set by initData and read only when isHaveActivity is true; "" when there is no activity
     * background.
     */
    private var activityBg: String = ""

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initListener so the fragment stops receiving
        // MessageEvent after destruction.
        EventBus.getDefault().unregister(this)
    }


}

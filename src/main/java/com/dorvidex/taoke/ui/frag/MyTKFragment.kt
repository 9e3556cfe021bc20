/*
 * Builds the user's profile page from values stored in shared preferences: login state, nickname,
 * photo and balance. It restyles the top bar as the page scrolls and sends taps on its entries to
 * other screens through YxsTKDisplay. refreshUserData runs from both canLoadData and onResume, but
 * rebuilds the login-dependent views only when the login state differs from the cached loginState.
 * An EventBus subscription, active from initListener until onDestroy, refreshes the class-group
 * unread badge. onActivityResult takes the photo picked for request code 5, uploads a downscaled
 * copy, then updates the avatar and the blurred header background.
 */
package com.dorvidex.taoke.ui.frag

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ImageSelectorUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.lzy.okgo.OkGo
import com.vondear.rxtools.RxTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.XYTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.frag_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.frag_my)
class MyTKFragment : BaseCoreFragment() {

    /**
     * Height of the top bar, measured in initView after layout; while it is still 0 the scroll
     * check compares against 1.
     */
    private var mHeight = 0
    /**
     * Null means refreshUserData has not run yet, which forces the first full update of the
     * login-dependent views.
     */
    private var loginState: Boolean? = null
    private val showColor by lazy { UIUtils.getColor(R.color.color_333333) }
    /**
     * White serves twice: as the opaque bar background, and as the text colour while the bar is
     * transparent.
     */
    private val goneColor by lazy { UIUtils.getColor(R.color.white) }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        Frag_My_Clean.typeface = XYTKUtils.getTextFont(mActivity)
        Frag_My_Message.typeface = XYTKUtils.getTextFont(mActivity)
        Frag_My_Setting.typeface = XYTKUtils.getTextFont(mActivity)

        // post waits until the bar has been laid out; reading height directly in initView would
        // give 0.
        Frag_My_BottomView.post {
            mHeight = Frag_My_BottomView.height
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        // Switch the top bar style once the user name scrolls under it
        Frag_My_Scroll.setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            // Compares the name's on-screen top with the bar height: with mHeight 150, a top of
            // 120 passes 120 < 151, so the bar turns white and the second name appears; a top of
            // 200 keeps the bar transparent.
            override fun onScrollChanged(scrollView: JudgeNestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                val loc = IntArray(2)
                Frag_My_UserName.getLocationOnScreen(loc)
                if (loc[1] < mHeight + 1) {
                    Frag_My_BottomView.setBackgroundColor(goneColor)
                    Frag_My_UserName2.visi()
                    Frag_My_Clean.setTextColor(showColor)
                    Frag_My_Message.setTextColor(showColor)
                    Frag_My_Setting.setTextColor(showColor)
                } else {
                    Frag_My_BottomView.setBackgroundColor(UIUtils.getColor(R.color.transparent))
                    Frag_My_UserName2.gone()
                    Frag_My_Clean.setTextColor(goneColor)
                    Frag_My_Message.setTextColor(goneColor)
                    Frag_My_Setting.setTextColor(goneColor)
                }
            }
        })

        // Scanning needs both camera and location permission; if either is refused, one toast
        // shows both permission messages.
        Frag_My_Clean.setOnDoubleClickListener {
            Utils.requestLocationAndCameraPermission {
                if (it) {
                    YxsTKDisplay.toScanQrCode(mActivity, 6)
                } else {
                    RxToast.warning(UIUtils.getString(R.string.Camera_permission_error) + "\n" +
                            UIUtils.getString(R.string.Address_permission_error))
                }
            }
        }
        Frag_My_Message.setOnDoubleClickListener {
            YxsTKDisplay.toMessageNotice(mActivity)
        }
        Frag_My_Setting.setOnDoubleClickListener {
            YxsTKDisplay.toSetting(mActivity)
        }
        // The picker opens only when isNeedLogin returns true; its first setConfig argument, 5, is
        // the same value onActivityResult checks as requestCode.
        Frag_My_UserPhoto.setOnDoubleClickListener {
            if (YxsTKDisplay.isNeedLogin(mActivity)) {
                ImageSelectorUtils.getInstance(mActivity).setLoader().setConfig(5, 1, false, false)
            }
        }
        Frag_My_UserName.setOnDoubleClickListener {
            if (YxsTKDisplay.isNeedLogin(mActivity)) {
                // The callback re-reads the nickname from preferences, and only the main name
                // label is updated here.
                FunctionTKUtils.showUpdateUserNameDialog(mActivity) {
                    Frag_My_UserName.text = YxsSpUtils.getString("user_nickname")
                }
            }
        }

        Frag_My_ClockIn.setOnDoubleClickListener {
            YxsTKDisplay.toClockIn(mActivity)
        }

        Frag_My_AlreadyBought.setOnDoubleClickListener {
            YxsTKDisplay.toAlreadyBoughtCourse(mActivity)
        }
        Frag_My_Downloaded.setOnDoubleClickListener {
            YxsTKDisplay.toDownLoadLevelOneActivity(mActivity)
        }
        Frag_My_Wrong.setOnDoubleClickListener {
            YxsTKDisplay.toErrorQuestion(mActivity)
        }
        Frag_My_Record.setOnDoubleClickListener {
            YxsTKDisplay.toAllPlayRecord(mActivity)
        }
        Frag_My_Collect.setOnDoubleClickListener {
            YxsTKDisplay.toCollection(mActivity)
        }
        Frag_My_Order.setOnDoubleClickListener {
            YxsTKDisplay.toMyOrder(mActivity)
        }
        Frag_My_Coupons.setOnDoubleClickListener {
            YxsTKDisplay.toCollection(mActivity)
        }
        Frag_My_ClassHeard.setOnDoubleClickListener {
            YxsTKDisplay.toMyHeardTeacherGroupChat(mActivity)
        }
        Frag_My_FaceClass.setOnDoubleClickListener {
            YxsTKDisplay.toMyFaceTeach(mActivity)
        }
        Frag_My_Shift.setOnDoubleClickListener {
            YxsTKDisplay.toMyShift(mActivity)
        }
        Frag_My_PayCost.setOnDoubleClickListener {
            YxsTKDisplay.toStudentPayCost(mActivity)
        }
        Frag_My_Address.setOnDoubleClickListener {
            YxsTKDisplay.toMyAddress(mActivity)
        }
        Frag_My_Question.setOnDoubleClickListener {
            YxsTKDisplay.toHelpCenter(mActivity)
        }
        Frag_My_FeedBack.setOnDoubleClickListener {
            YxsTKDisplay.toAskQuestion(mActivity)
        }
        Frag_My_Authentication.setOnDoubleClickListener {
            YxsTKDisplay.toRealNameAuth(mActivity)
        }

        Frag_My_Login.setOnDoubleClickListener {
            YxsTKDisplay.isNeedLogin(mActivity)
        }
        Frag_My_Register.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putInt("finish", 1)
            YxsTKDisplay.toRegisterActivity(mActivity, false, bundle)
        }

        // Stays registered until onDestroy; haveMessage is the subscriber method that EventBus
        // delivers to.
        EventBus.getDefault().register(this)
    }

    /**
     * Both first loading and every resume run the same refresh.
     */
    override fun canLoadData() {
        refreshUserData()
    }

    override fun onResume() {
        super.onResume()
        refreshUserData()
    }

    /**
     * The null default lets refreshUserData call this directly; a null event or tag 4 queries the
     * read state, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun haveMessage(event: MessageTKEvent? = null) {
        if (event == null || event.tag == 4) {
            FunctionTKUtils.getLastMessageIsRead {
                if (it) {
                    Frag_My_ClassHeard.haveNewMessage()
                } else {
                    Frag_My_ClassHeard.noMessage()
                }
            }
        }
    }

    private fun refreshUserData() {
        // Skipped before the view exists, because the synthetic view references would be null.
        if (rootView == null) {
            return
        }

        val login = FunctionTKUtils.isLogin()
        // Example: the first call moves null to true and writes the nickname; later calls that
        // still see true skip this block, so a nickname changed elsewhere is not picked up here.
        if (loginState == null || login != loginState) {
            if (login) {
                Frag_My_UserName.text = YxsSpUtils.getString("user_nickname")
                Frag_My_UserName2.text = YxsSpUtils.getString("user_nickname")
                Frag_My_Login.gone()
                Frag_My_Register.gone()
                Frag_My_slogan.visi()
            } else {
                Frag_My_UserName.text = "立即登录"
                Frag_My_UserName2.text = "立即登录"
                Frag_My_Login.visi()
                Frag_My_Register.visi()
                Frag_My_slogan.gone()
            }
            // The stored photo is drawn as a circle only when logged in and the URL is non-empty;
            // otherwise the default avatar is shown.
            if (login && YxsSpUtils.getString("user_photo").isNotEmpty()) {
                GlideUtils.loadCircle(mActivity, YxsSpUtils.getString("user_photo"), R.mipmap.the_default_avatar, Frag_My_UserPhoto)
            } else {
                GlideUtils.load(mActivity, R.mipmap.the_default_avatar, Frag_My_UserPhoto)
            }
            loginState = login
        }

        Frag_My_ClockIn.setImageResource(R.mipmap.clock_in)

        // The flag is read and then cleared, so the main activity badge reflects it once per time
        // it is set; the cast throws if the host activity is not MainTKActivity.
        if (YxsSpUtils.getBoolean("my_have_message")) {
            (mActivity as MainTKActivity).haveMessage()
        } else {
            (mActivity as MainTKActivity).noMessage()
        }
        YxsSpUtils.putBoolean("my_have_message", false)

        // Uses Float's default text form, e.g. 12.5 becomes "¥ 12.5" and 10 becomes "¥ 10.0".
        Frag_My_Money.text = "¥ ${YxsSpUtils.getFloat("user_money")}"

        haveMessage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's request code is handled; a missing or empty "result" list ends the
        // method without uploading.
        if (requestCode == 5 && data != null) {
            val imgs = data.getStringArrayListExtra("result")
            if (imgs == null || imgs.isEmpty()) {
                return
            }
            val bitmap: Bitmap
            try {
                // The first picked path is converted with bounds 400 by 400 and 80; only a
                // NullPointerException is caught, showing a toast instead of uploading.
                bitmap = RxTool.FormatBitmap(activity, 400f, 400f, 80, imgs[0])
            } catch (e: NullPointerException) {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
                return
            }
            // Multipart upload of the user id plus the converted file under the field
            // "uploadfile".
            OkGo.post<String>(Urls.UPDATE_USER_PHOTO)
                    .params("user_id", YxsSpUtils.getString("user_ID"))
                    .addFileParams("uploadfile", mutableListOf(YxsUtils.BitmapToFile(mActivity, bitmap)))
                    .execute(object : MyStringCallBack() {
                        override fun success(body: String) {
                            // Code 100 counts as success: the returned picture URL is saved first,
                            // and the views are touched only if the fragment still has its view.
                            if (YxsUtils.getCode(body) == 100) {
                                YxsSpUtils.putString("user_photo", YxsUtils.getMessage(body, "user_pic"))
                                if (view != null) {
                                GlideUtils.loadCircle(mActivity, YxsUtils.getMessage(body, "user_pic"), R.mipmap.the_default_avatar, Frag_My_UserPhoto)
                                // The header background reuses the saved photo URL with a blur
                                // radius of 25.
                                Glide.with(mActivity)
                                        .load(YxsSpUtils.getString("user_photo"))
                                        .apply(RequestOptions().transform(BlurTransformation(25)))
                                        .into(Frag_My_TopBG)
                                }
                            } else {
                                RxToast.error(UIUtils.getString(R.string.Net_error))
                            }
                            // Cache cleanup runs whether or not the code was 100.
                            YxsUtils.DeleteCacheFile()
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initListener so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}

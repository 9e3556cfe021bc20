/*
 * Shows the details of one live broadcast and lets the user book it. initView reads the live id
 * and state from the "bean_name" bundle. initData posts them to LIVE_DETAILS, and setData fills
 * the views and the booking button from the reply. A booking that succeeds opens a share dialog,
 * restyles the button and sets result 999 for the caller. From that dialog, a second dialog can
 * share this live id.
 */
package com.dorvidex.taoke.ui.act.live

import android.content.Intent
import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.LiveDetailsTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import com.dorvidex.taoke.utils.dialog.ShareTKDialog
import com.dorvidex.taoke.utils.dialog.ShareToTKDialog
import kotlinx.android.synthetic.main.act_live_appointment.*

@ContentView(value = R.layout.act_live_appointment)
class LiveAppointmentTKActivity : BaseCoreActivity() {
    /***直播ID***/
    lateinit var liveID: String
    // Passed unchanged to faceLiveAppointment with each booking request.
    lateinit var state: String
    // Built lazily, so the dialog exists only after the first share click; its type is fixed to
    // LIVE.
    private val shareToDialog: ShareToTKDialog by lazy {
        ShareToTKDialog(mActivity).apply {
            shareType = ShareToTKDialog.LIVE
        }
    }
    /***分享弹窗***/
    lateinit var shareDialog: ShareTKDialog

    override fun initListener() {
        Act_Live_Back.setOnDoubleClickListener {
            mActivity.finish()
        }
        Act_Live_toAppointment.setOnDoubleClickListener {
            // Booking goes on only when isNeedLogin returns true; otherwise the click does nothing
            // more.
            if (!YxsTKDisplay.isNeedLogin(mActivity)) {
                return@setOnDoubleClickListener
            }
            // The callback gets a string code; only "1" counts as a successful booking.
            GetDataTKUtils.faceLiveAppointment(1, liveID, state) {
                if (it == "1") {
                    shareDialog.show()
                    shareDialog.setMessageText("学习·遇见更美好的自己\n中建在线，专注教育十三年")
                    shareDialog.setTitleText(UIUtils.getString(R.string.orderSuccess))
                    shareDialog.setTopBackGround(R.mipmap.bg_make_an_appointment)
                    shareDialog.setShareButtonBackGround()
                    // The button is restyled here from the reply, without fetching the details
                    // again.
                    Act_Live_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
                    Act_Live_toAppointment.text = UIUtils.getString(R.string.alreadyToOrder)
                    // The caller receives result code 999 with extra "state" set to "1", so it can
                    // mark this live as booked.
                    val intent = Intent()
                    intent.putExtra("state", it)
                    setResult(999, intent)
                }
            }
        }
        // The share button inside the booking dialog opens the second dialog, loaded with this
        // live's id.
        shareDialog.setShareListener(object : ShareTKDialog.OnClickShare {
            override fun click() {
                shareToDialog.shareID = liveID
                shareToDialog.show()
            }
        })
    }

    override fun initData() {
        requestData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        shareDialog = ShareTKDialog(mActivity)
        // Both the bundle and its "id" and "state" keys must be present; the !! operators throw if
        // any is missing.
        liveID = intent.getBundleExtra("bean_name")!!.getString("id")!!
        state = intent.getBundleExtra("bean_name")!!.getString("state")!!
        // The banner result is ignored, because the callback is empty.
        GetDataTKUtils.requestHomeBannerData {}
    }

    private fun requestData() {
        val map = defaultHashMap()
        map["id"] = liveID
        map["user_id"] = YxsSpUtils.getString("user_ID")
        // The request carries the md5 signature of the same map as a separate argument, so every
        // field must be put in the map before signing.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LIVE_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(back: String) {
                KLog.e("yxs", "直播立即预约返回：$back")
                // A code of 100 means success; any other code shows the server's message as an
                // error toast.
                if (YxsUtils.getCode(back) == 100) {
                    val bean = YxsUtils.gsonUtils(back, LiveDetailsTKBean::class.java) as LiveDetailsTKBean
                    setData(bean.data)
                } else {
                    RxToast.error(YxsUtils.getMessage(back))
                }
            }
        })
    }

    private fun setData(data: LiveDetailsTKBean.DataBean) {
        GlideUtils.load(mActivity, data.zb_kcimg, Act_Live_BG)
        GlideUtils.loadCircle(mActivity, data.ls_pic, Act_Live_Teacher_Img)
        Act_Live_Teacher_Name.text = data.zb_ls
        Act_Live_Teacher_Msg.text = data.ls_jj
        GlideUtils.load(mActivity, data.zb_xcimg, Act_Live_Introduce)
        // is_yy "1" means this user has already booked: the button turns grey and is disabled. Any
        // other value gives the orange "book" button.
        if (data.is_yy == "1") {
            Act_Live_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
            Act_Live_toAppointment.text = UIUtils.getString(R.string.alreadyToOrder)
            Act_Live_toAppointment.isEnabled = false
        } else {
            Act_Live_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.yellow_f64c0f))
            Act_Live_toAppointment.text = UIUtils.getString(R.string.toOrder)
        }
    }
}

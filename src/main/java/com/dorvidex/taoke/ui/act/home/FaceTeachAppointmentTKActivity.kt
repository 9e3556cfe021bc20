/*
 * Shows the details of one face-to-face class and lets the user book it or confirm attendance with
 * a button. The class id and a state string come from the "bean_name" bundle extra. initData posts
 * that id, and on success setData fills the views and sets the button from the server's is_yy
 * field. The button listener calls GetDataTKUtils.faceLiveAppointment and feeds the returned state
 * back into refreshButtonState. successState and isSuccess carry that outcome to the title bar's
 * back handler, which reports it to the caller with result code 8.
 */
package com.dorvidex.taoke.ui.act.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.taoke.Bean.FaceTeachDetailsTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import com.dorvidex.taoke.utils.dialog.ShareTKDialog

@ContentView(R.layout.act_face_teach_appointment)
class FaceTeachAppointmentTKActivity:BaseCoreActivity() {
    /**
     * Assigned in initView; the booking callback calls show() on it, so any use before initView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var shareDialog: ShareTKDialog
    /**
     * Stays "-1" until a booking callback returns a state, then becomes the "state" extra in the
     * result Intent.
     */
    var successState = "-1"
    /**
     * Only set by the booking callback, so leaving through the title bar without booking sets no
     * result.
     */
    var isSuccess = false
    var faceID = ""
    override fun initView(savedInstanceState: Bundle?) {
        shareDialog = ShareTKDialog(mActivity as Context)
        // The !! throws NullPointerException if the bundle or its "classID" key is missing.
        faceID = intent.getBundleExtra("bean_name")?.getString("classID")!!
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.face_appointment),goBackListener = {
            if (isSuccess) {
                // Result code 8 with the latest state, e.g. "1" after a booking that returned "1".
                setResult(8, Intent().putExtra("state",successState))
            }
            finish()
        })
    }

    override fun initData() {
        requestData()
    }

    /**
     * Only delegates, so the hardware back key skips the title bar handler; the caller still gets
     * the result because the booking callback sets it too.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
    override fun initListener() {
        findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).setOnDoubleClickListener {
            // Sends 2, the class id and the bundle's "state" string (!! throws if absent); the
            // callback's argument is the new state.
            GetDataTKUtils.faceLiveAppointment(2,faceID,intent.getBundleExtra("bean_name")?.getString("state")!!) {
                isSuccess = true
                successState = it
                // Only "1" and "2" show the dialog, with different title and message text; any
                // other value still updates the result and the button.
                if ("1" == it || "2" == it) {
                shareDialog.show()
                if ("1" == it) {
                    shareDialog.setTitleText(UIUtils.getString(R.string.orderSuccess))
                    shareDialog.setMessageText("保持手机畅通，我们会电话联系您\n学海课堂，专注教育十三年")
                } else {
                    shareDialog.setTitleText("上课成功")
                    shareDialog.setMessageText("学习·遇见更美好的自己\n学海课堂，专注教育十三年")
                }
                shareDialog.setTopBackGround(R.mipmap.bg_make_an_appointment)
                shareDialog.setShareButtonBackGround()
                }
                // Set immediately so the result survives however the screen is closed.
                setResult(8, Intent().putExtra("state",successState))
                refreshButtonState(it)
            }
        }
    }

    private fun requestData() {
        val params = defaultHashMap()
        // Same bundle value as faceID, read again here.
        params["id"] = intent.getBundleExtra("bean_name")?.getString("classID")!!
        // The last argument is an MD5 of the same params map.
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.FACE_TEACH_DETAILS, params, Utils.md5(params),
            object : MyStringCallBack() {
                override fun success(result: String) {
                    KLog.e("yxs", "面授课详情返回：$result")
                    // Only code 100 fills the page; any other code hides these views and shows the
                    // error text and no_face_class image instead.
                    if (YxsUtils.getCode(result) == 100) {
                        Utils.visibleLayout(
                            mActivity as Activity, intArrayOf(R.id.Act_Web_WebView, R.id.Act_percent, R.id.Act_Web_Title,
                            R.id.Act_Live_Scroll, R.id.Act_Web_Bottom)
                        )
                        // The cast assumes gsonUtils returns a FaceTeachDetailsTKBean for this
                        // class.
                        val bean = YxsUtils.gsonUtils(result, FaceTeachDetailsTKBean::class.java) as FaceTeachDetailsTKBean
                        setData(bean.data)

                    } else {
                        Utils.goneLayout(
                            mActivity as Activity, intArrayOf(R.id.Act_Web_WebView, R.id.Act_percent, R.id.Act_Web_Title,
                            R.id.Act_Live_Scroll, R.id.Act_Web_Bottom),
                            UIUtils.getString(R.string.UnKnown_error), R.mipmap.no_face_class
                        )
                    }
                }
            })
    }

    private fun setData(bean: FaceTeachDetailsTKBean.DataBean) {
        findViewById<TextView>(R.id.Act_FaceTeach_Title).text = bean.title
        findViewById<TextView>(R.id.Act_FaceTeach_msg).text = "简介：${bean.brief}"
        findViewById<TextView>(R.id.Act_FaceTeach_Time).text = YxsUtils.SetTextColor("上课时间：${bean.ms_sj}", 0, bean.ms_sj.length, "#333333")
        findViewById<TextView>(R.id.Act_FaceTeach_Address).text = YxsUtils.SetTextColor("上课地点：${bean.address}", 0, bean.address.length, "#333333")
        findViewById<TextView>(R.id.Act_FaceTeach_Teacher).text = YxsUtils.SetTextColor("主讲老师：${bean.ms_ls}", 0, bean.ms_ls.length, "#333333")
        GlideUtils.load(mActivity as Context,bean.ms_xcimg,findViewById(R.id.Act_FaceTeach_Introduce))
        // The server's is_yy value sets the button's first state, using the same codes as the
        // booking callback.
        refreshButtonState(bean.is_yy)
    }

   /**
    * "0" and "3" show an orange actionable label, while "1" and "2" show grey and disable the
    * button. No branch sets isEnabled back to true, so once disabled it stays disabled. Unknown
    * values leave the button unchanged.
    */
   fun refreshButtonState(state:String){
        when (state) {
            "0" -> {
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).text = UIUtils.getString(R.string.toOrder)
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).setBackgroundColor(
                    UIUtils.getColor(
                        R.color
                            .yellow_f64c0f
                    )
                )
            }
            "1" -> {
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).text = UIUtils.getString(R.string.alreadyToOrder)
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).setBackgroundColor(
                    UIUtils.getColor(
                        R.color.black_999999
                    )
                )
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).isEnabled = false
            }
            "2" -> {
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).text = UIUtils.getString(R.string.alreadySure)
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).setBackgroundColor(
                    UIUtils.getColor(
                        R.color.black_999999
                    )
                )
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).isEnabled = false
            }
            "3" -> {
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).text = "确认上课"
                findViewById<TextView>(R.id.Act_FaceTeach_toAppointment).setBackgroundColor(
                    UIUtils.getColor(
                        R.color
                            .yellow_f64c0f
                    )
                )
            }
        }
    }
}

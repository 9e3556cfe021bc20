/*
 * Shows the course behind a pasted command and opens it for playback. Each call to show() posts
 * classID to the details endpoint. A successful reply fills in the cover image and title and
 * stores the course id in id. The open button starts the play screen only once id is set, and
 * otherwise shows a loading toast.
 */
package com.dorvidex.taoke.utils.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

class PasteCommandTKDialog(val ctx: Context, var classID: String) :
    AlertDialog(ctx, R.style.CustomDialog) {
    lateinit var rootView: View
    /**
     * Stays empty until a reply with code 100 arrives, which gates the open button.
     */
    var id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Neither back nor an outside touch closes it, so the close button is the only way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        rootView = View.inflate(ctx, R.layout.dialog_past_command, null)
        setContentView(rootView)

        window?.attributes?.apply {
            this.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
            this.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }

        val close = rootView.findViewById<ImageView>(R.id.Dialog_PastCommand_Close)
        close.setOnDoubleClickListener {
            dismiss()
        }

        val open = rootView.findViewById<TextView>(R.id.Dialog_PastCommand_Open)
        open.setOnDoubleClickListener {
            KLog.e("yxs", "口令使用的ClassID：${classID}")

            if (id.isNotEmpty()) {
                // The context must be an Activity, or this cast throws.
                YxsTKDisplay.toPlayActivity(ctx as Activity, bundle = Bundle().apply {
                    putString("name", "data")
                    putString("classID", id)
                })
                dismiss()
            } else {
                RxToast.info("加载中•••")
            }
        }

    }

    override fun show() {
        super.show()
        // Runs after super.show() because onCreate, which inflates rootView, is called during the
        // first show; requesting earlier could reach rootView before it is set.
        requestData()
    }

    fun requestData() {
        val map = defaultHashMap()
        map["id"] = classID

        val okGo = MyOkGoUtils.getInstance()
        // The request is signed with an md5 of the same parameter map it sends.
        okGo.postloadData(Urls.PAST_COMMAND_GET_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                // Any other code leaves id empty, so open keeps showing the loading toast.
                if (YxsUtils.getCode(body) == 100) {
                    // A reply that arrives after the dialog closed is dropped, so its views are
                    // not touched.
                    if (!isShowing) {
                        return
                    }
                    val data = YxsUtils.getJsonObject(body, "data").toString()

                    val image = rootView.findViewById<ImageView>(R.id.Dialog_PastCommand_Image)
                    GlideUtils.load(ctx, YxsUtils.getMessage(data, "pic"), R.mipmap.bg_default_course, image)

                    val title = rootView.findViewById<TextView>(R.id.Dialog_PastCommand_Title)
                    title.text = "${YxsUtils.getMessage(data, "bt")}\n${
                        YxsUtils.getMessage(
                            data,
                            "teacher"
                        )
                    }老师"

                    // The course id is read from "kc_id", while the request was sent with classID.
                    id = YxsUtils.getMessage(data, "kc_id")
                }
            }
        })
    }

    override fun dismiss() {
        // Calling dismiss on a dialog that is not showing does nothing, so repeated dismiss calls
        // are harmless.
        if (isShowing) {
            super.dismiss()
        }
    }

}

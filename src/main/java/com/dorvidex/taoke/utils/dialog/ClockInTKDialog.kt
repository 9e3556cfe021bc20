/*
 * Shows a clock-in card dialog, 80 percent of the window width with wrapped height, whose texts
 * and image are filled by setData. onCreate inflates the layout into rootView. setData therefore
 * shows the dialog first when it is not showing, so that on first use onCreate runs and rootView
 * exists before its views are looked up.
 */
package com.dorvidex.taoke.utils.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

class ClockInTKDialog(val ctx: Context) : AlertDialog(ctx, R.style.CustomDialog) {
    /**
     * Assigned only in onCreate; reading it before the dialog has been created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        rootView = View.inflate(ctx, R.layout.dialog_clock_in, null)
        setContentView(rootView)
        window?.apply {
            val mLayoutParams = attributes
            mLayoutParams?.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
            mLayoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = mLayoutParams
        }
        rootView.findViewById<ImageView>(R.id.Dialog_ClockIn_Exit)
                .apply {
                    // Apart from back, the exit image is the only control that closes the dialog,
                    // since outside touches are ignored.
                    setOnDoubleClickListener {
                        dismiss()
                    }
                }
    }

    fun setData(year: String, day: String, lunar: String, img: String, chickenSoup: String) {
        // Showing first triggers onCreate on first use, which initializes rootView for the lookups
        // below.
        if (!isShowing) show()
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_Day)
                .apply {
                    this.text = day
                }
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_Year)
                .apply {
                    this.text = year
                }
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_ChickenSoup)
                .apply {
                    this.text = chickenSoup
                }
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_Lunar)
                .apply {
                    this.text = lunar
                }
        GlideUtils.load(context, img, rootView.findViewById<ImageView>(R.id.Dialog_ClockIn_Img))
    }
}

/*
 * Shows a notice dialog that inflates its layout in onCreate and sizes itself to 80 percent of the
 * window width with wrapped height. Back closes it but outside touches do not, so the single
 * button is the only on-screen way out.
 */
package com.dorvidex.taoke.utils.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.baseutils.utils.YxsUtils
import com.dorvidex.taoke.R

class AlreadyBoughtCourseTKDialog(val ctx: Context) : AlertDialog(ctx, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val rootView = LayoutInflater.from(ctx).inflate(R.layout.dialog_already_bought_course, null, false)
        setContentView(rootView)
        window?.apply {
            val mLayoutParams = attributes
            // Width is a fraction of the window, e.g. a 1080 px window gives (1080 * 0.8).toInt()
            // = 864 px.
            mLayoutParams?.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
            mLayoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = mLayoutParams
        }
        rootView.findViewById<TextView>(R.id.Dialog_AlreadyBought_I_know)
                .setOnClickListener { dismiss() }
    }
}

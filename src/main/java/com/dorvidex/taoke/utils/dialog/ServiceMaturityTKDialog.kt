/*
 * An alert with a single dismiss button. show(title, msg) sets both texts before displaying, so
 * one instance can be reused for different notices.
 */
package com.dorvidex.taoke.utils.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * 服务到期提示
 */
class ServiceMaturityTKDialog(val ctx: Activity) : AlertDialog(ctx) {
    init {
        setButton(DialogInterface.BUTTON_POSITIVE, "我知道了") { _, _ -> }
    }

    fun show(title: String, msg: String) {
        setTitle(title)
        setMessage(msg)
        show()
    }
}

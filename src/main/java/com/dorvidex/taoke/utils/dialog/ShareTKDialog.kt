/*
 * A dialog built in code from a top image, a title, a message and a share button stacked
 * vertically. Callers fill it through the setters and register an OnClickShare. Tapping share
 * closes the dialog and then calls the listener if one is set. setShareButtonBackGround switches
 * the button to the yellow_f64c0f colour with white text.
 */
package com.dorvidex.taoke.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 预约成功弹窗：顶部图、标题、说明和分享按钮
 */
class ShareTKDialog(val ctx: Context) : Dialog(ctx, R.style.CustomDialog) {

    interface OnClickShare {
        fun click()
    }

    private var listener: OnClickShare? = null
    private val topImage = ImageView(ctx)
    private val titleText = TextView(ctx).apply {
        textSize = 18f
        gravity = Gravity.CENTER
        setTextColor(UIUtils.getColor(R.color.color_333333))
    }
    private val messageText = TextView(ctx).apply {
        textSize = 14f
        gravity = Gravity.CENTER
        setPadding(30, 20, 30, 20)
    }
    private val shareButton = TextView(ctx).apply {
        text = "分享"
        textSize = 16f
        gravity = Gravity.CENTER
        setPadding(30, 20, 30, 20)
    }

    init {
        setContentView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(UIUtils.getColor(R.color.white))
            // The image spans the full width, while the other views use default LinearLayout
            // params.
            addView(topImage, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(titleText)
            addView(messageText)
            addView(shareButton)
        })
        // The dialog is dismissed before the callback, so it is already gone when the listener
        // runs.
        shareButton.setOnDoubleClickListener {
            dismiss()
            listener?.click()
        }
    }

    fun setTitleText(text: String) {
        titleText.text = text
    }

    fun setMessageText(text: String) {
        messageText.text = text
    }

    fun setTopBackGround(res: Int) {
        topImage.setImageResource(res)
    }

    fun setShareButtonBackGround() {
        shareButton.setBackgroundColor(UIUtils.getColor(R.color.yellow_f64c0f))
        shareButton.setTextColor(UIUtils.getColor(R.color.white))
    }

    fun setShareListener(listener: OnClickShare) {
        this.listener = listener
    }
}

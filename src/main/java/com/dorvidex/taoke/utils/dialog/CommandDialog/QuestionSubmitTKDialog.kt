/*
 * A dialog with a content text and confirm and cancel buttons, built through the nested Builder.
 * Both constructors run initView, which inflates the layout, sizes the window and caches the three
 * TextViews. Builder.create then fills those cached views and hooks its listener to them, so it
 * depends on initView having already run.
 */
package com.dorvidex.taoke.utils.dialog.CommandDialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.WindowManager
import android.widget.TextView
import com.example.baseutils.utils.ScreenUtil
import com.dorvidex.taoke.R

class QuestionSubmitTKDialog : Dialog {

    var tvConfirm: TextView? = null
    var tvCancel: TextView? = null
    var tvContent: TextView? = null

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, themeStyle: Int) : super(context, themeStyle){
        initView()
    }

    /**
     * Must run after super() so the window exists. setContentView has to come before the
     * findViewById calls, or they find nothing.
     */
    private fun initView() {
        setContentView(R.layout.dialog_question_submit)
        setCanceledOnTouchOutside(true) //允许点击外部取消
        val attributes = window!!.attributes
        // Width is 86% of the screen width, truncated by toInt. For example, 1080 px gives 928.8,
        // which becomes 928.
        attributes.width = (ScreenUtil.getScreenWidth(context) * 0.86).toInt()
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT

        tvConfirm = findViewById(R.id.Dialog_Confirm)
        tvCancel = findViewById(R.id.Dialog_Cancel)
        tvContent = findViewById(R.id.Dialog_Content)
    }

    class Builder(val context: Context){

        var onClickListener: OnClickListener? = null
        var content: String? = null
        var confirmText: String? = null
        var cancelText: String? = null

        /**
         * Each setter returns the Builder through apply, so calls can be chained before create().
         */
        fun setOnClickListener_2(onClickListener: OnClickListener) = apply {
            this.onClickListener = onClickListener
        }

        fun setContent_2(content: String) = apply {
            this.content = content
        }

        fun setConfirmText_2(text: String) = apply {
            this.confirmText = text
        }

        fun setCancelText_2(text: String) = apply {
            this.cancelText = text
        }

        /**
         * Always uses the CustomDialog theme.
         */
        fun create() : QuestionSubmitTKDialog{
            val dialog = QuestionSubmitTKDialog(context, R.style.CustomDialog)

            // A null or empty content leaves whatever text the layout already holds.
            if(!TextUtils.isEmpty(content)){
                dialog.tvContent?.text = content
            }
            // A null button text falls back to "确认" for confirm and "取消" for cancel.
            dialog.tvConfirm?.text = confirmText ?: "确认"
            dialog.tvCancel?.text = cancelText ?: "取消"

            // With no listener, the buttons get no click handlers at all. Neither handler
            // dismisses the dialog itself; the listener receives the dialog so it can close it.
            onClickListener?.let {
                dialog.tvConfirm?.setOnClickListener { onClickListener?.onConfirmClick(dialog) }
                dialog.tvCancel?.setOnClickListener { onClickListener?.onCancelClick(dialog) }
            }
            return dialog
        }
    }

    interface OnClickListener{
        fun onConfirmClick(dialog: Dialog)
        fun onCancelClick(dialog: Dialog)
    }
}

/*
 * Receives the taps on the two bottom buttons of the answer-card dialog.
 */
package com.dorvidex.taoke.callback

/**
 * 答题卡弹窗底部按钮点击：交卷、答题卡
 */
interface OnBottomDialogTKClickListener {
    fun onSubmitClick()
    fun onSumClick()
}

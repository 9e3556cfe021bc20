/*
 * Receives previous-question and next-question taps, each with a page position.
 */
package com.dorvidex.taoke.callback

/**
 * 做题页上一题、下一题点击
 */
interface OnQuestionTKClickListener {
    fun onPageAt(pos: Int)
    fun onPageNext(pos: Int)
}

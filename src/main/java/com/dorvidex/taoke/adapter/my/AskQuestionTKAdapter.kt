/*
 * Shows the feedback-type labels as a single-choice list whose chosen index is held in nowChoose.
 * A tap updates nowChoose and lastChoose, redraws only the labels whose look changed, and then
 * calls onItemClick with the label text and position.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 意见反馈：反馈类型标签，单选
 */
class AskQuestionTKAdapter(val context: Context, list: MutableList<String>) : BaseRecyAdapter<String>(list) {

    /**
     * The chosen label; AskQuestionTKActivity sends l[nowChoose]. Both start at the first label.
     */
    var nowChoose = 0
    /**
     * The position that was drawn as chosen before the latest tap, kept so that label can be
     * repainted grey.
     */
    var lastChoose = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ask_question, parent, false))
    }

    override fun onBindView(itemView: View, bean: String, position: Int) {
        // Needs the root of item_ask_question to be a TextView.
        val label = itemView as TextView
        label.text = bean
        // Both branches set background and text colour, so a recycled label never keeps the look
        // of the position it showed before.
        if (position == nowChoose) {
            label.setBackgroundResource(R.drawable.radius_10_blue)
            label.setTextColor(UIUtils.getColor(R.color.white))
        } else {
            label.setBackgroundResource(R.drawable.radius_10_gray)
            label.setTextColor(UIUtils.getColor(R.color.gray_666666))
        }
        // The choice moves even without a listener, because the activity only reads nowChoose.
        label.setOnDoubleClickListener {
            nowChoose = position
            // Example: with label 0 chosen, tapping 2 redraws 2, then redraws 0 since they differ,
            // and stores 2 in lastChoose. Tapping 2 again redraws only 2.
            notifyItemChanged(nowChoose)
            if (lastChoose != nowChoose) notifyItemChanged(lastChoose)
            lastChoose = nowChoose
            onItemClick?.click(bean, position)
        }
    }
}

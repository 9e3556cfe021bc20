/*
 * Shows the study-guide subject filter as chips, one per KmzyListBean label, and keeps a single
 * chosen position. A tap first moves the choice through updatePosition, which redraws the old and
 * new chips so their colours swap, and then reports the bean to onItemClick. The parent can also
 * call updatePosition directly to mark a chip without a tap.
 */
package com.dorvidex.taoke.adapter.home.learning

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LearningTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 备考导学：科目筛选标签，记录当前选中项
 */
class LearningSubjectAdapter(val context: Context, list: MutableList<LearningTKBean.KmzyListBean>) :
    BaseRecyAdapter<LearningTKBean.KmzyListBean>(list) {

    /**
     * -1 means no chip is chosen yet.
     */
    private var nowChoosePosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subject_chip, parent, false))
    }

    override fun onBindView(itemView: View, bean: LearningTKBean.KmzyListBean, position: Int) {
        // The cast needs the root view of item_subject_chip to be a TextView; any other root
        // throws ClassCastException.
        val chip = itemView as TextView
        chip.text = bean.lb
        // Both branches set background and text colour, because a recycled chip keeps whatever
        // look it had for its previous position.
        if (position == nowChoosePosition) {
            chip.setBackgroundResource(R.drawable.radius_10_blue)
            chip.setTextColor(UIUtils.getColor(R.color.white))
        } else {
            chip.setBackgroundResource(R.drawable.radius_10_gray)
            chip.setTextColor(UIUtils.getColor(R.color.gray_666666))
        }
        chip.setOnDoubleClickListener {
            // The choice moves before the callback, so the redraw is queued even when onItemClick
            // is null.
            updatePosition(position)
            onItemClick?.click(bean, position)
        }
    }

    /**
     * 选中某个科目
     */
    fun updatePosition(position: Int) {
        // Example: with chip 3 chosen, choosing 1 stores 1 and redraws 3, then 1. On the first
        // choice last is -1, so only the new chip is redrawn.
        val last = nowChoosePosition
        nowChoosePosition = position
        if (last != -1) notifyItemChanged(last)
        notifyItemChanged(position)
    }
}

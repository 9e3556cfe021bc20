/*
 * Shows IntStringBean labels as plain text rows and styles the row at choosePosition differently
 * from the rest. A tap records the row, passes it to onItemClick and redraws both the new and the
 * previous row, so only one row looks chosen. setChoosePosition can preselect a row by its label.
 * alreadyBoughtCourse and errorQuestion add rows by turning their beans into id and label pairs.
 */
package com.dorvidex.taoke.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AlreadyBoughtCourseTKBean
import com.dorvidex.taoke.Bean.ErrorQuestionTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.setStyle

class TextPopupTKAdapter(val context: Context, list: MutableList<IntStringBean>)
    : BaseRecyAdapter<IntStringBean>(list) {

    /**
     * -1 means no row is chosen; onBindView compares it with each position.
     */
    var choosePosition = -1
    /**
     * Keeps the row that was highlighted before, so it can be redrawn in the unchosen style.
     */
    var lastChoosePosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.textview_wrap,parent,false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {
        // The cast only works if the root of textview_wrap is a TextView; any other root throws
        // ClassCastException.
        val textview = itemView as TextView
        if (choosePosition == position) {
            textview.setStyle(R.style.text_17sp_color3)
        } else {
            textview.setStyle(R.style.text_17sp_color9)
        }

        textview.text = bean.string
        itemView.setOnDoubleClickListener {
            // With no listener set, a tap changes nothing, and the highlight stays where it was.
            if (onItemClick != null) {
                choosePosition = position
                onItemClick?.click(bean,position)
                // Both rows are refreshed. For example, going from 2 to 5 redraws 5 and then 2.
                // Tapping the chosen row again redraws it twice.
                notifyItemChanged(choosePosition)
                if (lastChoosePosition != -1) {
                    notifyItemChanged(lastChoosePosition)
                }
                lastChoosePosition = choosePosition
            }
        }

    }

    /**
     * 设置默认的item
     */
    public fun setChoosePosition(str:String) {
        // For every entry whose string equals str, both positions are set to its index. With
        // duplicates, the last match wins. With no match, nothing changes. Nothing is redrawn
        // here, so call it before binding.
        l.forEachIndexed {index, intStringBean ->
            if (intStringBean.string == str) {
                choosePosition = index
                lastChoosePosition = index
            }
        }
    }
    /**
     * 已经购买的
     */
    fun alreadyBoughtCourse(list:MutableList<AlreadyBoughtCourseTKBean.LbArrBean>) {
        list.forEach {
            // Each entry is appended, with id converted by toInt and lb as the label.
            add(IntStringBean(it.id.toInt(),it.lb))
        }
    }

    /**
     * 错题
     */
    fun errorQuestion(list:MutableList<ErrorQuestionTKBean.XmlbBean>) {
        list.forEach {
            // Same as alreadyBoughtCourse, but using lb_id and name.
            add(IntStringBean(it.lb_id.toInt(),it.name))
        }
    }
}

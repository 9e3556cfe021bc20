/*
 * Binds each practice record as the paper name sj_name and the time add_sj. The tapped record and
 * its position are passed to onItemClick.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionRecordTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_question_record.view.*

/**
 * 做题记录
 */
class QuestionRecordTKAdapter(val context: Context, list: MutableList<QuestionRecordTKBean.ListBean>) :
    BaseRecyAdapter<QuestionRecordTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_record, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionRecordTKBean.ListBean, position: Int) {
        itemView.Item_QuestionRecord_Title.text = bean.sj_name
        // add_sj is shown as stored, with no date formatting here.
        itemView.Item_QuestionRecord_Time.text = bean.add_sj
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

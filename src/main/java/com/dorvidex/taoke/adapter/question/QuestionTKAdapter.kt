/*
 * Binds each paper in the question-bank home list with its name, question count and full mark,
 * using the item_question_new row layout. The tapped paper and its position are passed to
 * onItemClick.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionListTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 题库首页试卷列表（与 NewQuestionTKAdapter 同一行布局，不做搜索高亮）
 */
class QuestionTKAdapter(val context: Context, list: MutableList<QuestionListTKBean.ListBean>) :
    BaseRecyAdapter<QuestionListTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_new, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionListTKBean.ListBean, position: Int) {
        // Views are looked up by id on every bind, rather than through synthetic properties, so
        // each row costs one findViewById per field.
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_Title).text = bean.sj_name
        // Count and mark are wrapped in fixed text; for example, num 20 gives "总计：20道", and fz 100
        // gives "分值100分" on the next line.
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_Total).text = "总计：" + bean.num.toString() + "道"
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_FullMark).text = "分值" + bean.fz.toString() + "分"
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

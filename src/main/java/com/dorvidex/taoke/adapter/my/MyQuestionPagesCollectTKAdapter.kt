/*
 * Binds each collected exam paper by its sj_name and routes three taps to three callbacks: the row
 * tap to click, the do button to other, and the cancel button to third, each with the bean and its
 * position.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionPagesQuestionTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_question_pages_collect.view.*

/**
 * 我的收藏-试卷：查看收藏的题（click），去做题（other），取消收藏（third）
 */
class MyQuestionPagesCollectTKAdapter(val context: Context, list: MutableList<QuestionPagesQuestionTKBean.ListBean>) :
    BaseRecyAdapter<QuestionPagesQuestionTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_pages_collect, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionPagesQuestionTKBean.ListBean, position: Int) {
        itemView.Item_PagesCollect_Title.text = bean.sj_name
        // Each button has its own listener, so a tap on either one does not also fire the row's
        // click.
        itemView.Item_PagesCollect_Do.setOnDoubleClickListener {
            onItemClick?.other(bean, position)
        }
        itemView.Item_PagesCollect_Cancel.setOnDoubleClickListener {
            onItemClick?.third(bean, position)
        }
        // All three listeners are replaced on every bind, so a recycled row reports the paper it
        // currently shows.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

/*
 * Serves both the collected-question list and the wrong-question book, told apart by isError,
 * which only changes the text of the delete button. Each row shows the question text nr. The row
 * tap goes to onItemClick.click and the delete tap to onItemClick.other. errorQuestion lets
 * wrong-question pages, which use a different bean type, be appended as ListBean items.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ErrorQuestionTKBean
import com.dorvidex.taoke.Bean.MyQuestionCollectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_question_collect.view.*

/**
 * 收藏的题目 / 错题本（isError）：点击看解析（click），删除（other）
 */
class MyQuestionCollectTKAdapter(
    val context: Context,
    list: MutableList<MyQuestionCollectTKBean.ListBean>,
    private val isError: Boolean = false
) : BaseRecyAdapter<MyQuestionCollectTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_collect, parent, false))
    }

    override fun onBindView(itemView: View, bean: MyQuestionCollectTKBean.ListBean, position: Int) {
        itemView.Item_QuestionCollect_Content.text = bean.nr
        // isError true gives the remove label; false gives the cancel-collect label.
        itemView.Item_QuestionCollect_Delete.text = if (isError) "移除" else "取消收藏"
        // A separate listener on the delete view means its tap reports other and not the row's
        // click.
        itemView.Item_QuestionCollect_Delete.setOnDoubleClickListener {
            onItemClick?.other(bean, position)
        }
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    /**
     * 错题本：转换后追加
     */
    fun errorQuestion(list: List<ErrorQuestionTKBean.ListBean>) {
        list.forEach {
            // Only id, st_id and nr are carried over; other fields keep their default-constructor
            // values. Items are appended one by one through add, in list order, and an empty list
            // adds nothing.
            add(MyQuestionCollectTKBean.ListBean().apply {
                id = it.id
                st_id = it.st_id
                nr = it.nr
            })
        }
    }
}

/*
 * Shows saved search texts and splits taps between two callbacks of the shared item listener. The
 * delete icon reports through click and the text reports through other, and each passes the bound
 * record and its position.
 */
package com.dorvidex.taoke.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SearchRecordTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_search_history.view.*

/**
 * 搜索历史：点删除图标删除（click），点文字重新搜索（other）
 */
class HistoryTKAdapter(val context: Context, list: MutableList<SearchRecordTKBean>) :
    BaseRecyAdapter<SearchRecordTKBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false))
    }

    override fun onBindView(itemView: View, bean: SearchRecordTKBean, position: Int) {
        itemView.Item_History_Text.text = bean.record
        // If onItemClick is unset, the safe call makes both taps do nothing. The position passed
        // is the one captured at this bind.
        itemView.Item_History_Delete.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
        itemView.Item_History_Text.setOnDoubleClickListener {
            onItemClick?.other(bean, position)
        }
    }
}

/*
 * Binds each system notice as title, content and time text. This adapter sets no click listener on
 * its rows, so the list only displays notices.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SystemNoticeTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_system_notice.view.*

/**
 * 系统通知
 */
class SystemNoticeTKAdapter(val context: Context, list: MutableList<SystemNoticeTKBean.DataBean>) :
    BaseRecyAdapter<SystemNoticeTKBean.DataBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_notice, parent, false))
    }

    // All three fields are rewritten on each bind, so a recycled row shows only the current
    // notice.
    override fun onBindView(itemView: View, bean: SystemNoticeTKBean.DataBean, position: Int) {
        itemView.Item_Notice_Title.text = bean.title
        itemView.Item_Notice_Content.text = bean.content
        itemView.Item_Notice_Time.text = bean.add_time
    }
}

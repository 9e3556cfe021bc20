/*
 * Binds each IM ConversationInfo as a row showing its title and an unread badge. A tap passes the
 * conversation and its position to onItemClick.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import kotlinx.android.synthetic.main.item_heard_teacher.view.*

/**
 * 我的班主任：IM 会话列表（名称与未读数）
 */
class HeardTeacherTKAdapter(val context: Context, list: MutableList<ConversationInfo>) :
    BaseRecyAdapter<ConversationInfo>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_heard_teacher, parent, false))
    }

    override fun onBindView(itemView: View, bean: ConversationInfo, position: Int) {
        itemView.Item_HeardTeacher_Name.text = bean.title
        // A count of zero or less hides the badge, while a positive count such as 5 shows "5".
        // Both branches set visibility because a recycled row may still show an earlier badge.
        if (bean.unRead > 0) {
            itemView.Item_HeardTeacher_Unread.text = bean.unRead.toString()
            itemView.Item_HeardTeacher_Unread.visi()
        } else {
            itemView.Item_HeardTeacher_Unread.gone()
        }
        // The listener is rebound per bind so the callback gets this conversation, not a previous
        // one.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

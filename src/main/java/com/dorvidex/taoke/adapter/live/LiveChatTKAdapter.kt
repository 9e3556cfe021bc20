/*
 * Shows live chat messages in a RecyclerView list, one row per LiveChatTKBean held by
 * BaseRecyAdapter. onCreateViewHolder inflates item_live_chat using the context stored at
 * construction, and onBindView then fills each row. The avatar is cropped to a circle, the teacher
 * and VIP badges are shown from the bean's flags, and the user name is coloured by role.
 * Double-clicks go to the shared onItemClick listener: a row double-click calls click, and an
 * avatar double-click calls other.
 */
package com.dorvidex.taoke.adapter.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideCircleTransform
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LiveChatTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.setVisi
import kotlinx.android.synthetic.main.item_live_chat.view.*

/**
 * 弹幕
 */
class LiveChatTKAdapter(context: Context, list: MutableList<LiveChatTKBean>) :
    BaseRecyAdapter<LiveChatTKBean>(list) {
    /**
     * 上下文
     */
    val context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_chat, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: LiveChatTKBean, position: Int) {
        // If the photo fails to load, the_default_avatar is shown in its place.
        Glide.with(context).load(bean.photo).apply(
            RequestOptions.bitmapTransform(GlideCircleTransform())
                .error(R.mipmap.the_default_avatar)
        ).into(itemView.findViewById<ImageView>(R.id.Item_LiveChat_photo))

        // Each badge is shown only when its flag is exactly the string "1", so any other value
        // hides it.
        itemView.findViewById<ImageView>(R.id.Item_LiveChat_teacher).setVisi(bean?.isTeacher == "1")
        itemView.findViewById<ImageView>(R.id.Item_LiveChat_vip).setVisi(bean?.isVip == "1")

        itemView.Item_LiveChat_Message.text = bean.msg
        itemView.Item_LiveChat_UserName.text = bean.userName

        // Teacher is checked before VIP, so a bean with both flags "1" gets the teacher colour
        // yellow_ffb142. Every branch sets a colour because rows are recycled and would otherwise
        // keep the previous item's colour.
        if (bean.isTeacher == "1") {
            itemView.Item_LiveChat_UserName.setTextColor(
                UIUtils.getColor(
                    R.color.yellow_ffb142
                )
            )
        } else if (bean.isVip == "1") {
            itemView.Item_LiveChat_UserName.setTextColor(
                UIUtils.getColor(
                    R.color.yellow_f64c0f
                )
            )
        } else {
            itemView.Item_LiveChat_UserName.setTextColor(
                UIUtils.getColor(
                    R.color.black_999999
                )
            )
        }

        // Both listeners pass the bound bean and its position, and only the called method tells
        // the two double-click targets apart.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }
        itemView.Item_LiveChat_photo.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.other(bean, position)
            }
        }
    }

    // The constructor's context is kept here because both view inflation and Glide loading need
    // it.
    init {
        this.context = context
    }
}

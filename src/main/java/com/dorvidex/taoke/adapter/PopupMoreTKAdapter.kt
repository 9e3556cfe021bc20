/*
 * Binds menu rows, each an icon and a label taken from an ImageTextTKBean, and passes taps to the
 * listener kept by BaseRecyAdapter.
 */
package com.dorvidex.taoke.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ImageTextTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_popup_more.view.*

/**
 * 首页"更多"弹窗的菜单项：图标加文字
 */
class PopupMoreTKAdapter(val context: Context, list: MutableList<ImageTextTKBean>) :
    BaseRecyAdapter<ImageTextTKBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_popup_more, parent, false))
    }

    override fun onBindView(itemView: View, bean: ImageTextTKBean, position: Int) {
        // bean.img must be a drawable resource id, since setImageResource takes an id rather than
        // a bitmap.
        itemView.Item_PopupMore_Img.setImageResource(bean.img)
        itemView.Item_PopupMore_Text.text = bean.text
        // onItemClick is read when the row is tapped, so a listener set after binding still gets
        // taps; while it is null a tap does nothing.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

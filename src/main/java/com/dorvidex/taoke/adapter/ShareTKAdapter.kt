/*
 * Binds share-method rows, taking the icon resource from integer and the name from string of each
 * IntStringBean, and hands taps with the bean and its position to onItemClick.
 */
package com.dorvidex.taoke.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_share_to.view.*

/**
 * 分享弹窗的分享方式：integer 为图标资源，string 为名称
 */
class ShareTKAdapter(val context: Context, list: MutableList<IntStringBean>) :
    BaseRecyAdapter<IntStringBean>(list) {

    // Inflating with the parent and false takes layout params from the RecyclerView without
    // attaching the view, which the RecyclerView attaches itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_to, parent, false))
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {
        itemView.Item_Share_Img.setImageResource(bean.integer)
        itemView.Item_Share_Text.text = bean.string
        // The handler keeps this row's bean and position from bind time; onItemClick itself is
        // read at tap time, and a null listener makes the tap a no-op.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

package com.dorvidex.taoke.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 引导页适配器，每页一张图片（drawable id）
 */
class GuideTKAdapter(val context: Context, list: MutableList<Int>) : BaseRecyAdapter<Int>(list) {

    /**
     * Set by GuideTKActivity; every page reports its tap here. The JVM setter is renamed so it
     * does not clash with the base class's setOnItemClickListener.
     */
    @set:JvmName("setGuideItemClickListener")
    var onItemClickListener: BaseRecyAdapter.OnItemClick<Int>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false))
    }

    override fun onBindView(itemView: View, bean: Int, position: Int) {
        (itemView as ImageView).setImageResource(bean)
        itemView.setOnDoubleClickListener {
            onItemClickListener?.click(bean, position)
        }
    }
}

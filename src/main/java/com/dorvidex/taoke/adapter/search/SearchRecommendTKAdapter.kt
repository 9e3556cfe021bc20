/*
 * Lists hot search words from IntStringBean items, showing only their string part. A tap is
 * reported through click with the item and its position.
 */
package com.dorvidex.taoke.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 热门搜索词
 */
class SearchRecommendTKAdapter(val context: Context, list: MutableList<IntStringBean>) :
    BaseRecyAdapter<IntStringBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_recommend, parent, false))
    }

    /**
     * The layout's root view must be a TextView, because the cast throws a ClassCastException
     * otherwise. The integer part of the bean is not displayed.
     */
    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {
        (itemView as TextView).text = bean.string
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

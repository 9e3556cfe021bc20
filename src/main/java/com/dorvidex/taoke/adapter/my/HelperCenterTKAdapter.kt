/*
 * Lists help-center entries, each row being one TextView showing the bean's bt, with taps passed
 * to onItemClick.click along with the bean and its position.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HelperCenterTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

class HelperCenterTKAdapter(
    val context: Context,
    list: List<HelperCenterTKBean.ListBean>
) :
    BaseRecyAdapter<HelperCenterTKBean.ListBean>(list) {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {

        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_helper_center, p0, false)
        )
    }

    override fun onBindView(itemView: View, bean: HelperCenterTKBean.ListBean, position: Int) {
        // The inflated item_helper_center root is cast straight to TextView, so binding throws if
        // that layout's root is anything else.
        val mText = itemView as TextView
        mText.text=bean.bt
        setOnDoubleClickListener(mText) {
            onItemClick?.click(bean, position)
        }

    }
}

/*
 * Binds each IntStringBean to one inflated row, showing its integer as an image resource and its
 * string as the label text.
 */
package com.dorvidex.taoke.adapter.home.Clazz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder

class ClassIntroductionTKAdapter(
    val context: Context,
    list: MutableList<IntStringBean>
) : BaseRecyAdapter<IntStringBean>(
    list = list
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_class_introduction, parent, false)
        )
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {
        // bean.integer goes straight to setImageResource, so it has to hold a drawable resource ID
        // rather than an arbitrary number.
        itemView.findViewById<ImageView>(R.id.Item_Class_Introduction_Img)
            .setImageResource(bean.integer)
        itemView.findViewById<TextView>(R.id.Item_Class_Introduction_Text).text = bean.string
    }
}

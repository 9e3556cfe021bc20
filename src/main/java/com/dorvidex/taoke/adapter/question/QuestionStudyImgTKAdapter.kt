/*
 * Shows the image URLs of a question stem, one ImageView per string, with no click handling.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder

/**
 * 题干图片（图片地址列表）
 */
class QuestionStudyImgTKAdapter(val context: Context, list: MutableList<String>) : BaseRecyAdapter<String>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_study_img, parent, false))
    }

    override fun onBindView(itemView: View, bean: String, position: Int) {
        // The layout root must be an ImageView for this cast to work. The URL string is handed to
        // GlideUtils.load unchanged.
        GlideUtils.load(context, bean, itemView as ImageView)
    }
}

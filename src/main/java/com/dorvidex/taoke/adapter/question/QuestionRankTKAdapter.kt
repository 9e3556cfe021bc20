/*
 * Binds ranking entries by loading each user's picture as a circular avatar and showing a tag
 * image on the first row only. A click on a row passes the bean and its position to the inherited
 * onItemClick, and no selection state is kept.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionRankTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi

/**
 * 排行列表
 * 列表适配器
 */
class QuestionRankTKAdapter(val context: Context, list: MutableList<QuestionRankTKBean.ListBean>) :
    BaseRecyAdapter<QuestionRankTKBean.ListBean>(list) {
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_rank,p0,false))
    }

    override fun onBindView(itemView: View, bean: QuestionRankTKBean.ListBean, position: Int) {
        GlideUtils.loadCircle(context,bean.user_pic,itemView.findViewById<ImageView>(R.id.Item_Rank_Avatar))
        // The tag is hidden explicitly on every other row because a view recycled from row 0 would
        // otherwise still show it further down the list.
        if (position==0){
            itemView.findViewById<ImageView>(R.id.Item_Rank_Tag).visi()
        }else{
            itemView.findViewById<ImageView>(R.id.Item_Rank_Tag).gone()
        }
        // Nothing happens on a click until the base class's onItemClick has been set.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }
    }
}

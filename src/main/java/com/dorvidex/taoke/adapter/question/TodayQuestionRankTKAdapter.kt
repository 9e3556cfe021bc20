/*
 * Binds each row of today's ranking list: place number, round avatar, name and score. When the
 * server sends no rank, the place falls back to the row's position in the list.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.TodayQuestionRankTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_today_rank.view.*

/**
 * 今日排行榜：名次取 rank，没有时按列表顺序
 */
class TodayQuestionRankTKAdapter(val context: Context, list: MutableList<TodayQuestionRankTKBean.ListBean>) :
    BaseRecyAdapter<TodayQuestionRankTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_today_rank, parent, false))
    }

    override fun onBindView(itemView: View, bean: TodayQuestionRankTKBean.ListBean, position: Int) {
        // A null rank becomes position + 1, so the item at position 0 reads "1". A rank that is
        // present is shown as sent, even when it differs from the position.
        itemView.Item_TodayRank_Num.text = bean.rank ?: (position + 1).toString()
        GlideUtils.loadCircle(context, bean.user_pic, R.mipmap.the_default_avatar, itemView.Item_TodayRank_Avatar)
        itemView.Item_TodayRank_Name.text = bean.user_name
        itemView.Item_TodayRank_Score.text = "${bean.score}分"
    }
}

/*
 * Lists subjects as single text rows: the chosen row gets a blue rounded background and the others
 * gray. A tap tells onItemClick and moves the highlight. Unlike TextPopupTKAdapter, the highlight
 * moves even with no listener set.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HomeTabTitleTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

class HomeChooseSubjectTKAdapter(val context: Context,list: MutableList<HomeTabTitleTKBean.DataBean>)
    :BaseRecyAdapter<HomeTabTitleTKBean.DataBean>(list) {

    /**
     * 用来存储 上一个和 这一个
     */
    var nowChoose = -1
    /**
     * Stays -1 until the first tap, so the first tap refreshes only the new row.
     */
    var lastChoose = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_home_choose_subjcet_textview,parent,false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: HomeTabTitleTKBean.DataBean, position: Int) {
        // The cast needs the root of dialog_home_choose_subjcet_textview to be a TextView.
        val itemText:TextView = itemView as TextView
        itemText.text = bean.lb
        if (nowChoose == position) {
            itemView.setBackgroundResource(R.drawable.radius_10_blue)
        } else {
            itemView.setBackgroundResource(R.drawable.radius_10_gray)
        }
        //设置 item的点击事件
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
               // The callback runs before nowChoose is updated, so code inside it still sees the
               // previous choice.
               onItemClick?.click(bean,position)
            }
            nowChoose = position
            // For example, going from 1 to 4 redraws row 4 and then row 1.
            notifyItemChanged(nowChoose)
            if (lastChoose != -1) {
                notifyItemChanged(lastChoose)
            }
            lastChoose = nowChoose
        }
    }
}

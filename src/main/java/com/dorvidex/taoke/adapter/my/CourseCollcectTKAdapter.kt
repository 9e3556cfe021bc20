/*
 * Binds collected-course cards, reusing the course card layout but showing its delete button. Each
 * card produces two callbacks: a tap on the card goes to onItemClick.click, and a tap on the
 * delete button goes to onItemClick.other, both with the bean and its position.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MyCollectionCourseTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import kotlinx.android.synthetic.main.item_course_card.view.*

/**
 * 我的收藏-课程：点击播放（click），取消收藏（other）
 */
class CourseCollcectTKAdapter(val context: Context, list: MutableList<MyCollectionCourseTKBean.ListBean>) :
    BaseRecyAdapter<MyCollectionCourseTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_card, parent, false))
    }

    override fun onBindView(itemView: View, bean: MyCollectionCourseTKBean.ListBean, position: Int) {
        // Image, title and teacher are filled exactly as on the other course cards.
        GlideUtils.loadRadius(context, bean.pic, R.dimen.dp_5, R.mipmap.bg_default_course, itemView.Item_Course_Img)
        itemView.Item_Course_Title.text = bean.bt
        itemView.Item_Course_Teacher.text = bean.teacher
        // Every bind makes the button visible, and this adapter never hides it.
        itemView.Item_Course_Delete.visi()
        // The button has its own click listener, so tapping it reaches other and not the card's
        // click.
        itemView.Item_Course_Delete.setOnDoubleClickListener {
            onItemClick?.other(bean, position)
        }
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

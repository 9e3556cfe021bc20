/*
 * Binds purchased-course cards (image, title, teacher) and reports a card tap to onItemClick with
 * the bean and its position. alreadyBoughtCourseMore lets a later page of purchased courses, which
 * arrives as a different bean type, be appended to the same list by copying each entry into a
 * VodsBean.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AlreadyBoughtCourseMoreTKBean
import com.dorvidex.taoke.Bean.AlreadyBoughtCourseTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_course_card.view.*

/**
 * 已购课程列表
 */
class AlreadyBoughtCourseTKAdapter(val context: Context, list: MutableList<AlreadyBoughtCourseTKBean.VodsBean>) :
    BaseRecyAdapter<AlreadyBoughtCourseTKBean.VodsBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_card, parent, false))
    }

    override fun onBindView(itemView: View, bean: AlreadyBoughtCourseTKBean.VodsBean, position: Int) {
        // Uses the same image call as the other course cards: bean.pic, R.dimen.dp_5 and the
        // bg_default_course mipmap go to GlideUtils.loadRadius.
        GlideUtils.loadRadius(context, bean.pic, R.dimen.dp_5, R.mipmap.bg_default_course, itemView.Item_Course_Img)
        itemView.Item_Course_Title.text = bean.bt
        itemView.Item_Course_Teacher.text = bean.teacher
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    /**
     * 已购课程-更多：转换后追加到列表
     */
    fun alreadyBoughtCourseMore(list: List<AlreadyBoughtCourseMoreTKBean.VodsListBean>) {
        // Each item is appended through the base adapter's add, in the given order; an empty list
        // adds nothing.
        list.forEach {
            // Only id, bt, pic and teacher are copied. Any other VodsBean field keeps whatever its
            // no-argument constructor gives it.
            add(AlreadyBoughtCourseTKBean.VodsBean().apply {
                id = it.id
                bt = it.bt
                pic = it.pic
                teacher = it.teacher
            })
        }
    }
}

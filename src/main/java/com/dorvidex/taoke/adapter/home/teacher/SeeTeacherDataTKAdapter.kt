/*
 * Binds each famous-teacher row from a SeeTeacherTKBean.ListBean, showing a round photo, name, a
 * subject line and rank. A favourite mark is shown only when is_favor is "1" and hidden otherwise.
 * A tap on the row passes the bean and its position to onItemClick.
 */
package com.dorvidex.taoke.adapter.home.teacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SeeTeacherTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import kotlinx.android.synthetic.main.item_famous_teacher.view.*

/**
 * 看名师：老师列表
 */
class SeeTeacherDataTKAdapter(val context: Context, list: MutableList<SeeTeacherTKBean.ListBean>) :
    BaseRecyAdapter<SeeTeacherTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_famous_teacher, parent, false))
    }

    override fun onBindView(itemView: View, bean: SeeTeacherTKBean.ListBean, position: Int) {
        // Passes bean.pic and the default_teacher_photo mipmap to GlideUtils.loadCircle for the
        // photo view.
        GlideUtils.loadCircle(context, bean.pic, R.mipmap.default_teacher_photo, itemView.Item_Teacher_Photo)
        itemView.Item_Teacher_Name.text = bean.teacher
        // Joins lb and km_name with one space. For example, lb "A" and km_name "B" give "A B", and
        // a null field prints as "null" through the string template.
        itemView.Item_Teacher_Subject.text = "${bean.lb} ${bean.km_name}"
        itemView.Item_Teacher_Rank.text = bean.rank
        // SeeTeacherTKActivity writes the collect state returned by the detail screen into is_favor.
        if (bean.is_favor == "1") itemView.Item_Teacher_Favor.visi() else itemView.Item_Teacher_Favor.gone()
        // The listener is rebound on each bind, so it carries this row's bean and position, not
        // those of the row the view last showed.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

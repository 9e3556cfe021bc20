/*
 * Binds teacher rows with a circular photo, the name, subject text, rank and a favor mark, and
 * passes taps to onItemClick. It can also append teachers from a collection reply by copying them
 * into the row type this list holds.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.FamousTeacherTKBean
import com.dorvidex.taoke.Bean.MyCollectionTeacherTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import kotlinx.android.synthetic.main.item_famous_teacher.view.*

/**
 * 名师列表（项目名师、收藏的老师、班课名师）
 */
class SubjectFamousTeacherTKAdapter(val context: Context, list: MutableList<FamousTeacherTKBean.ListBean>) :
    BaseRecyAdapter<FamousTeacherTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_famous_teacher, parent, false))
    }

    // Sets every view on each call because a recycled row keeps the previous teacher's state; the
    // favor mark is hidden explicitly unless is_favor equals "1", so null hides it too.
    override fun onBindView(itemView: View, bean: FamousTeacherTKBean.ListBean, position: Int) {
        GlideUtils.loadCircle(context, bean.pic, R.mipmap.default_teacher_photo, itemView.Item_Teacher_Photo)
        itemView.Item_Teacher_Name.text = bean.teacher
        // A string template prints null as "null", so an lb of "A" with km_name null shows "A
        // null".
        itemView.Item_Teacher_Subject.text = "${bean.lb} ${bean.km_name}"
        itemView.Item_Teacher_Rank.text = bean.rank
        // The detail screen hands back the collect state, which the hosts write into is_favor.
        if (bean.is_favor == "1") itemView.Item_Teacher_Favor.visi() else itemView.Item_Teacher_Favor.gone()
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    /**
     * 我的收藏-老师：转换成名师列表的数据后追加
     */
    fun myCollectionTeacher(list: List<MyCollectionTeacherTKBean.ListBean>) {
        // Appends one new FamousTeacherTKBean.ListBean per entry in order, copying eleven fields
        // by name; existing rows stay, so passing the same list twice shows each teacher twice,
        // and an empty list adds nothing.
        list.forEach {
            add(FamousTeacherTKBean.ListBean().apply {
                id = it.id
                teacher = it.teacher
                rank = it.rank
                km_name = it.km_name
                pic = it.pic
                ls_jj = it.ls_jj
                lb = it.lb
                lb_id = it.lb_id
                is_favor = it.is_favor
                bf_rs = it.bf_rs
                fs_rs = it.fs_rs
            })
        }
    }
}

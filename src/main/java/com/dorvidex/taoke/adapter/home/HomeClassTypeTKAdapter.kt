/*
 * Shows a single-choice row of subject tabs, each a RadioButton, with only the chosen tab
 * highlighted. Callers fill it from several bean types, each copied into
 * HomeSubjectTKBean.KmzyListBean and added in order. Two position fields track the selection. A
 * click moves nowChoosePosition, redraws the new and previous rows, reports the pick to
 * onItemClick, and then records the pick as lastChoosePosition.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AlreadyBoughtCourseMoreTKBean
import com.dorvidex.taoke.Bean.ClassToClassTKBean
import com.dorvidex.taoke.Bean.ErrorQuestionTKBean
import com.dorvidex.taoke.Bean.FaceCourseTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.QuestionSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder

/**
 * tk首页 课程类型适配器
 */
class HomeClassTypeTKAdapter(val context:Context,list:MutableList<HomeSubjectTKBean.KmzyListBean>) :BaseRecyAdapter<HomeSubjectTKBean.KmzyListBean>(list) {

    /**
     * The row that was checked before the latest click, kept so it can be redrawn unchecked. It
     * starts at 0, the same as nowChoosePosition.
     */
    private var lastChoosePosition = 0
    /**
     * The only source of the checked state; onBindView compares it with each row's position, so
     * the first row shows as chosen before any click.
     */
    private var nowChoosePosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_subject_class_type,parent,false))
    }

    /**
     * The inflated root view is cast to RadioButton, so the item layout's root must be a
     * RadioButton or binding throws ClassCastException.
     */
    override fun onBindView(itemView: View,bean:HomeSubjectTKBean.KmzyListBean,position: Int) {
        (itemView as RadioButton).apply {
            isChecked = nowChoosePosition == position
            if (isChecked){
                setBackgroundResource(R.drawable.radius_3_2595e4_a38)
            }else{
                // Clearing the background matters because rows are recycled: a reused view would
                // otherwise keep the highlight from the row it showed before.
                background = null
            }
            text = bean.lb
            itemView.setOnClickListener {
                // Selection changes only when a listener is attached.
                if (onItemClick != null){
                    nowChoosePosition = position
                    notifyItemChanged(position)
                    onItemClick?.click(bean,position)
                    if (lastChoosePosition != -1){
                        // For example, with row 0 chosen, a tap on row 3 sets nowChoosePosition to
                        // 3, rebinds row 3 as checked, reports it, then rebinds row 0 unchecked
                        // before lastChoosePosition becomes 3.
                        notifyItemChanged(lastChoosePosition)
                    }
                    lastChoosePosition = position
                }
            }
        }
    }

    /**
     * Each converter below copies the shared fields into a new KmzyListBean and appends it with
     * add. Existing items and the chosen position are left as they are.
     */
    fun subjectFaceCourse(list:MutableList<FaceCourseTKBean.KmzyListBean>){
        for (i in list){
            val kmzyListBean = HomeSubjectTKBean.KmzyListBean()
            kmzyListBean.id = i.id
            kmzyListBean.lb = i.lb
            kmzyListBean.v1 = i.v1
            add(kmzyListBean)
        }
    }

    /**
     * Only id and lb are copied here, so v1 keeps KmzyListBean's default.
     */
    fun alreadyBoughtCourse(list:MutableList<AlreadyBoughtCourseMoreTKBean.KmzyBean>){
        for (i in list){
            val kmzyListBean = HomeSubjectTKBean.KmzyListBean()
            kmzyListBean.id = i.id
            kmzyListBean.lb = i.lb
            add(kmzyListBean)
        }
    }

    fun errorQuestion(list:List<ErrorQuestionTKBean.XmlbBean.KmlbBean>){
        for (i in list){
            val kmzyListBean = HomeSubjectTKBean.KmzyListBean()
            kmzyListBean.id = i.id
            kmzyListBean.lb = i.lb
            kmzyListBean.v1 = i.v1
            add(kmzyListBean)
        }
    }

    fun questionRecord(list:MutableList<QuestionSubjectTKBean.ListBean>){
        for (i in list){
            val kmzyListBean = HomeSubjectTKBean.KmzyListBean()
            kmzyListBean.id = i.id
            kmzyListBean.lb = i.lb
            kmzyListBean.v1 = i.v1
            add(kmzyListBean)
        }
    }

    /**
     * Like alreadyBoughtCourse, this copies only id and lb.
     */
    fun classDirection(list:MutableList<ClassToClassTKBean.DataBean.MajorListBean>){
        for (i in list){
            val kmzyListBean = HomeSubjectTKBean.KmzyListBean()
            kmzyListBean.id = i.id
            kmzyListBean.lb = i.lb
            add(kmzyListBean)
        }
    }

}

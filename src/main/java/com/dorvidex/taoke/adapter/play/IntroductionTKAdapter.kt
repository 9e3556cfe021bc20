/*
 * Turns each ClassDetailsTKBean into one course-introduction row. The holder inflates
 * item_play_introduction, and each bind fills that row from the bean's kc_info: a teacher picture
 * and four text fields.
 */
package com.dorvidex.taoke.adapter.play

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder

/**
 * 淘课-播放页-课程简介
 */
class IntroductionTKAdapter(
    val context: Context, mList: MutableList<ClassDetailsTKBean>
) : BaseRecyAdapter<ClassDetailsTKBean>(mList) {
    /**
     * Inflates against parent so layout params resolve, but passes false because the RecyclerView
     * attaches the row itself; attaching it here would throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_play_introduction, parent, false
            )
        )
    }

    /**
     * Every id used below must exist in item_play_introduction, since each lookup result is used
     * without a null check.
     */
    override fun onBindView(itemView: View, bean: ClassDetailsTKBean, position: Int) {
        GlideUtils.loadCircle(
            context,
            bean.kc_info.teacher_pic,
            R.mipmap.default_teacher_photo,
            itemView.findViewById<ImageView>(R.id.Item_Play_Introduction_Img)
        )

        // kc_jj fills the class message, and ls_jj fills the teacher message further down.
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_ClassMessage).text =
            bean.kc_info.kc_jj
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_TeacherName).text =
            bean.kc_info.teacher
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_TeacherType).text =
            bean.kc_info.rank
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_TeacherMessage).text =
            bean.kc_info.ls_jj
    }

}

/*
 * Shows course cards in a list with teacher, price and update time by mapping several kinds of
 * source bean into HomeSubjectTKBean.ListBean rows. The conversion methods append rows and set a
 * mode flag: the search variants set isSearch, and classDirection sets isClassDirection.
 * onBindView reads both flags on every bind. isSearch together with searchText decides whether
 * setTitleColor colors the first match in the title, and isClassDirection decides whether the
 * update time is shown. A double click on a card hands its bean and position to onItemClick.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDirectionTKBean
import com.dorvidex.taoke.Bean.HomeRecommendHDClassTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean.ListBean
import com.dorvidex.taoke.Bean.RecommendSearchResultTKBean
import com.dorvidex.taoke.Bean.SubjectSearchResultTKBean
import com.dorvidex.taoke.Bean.TeacherCourseTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_play_about_class.view.*

class HomeClassTKAdapter(val context: Context, list: List<ListBean>): BaseRecyAdapter<ListBean>(list) {

    // This is true once search rows have been added through recommendSearchResult or
    // subjectSearchResult. The conversion methods never set it back to false.
    var isSearch = false//是否为搜索
    // This is set to true by classDirection and checked on each bind to hide the update time.
    var isClassDirection = false//是否为班级方向
    var searchText = ""//搜索文本

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_about_class, p0, false))
    }

    override fun onBindView(itemView: View, bean: ListBean, position: Int) {

        // This loads pic with corners rounded by the dp_3 dimension and passes bg_default_course
        // as the default image.
        GlideUtils.loadRadius(context, bean.pic, R.dimen.dp_3, R.mipmap.bg_default_course, itemView.Item_Play_AboutClass_Img)

        // The title is reset to plain text on each bind, so a highlight from a recycled row does
        // not carry over.
        itemView.Item_Play_AboutClass_Title.text = bean.bt

        itemView.Item_Play_AboutClass_Teacher.text = bean.teacher

        itemView.Item_Play_AboutClass_People.text = bean.xx_rs

        // The text color is set in both branches because recycled views keep their last color. If
        // only the paid branch set it, a free row could show the paid color.
        if(bean.is_sy == "1"){
            itemView.Item_Play_AboutClass_State.text = "¥ ${bean.price}"
            itemView.Item_Play_AboutClass_State.setTextColor(Color.parseColor("#F06215"))
        }else{
            itemView.Item_Play_AboutClass_State.text = "免费试听"
            itemView.Item_Play_AboutClass_State.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
        }

        // Rows from classDirection carry no updatetime, so in that mode the view gets gone()
        // instead of text.
        if(!isClassDirection){//如果不是班级方向
            itemView.Item_Play_AboutClass_updateTime.text = bean.updatetime
        }else{//如果是班级方向
            itemView.Item_Play_AboutClass_updateTime.gone()
        }

        //添加红色
        setTitleColor(itemView.Item_Play_AboutClass_Title, bean.bt)

        // The listener is set on every bind so that it captures the current bean and position. A
        // null onItemClick makes the double click a no-op.
        itemView.setOnDoubleClickListener{
            onItemClick?.click(bean, position)
        }

    }
    /**
     * 数据类型转换
     */

    fun dataConversion(list: List<HomeRecommendHDClassTKBean.VodsListBean>){
        // Each source item becomes one new ListBean that is appended, so an empty list adds
        // nothing. teacher_id is always set to "".
        for(item in list){
            val bean = ListBean()
            bean.id = item.id
            bean.bt = item.bt
            bean.lb_id = item.lb_id
            bean.kmlb = item.kmlb
            bean.kclx = item.kclx
            bean.pic = item.pic
            bean.teacher_id = ""
            bean.is_sy = item.is_sy
            bean.price = item.price
            bean.lb = item.lb
            bean.teacher = item.teacher
            bean.teacher_pic = item.teacher_pic
            bean.xx_rs = item.xx_rs
            bean.updatetime = item.updatetime
            add(bean)
        }
    }

    /**
     * 查看教师列表的课程
     */
    fun teacherCourse(list : List<TeacherCourseTKBean.KcListBean>){
        list.forEach {
            val bean = ListBean()
            bean.id = it.id
            bean.bt = it.bt
            bean.kmlb = it.kmlb
            bean.kclx = it.kclx
            bean.pic = it.pic
            bean.teacher_id = ""
            bean.is_sy = it.is_sy
            bean.price = it.price
            // lb is filled from kmlb, so here both fields hold the same value.
            bean.lb = it.kmlb
            bean.teacher = it.teacher
            bean.xx_rs = it.xx_rs
            bean.updatetime = it.updatetime
            add(bean)
        }
    }

    /**
     * 推荐搜索
     */
    fun recommendSearchResult(list : List<RecommendSearchResultTKBean.VodsBean>){
        // The flag is set before rows are added, so every row bound afterwards can be highlighted
        // once searchText is non-empty.
        isSearch = true
        list.forEach {
            val bean = ListBean()
            bean.id = it.id
            bean.bt = it.bt
            bean.pic = it.pic
            bean.teacher_id = ""
            bean.is_sy = it.is_sy
            bean.price = it.price
            bean.teacher = it.teacher
            bean.xx_rs = it.xx_rs
            bean.updatetime = it.updatetime
            add(bean)
        }
    }
    /**
     * 科目搜索
     */
    fun subjectSearchResult(list : List<SubjectSearchResultTKBean.ListBean>){
        isSearch = true
        list.forEach {
            val bean = ListBean()
            bean.id = it.id
            bean.bt = it.bt
            bean.pic = it.pic
            bean.teacher_id = ""
            bean.is_sy = it.is_sy
            bean.price = it.price
            bean.teacher = it.teacher
            bean.xx_rs = it.xx_rs
            bean.updatetime = it.updatetime
            add(bean)
        }
    }
    /**
     * 班级方向搜索
     */
    fun classDirection(list : List<ClassDirectionTKBean.ListBean>){
        // Only id, bt, pic, teacher and xx_rs are copied, so is_sy and price keep ListBean's
        // starting values, and these drive the price label.
        isClassDirection = true
        list.forEach {
            val bean = ListBean()
            bean.id = it.id
            bean.bt = it.bt
            bean.pic = it.pic
            bean.teacher_id = ""
            bean.teacher = it.teacher
            bean.xx_rs = it.xx_rs
            add(bean)
        }
    }

    /**
     * 判断是否为搜索结果列表, 使字体变成颜色
     */
    private fun setTitleColor(textView: TextView, title: String) {
        // If either condition fails, the plain title from onBindView stays as it is.
        if (searchText.isNotEmpty() && isSearch) {
            val style = SpannableStringBuilder(title)
            //匹配关键字所在位置
            val red = ForegroundColorSpan(UIUtils.getColor(R.color.yellow_f64c0f))
            // This is a case-insensitive search from index 0 for the first match only. For
            // example, title "Java基础java" with searchText "JAVA" colors characters 0 to 4, and the
            // second match stays plain. The span length equals the query length, so it ends inside
            // the title.
            val buffer = title.indexOf(searchText, 0, true)
            if (buffer != -1) {
                style.setSpan(red, buffer, buffer + searchText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                textView.text = style
            }
        }
    }

}

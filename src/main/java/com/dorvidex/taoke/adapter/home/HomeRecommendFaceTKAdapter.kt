/*
 * Binds recommended live sessions (MskDataBean) into item_home_recommend_face rows. Each row shows
 * the title, xm and km, the time, the teacher's photo, name and intro, and the number of bookings.
 * It also has a Make button whose text and colors depend first on whether ms_end has passed and
 * then on is_yy. searchResult turns search results into MskDataBean, appends them and sets
 * isSearch. After that, setTitleColor colors the first case-insensitive match of searchText in
 * each title, as long as the caller has set searchText to a non-empty value.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HomeRecommendFaceLiveTKBean
import com.dorvidex.taoke.Bean.RecommendSearchResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * tk首页 推荐直播适配器
 */
class HomeRecommendFaceTKAdapter(val context:Context,list:MutableList<HomeRecommendFaceLiveTKBean.MskDataBean>) :BaseRecyAdapter<HomeRecommendFaceLiveTKBean.MskDataBean>(list) {

    /**
     * Set to true only by searchResult; nothing in this class sets it back to false.
     */
    var isSearch = false
    /**
     * Set by the caller. While it is empty, setTitleColor leaves titles plain even in search mode.
     */
    var searchText = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_recommend_face,parent,false))
    }

    override fun onBindView(itemView: View,bean:HomeRecommendFaceLiveTKBean.MskDataBean,position: Int) {

        // The title view is kept so that setTitleColor can replace the plain text with a colored
        // version at the end of the bind.
        val title = itemView.findViewById<TextView>(R.id.Item_Face_Title).apply {
            text = bean.title
        }
        itemView.findViewById<TextView>(R.id.Item_Face_Massage).apply {
            // Shows xm and km joined by " |", for example xm "A" and km "B" gives "A |B".
            text = "${bean.xm} |${bean.km}"
        }
        itemView.findViewById<TextView>(R.id.Item_Face_Time).apply {
            text = "时间：${bean.ms_sj}"
        }
        GlideUtils.loadCircle(context,bean.ls_pic,R.mipmap.default_teacher_photo,itemView.findViewById(R.id.Item_Face_TeacherImg))
        itemView.findViewById<TextView>(R.id.Item_Face_MakeNum).apply {
            text = "${bean.msyy}人已预约"
        }
        itemView.findViewById<TextView>(R.id.Item_Face_TeacherName).apply {
            text = bean.ms_ls
        }
        itemView.findViewById<TextView>(R.id.Item_Face_TeacherMessage).apply {
            text = bean.ls_jj
        }
        // ms_end holds seconds as a string and is scaled to milliseconds to compare with the
        // clock; for example "100" becomes 100000 ms. Once the session has ended, the button reads
        // as a recording link with the radius_20 background and yellow text, and is_yy is not
        // checked. This branch does not touch Item_Face_BottomRel.
        if (System.currentTimeMillis() > bean.ms_end.toLong()*1000){
            itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                setBackgroundResource(R.drawable.radius_20)
                this.text = "观看录播"
                setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
            }
        }else{
            // is_yy is compared as a string. "0" and "3" share the blue style, and "1" and "2"
            // share the orange style with hex colors; only the button label differs within each
            // pair. For any other value no branch runs, so the button keeps whatever text and
            // colors the view already had.
            if (bean.is_yy == "0"){
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel).apply {
                    setBackgroundColor(UIUtils.getColor(R.color.blue_F2FCFF))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setTextColor(UIUtils.getColor(R.color.white))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setBackgroundResource(R.drawable.radius_5_6ab7c9)
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    text = "立即预约"
                }
            }else if (bean.is_yy == "1"){
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel).apply {
                    setBackgroundColor(Color.parseColor("#f8ece6"))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setTextColor(Color.parseColor("#ef8f61"))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setBackgroundResource(R.drawable.radius_5_eecab6)
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    text = "已预约"
                }
            }else if (bean.is_yy == "2"){
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel).apply {
                    setBackgroundColor(Color.parseColor("#f8ece6"))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setTextColor(Color.parseColor("#ef8f61"))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setBackgroundResource(R.drawable.radius_5_eecab6)
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    text = "已确认"
                }
            }else if (bean.is_yy == "3"){
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel).apply {
                    setBackgroundColor(UIUtils.getColor(R.color.blue_F2FCFF))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setTextColor(UIUtils.getColor(R.color.white))
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    setBackgroundResource(R.drawable.radius_5_6ab7c9)
                }
                itemView.findViewById<TextView>(R.id.Item_Face_Make).apply {
                    text = "未确认上课"
                }
            }
        }

        itemView.setOnDoubleClickListener {
            if (onItemClick != null){
                onItemClick?.click(bean,position)
            }
        }
        // This runs last so the colored title overwrites the plain text set earlier in the bind.
        setTitleColor(title,bean.title)
    }



    /**
     * Does nothing unless searchText is non-empty and isSearch is true. indexOf with ignoreCase
     * true finds only the first match. For example, title "Java101" and searchText "java" give
     * index 0, so characters 0 to 4 are colored. With no match the text is still replaced, but it
     * is the same text without color.
     */
    private fun setTitleColor(v:TextView, text:String){
        if (searchText.isNotEmpty() && isSearch){
            val builder = SpannableStringBuilder(text)
            val purple = ForegroundColorSpan(UIUtils.getColor(R.color.yellow_f64c0f))
            val index = text.indexOf(searchText, 0, true)
            if(index != -1){
                builder.setSpan(purple, index, index + searchText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            v.text = builder
        }
    }

    /**
     * Appends to the current items without clearing them, and turns on search highlighting for
     * every row, including rows that were there before.
     */
    fun searchResult(data: List<RecommendSearchResultTKBean.MsVodsBean>){
        isSearch = true
        data.forEach {
            val mskDataBean = HomeRecommendFaceLiveTKBean.MskDataBean()
            mskDataBean.id = it.id
            mskDataBean.title = it.title
            mskDataBean.xm = it.xm
            mskDataBean.km = it.km
            mskDataBean.ms_ls = it.ms_ls
            mskDataBean.ms_sj = it.ms_sj
            // ms_start and ms_end are turned into strings to fit MskDataBean's fields, which
            // onBindView later parses back with toLong().
            mskDataBean.ms_start = it.ms_start.toString()
            mskDataBean.ms_end = it.ms_end.toString()
            mskDataBean.ls_pic = it.ls_pic
            mskDataBean.ls_jj = it.ls_jj
            mskDataBean.msyy = it.msyy
            mskDataBean.is_yy = it.is_yy
            add(mskDataBean)
        }
    }
}

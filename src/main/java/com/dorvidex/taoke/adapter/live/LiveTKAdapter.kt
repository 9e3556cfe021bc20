/*
 * Shows live course rows (ZbKcBean) and fills in title, teacher photo, time range and a live
 * status. The status is worked out at bind time by comparing the current time with zb_start and
 * zb_end, which are in seconds, and it is written back into the bean. Items come in through two
 * feeders. dataConversion maps home-recommend beans, and searchResult maps search results and
 * switches on search mode. When search mode is on and searchText is set, setTitleColor highlights
 * the search word in each title. Both feeders append through add and copy fields one by one into
 * new ZbKcBean objects.
 */
package com.dorvidex.taoke.adapter.live

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsTKBean.ZbKcBean
import com.dorvidex.taoke.Bean.HomeRecommendFaceLiveTKBean
import com.dorvidex.taoke.Bean.LiveTKBean.ListBean
import com.dorvidex.taoke.Bean.RecommendSearchResultTKBean.ZbVodsBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_live.view.*

/**
 * 直播
 */
class LiveTKAdapter(context: Context, list: MutableList<ZbKcBean>) :
    BaseRecyAdapter<ZbKcBean>(list) {
    /**
     * 上下文
     */
    val context: Context
    // Set to true by searchResult; setTitleColor highlights titles only when this is true and
    // searchText is not empty.
    var isSearch = false
    // Empty by default, so titles stay plain until a caller assigns the search word.
    var searchText = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: ZbKcBean, position: Int) {
        GlideUtils.load(
            context,
            bean.teacher_pic,
            R.mipmap.default_teacher_photo,
            itemView.findViewById<ImageView>(R.id.Item_Live_Img)
        )

        itemView.Item_Live_Title.text = bean.bt

        // zb_start and zb_end are in seconds, so they are multiplied by 1000 for FormatTime; for
        // example, 3600 becomes 3,600,000 ms. The end time shows only hours and minutes, on the
        // assumption that it falls on the same day as the start.
        itemView.Item_Live_Time.text =
            YxsUtils.FormatTime(bean.zb_start * 1000, "MM/dd  HH:mm", false) +
                    "-" + YxsUtils.FormatTime(bean.zb_end * 1000, "HH:mm", false)

        itemView.Item_Live_TeacherName.text = (bean.zb_ls)

        /**
         * 是否开播
         */
        if (System.currentTimeMillis() > bean.zb_start * 1000 && System.currentTimeMillis() < bean.zb_end * 1000) {
            // This branch runs when the current time is strictly between start and end: it shows
            // the playing icon and the inLive text in yellow.
            GlideUtils.load(
                context, R.mipmap.zhengzaibofang,
                itemView.findViewById<ImageView>(R.id.Item_Live_Status_img)
            )
            itemView.findViewById<TextView>(R.id.Item_Live_Status_text)
                .setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
            itemView.findViewById<TextView>(R.id.Item_Live_Status_text).text =
                UIUtils.getString(R.string.inLive)
            // The state stored in the bean reflects the time of the last bind, and the click
            // handler receives the bean with this state.
            bean.state = ListBean.inLive
        } else if (System.currentTimeMillis() > bean.zb_end * 1000) {
            // Once the end time has passed, the row shows the record icon and liveEnd, and the
            // state becomes playBack.
            GlideUtils.load(
                context, R.mipmap.record,
                itemView.findViewById<ImageView>(R.id.Item_Live_Status_img)
            )
            itemView.findViewById<TextView>(R.id.Item_Live_Status_text).text =
                UIUtils.getString(R.string.liveEnd)
            bean.state = ListBean.playBack
            itemView.findViewById<TextView>(R.id.Item_Live_Status_text)
                .setTextColor(UIUtils.getColor(R.color.color_333333))
        } else if (System.currentTimeMillis() < bean.zb_start * 1000) {
            // Before the start time, the row shows the record icon, the status text ends as
            // NotStart, and the state becomes appointment.
            GlideUtils.load(
                context, R.mipmap.record,
                itemView.findViewById<ImageView>(R.id.Item_Live_Status_img)
            )
            itemView.findViewById<TextView>(R.id.Item_Live_Status_text).text =
                YxsUtils.FormatTime(bean.zb_start * 1000, "MM/dd  HH:mm", false) +
                        "-" + YxsUtils.FormatTime(bean.zb_end * 1000, "HH:mm", false)
            itemView.findViewById<TextView>(R.id.Item_Live_Status_text)
                .setTextColor(UIUtils.getColor(R.color.color_333333))

            itemView.findViewById<TextView>(R.id.Item_Live_Status_text).text =
                UIUtils.getString(R.string.NotStart)
            bean.state = ListBean.appointment
        }

        // This runs after the plain title was set above, so when there is no search the title
        // keeps that plain text.
        setTitleColor(itemView.Item_Live_Title, bean.bt)

        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }
    }

    /**
     * 数据转换
     */
    fun dataConversion(list: List<HomeRecommendFaceLiveTKBean.ZbkDataBean>) {
        // Each source element becomes a new ZbKcBean that is appended to the end of the list, so
        // earlier items are kept. Any fields not copied here keep ZbKcBean's default values.
        for (i in list.indices) {
            val bean = ZbKcBean()
            bean.id = list[i].id
            bean.bt = list[i].bt
            bean.zb_ls = list[i].zb_ls
            bean.zb_kcjj = list[i].zb_kcjj
            bean.zb_kcimg = list[i].zb_kcimg
            bean.zb_xcimg = list[i].zb_xcimg
            bean.zb_kclx = list[i].zb_kclx
            bean.zb_start = list[i].zb_start
            bean.zb_end = list[i].zb_end
            bean.zb_lb = list[i].zb_lb
            bean.zb_km = list[i].zb_km
            bean.zb_price = list[i].zb_price
            bean.zb_zl = list[i].zb_zl
            bean.zb_bgcolor = list[i].zb_bgcolor
            bean.zb_zt = list[i].zb_zt
            bean.teacher_pic = list[i].teacher_pic
            bean.zb_rs = list[i].zb_rs
            bean.is_yy = list[i].is_yy
            bean.zt = list[i].zt
            add(bean)
        }
    }

    /**
     * 直播搜索
     */
    fun searchResult(list: List<ZbVodsBean?>) {
        // Search mode is switched on before any item is added. Only a subset of fields is copied,
        // so teacher_pic and the image fields keep their defaults.
        isSearch = true
        for (i in list.indices) {
            val bean = ZbKcBean()
            // A null element throws a NullPointerException at this point, and the elements before
            // it will already have been added.
            bean.id = list[i]!!.id
            bean.bt = list[i]!!.bt
            bean.zb_ls = list[i]!!.zb_ls
            bean.zb_kclx = list[i]!!.zb_kclx
            bean.zb_start = list[i]!!.zb_start
            bean.zb_end = list[i]!!.zb_end
            bean.zb_km = list[i]!!.zb_km
            bean.zb_price = list[i]!!.zb_price
            bean.zb_rs = list[i]!!.zb_rs
            bean.is_yy = list[i]!!.is_yy
            add(bean)
        }
    }


    /**
     * 搜索时标题中的搜索词高亮
     *
     * @param textView
     */
    private fun setTitleColor(textView: TextView, title: String) {
        // Highlighting needs both a non-empty search word and search mode to be on.
        if (searchText.isNotEmpty() && isSearch) {
            /**
             * 字符串中关键字高亮显示
             */
            val colorSpan: ForegroundColorSpan
            val builder: SpannableStringBuilder = SpannableStringBuilder(title)
            colorSpan = ForegroundColorSpan(UIUtils.getColor(R.color.yellow_f64c0f))
            val res: String = title
            var substr: String = searchText

            // Only the first match is found, and case is ignored; for example, title "Math Live"
            // with search word "live" gives start 5 and colours characters 5 to 9.
            val start = res.indexOf(substr, ignoreCase = true)
            if (start != -1) {
                builder.setSpan(
                    colorSpan,
                    start,
                    start + substr.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            // The builder is applied even when there is no match, so the title then shows with no
            // colour span.
            textView.text = builder
        }

    }

    // The constructor's context is stored for view inflation and image loading.
    init {
        this.context = context
    }
}

/*
 * Binds live-course rows of item_live_new for a RecyclerView adapter, filling title, teacher
 * photo, type, price and viewer count from each LiveTKBean.ListBean. The booking flag is_yy picks
 * the button and time row first, then the current time compared with zb_start and zb_end overrides
 * that look and writes a state back into the bean. liveSearch and liveRecord convert other result
 * beans into list items and set flags that change every later bind. Nothing in this class sets
 * those flags back to false.
 */
package com.dorvidex.taoke.adapter.live

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LiveRecordTKBean
import com.dorvidex.taoke.Bean.LiveTKBean
import com.dorvidex.taoke.Bean.SearchLiveResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import kotlinx.android.synthetic.main.item_live_new.view.*

class NewLiveTKAdapter(val context: Context,list: MutableList<LiveTKBean.ListBean>) :
    BaseRecyAdapter<LiveTKBean.ListBean>(list) {

    // Set by liveSearch; title highlighting in setTitleColor needs both this and a non-empty
    // searchText.
    private var isSearch = false
    // Set by liveRecord; from then on every bind hides the viewer count, person state and action
    // button.
    private var isRecord = false
    // Keyword matched case-insensitively inside titles; while it is empty no highlighting happens.
    var searchText = ""

    // Inflating with the parent but without attaching gives the row the parent's layout params.
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_new, p0, false))
    }

    // Step order matters: the booking look is set first, the time-based state then overrides it,
    // and the record flag hides views last.
    override fun onBindView(itemView: View, bean: LiveTKBean.ListBean, position: Int) {
        itemView.Item_NewLive_Title.text = bean.bt
        //显示老师头像
        GlideUtils.loadCircle(context, bean.ls_pic, R.mipmap.default_teacher_photo, itemView.Item_NewLive_TeacherImg)
        itemView.Item_NewLive_Type.text = "${bean.zb_lb} ${bean.zb_km}"
        // The layout's own free label is kept in the tag on first bind, so a recycled view that
        // showed a price can restore it.
        if (itemView.Item_NewLive_Free.tag == null) itemView.Item_NewLive_Free.tag = itemView.Item_NewLive_Free.text
        // Only the exact string "0.00" counts as free; a price like "0" is shown as "¥ 0".
        if ("0.00" != bean.zb_price) { //判断是否免费
            itemView.Item_NewLive_Free.text = "¥ ${bean.zb_price}"
        } else {
            itemView.Item_NewLive_Free.text = itemView.Item_NewLive_Free.tag as CharSequence
        }
        itemView.Item_NewLive_PersonNum.text = "${bean.zb_rs}人"
        //老师名字
        itemView.Item_NewLive_TeacherName.text = bean.zb_ls
        //0：未预约
        if ("0" == bean.is_yy) {
            // is_yy "0" means not yet booked; any other value, null included, takes the booked
            // branch.
            itemView.Item_NewLive_TODO.setBackgroundResource(R.drawable.radius_5_2595e4)
            itemView.Item_NewLive_TODO.text = UIUtils.getString(R.string.toOrder)
            itemView.Item_NewLive_LiveTimeLin.visi()
            itemView.Item_NewLive_PersonState.text = UIUtils.getString(R.string.study)
            // Times are in seconds and are multiplied by 1000 for milliseconds, giving text shaped
            // like "MM/dd  HH:mm-HH:mm".
            itemView.Item_NewLive_LiveTimeText.text =
                "${YxsUtils.FormatTime(
                    bean.zb_start * 1000,
                    "MM/dd  HH:mm",
                    false
                )}-${YxsUtils.FormatTime(bean.zb_end * 1000, "HH:mm", false)}"
        }
        //已预约
        else {
            itemView.Item_NewLive_LiveTimeLin.visi()
            itemView.Item_NewLive_TODO.setBackgroundResource(R.drawable.radius_5_fcddd2)
            itemView.Item_NewLive_TODO.text = UIUtils.getString(R.string.alreadyToOrder)
            itemView.Item_NewLive_PersonState.text = UIUtils.getString(R.string.alreadyToOrder)
            itemView.Item_NewLive_LiveTimeText.text =
                "${YxsUtils.FormatTime(
                    bean.zb_start * 1000,
                    "MM/dd  HH:mm",
                    false
                )}-${YxsUtils.FormatTime(bean.zb_end * 1000, "HH:mm", false)}"
        }

        // White is reset on every bind because the playback branch turns the text yellow and views
        // are recycled.
        itemView.Item_NewLive_TODO.setTextColor(UIUtils.getColor(R.color.white))

        //正在直播
        if (System.currentTimeMillis() > bean.zb_start*1000 && System.currentTimeMillis() < bean.zb_end*1000){
            itemView.Item_NewLive_LiveStateImg.visi()
            itemView.Item_NewLive_LiveStateText.visi()
            // While live, the button is hidden and the live icon and label replace the time row.
            itemView.Item_NewLive_TODO.gone()
            itemView.Item_NewLive_TODO.setBackgroundResource(R.drawable.radius_5_f06316)
            itemView.Item_NewLive_TODO.text = UIUtils.getString(R.string.joinToOrder)
            GlideUtils.load(context, R.mipmap.zhengzaibofang, itemView.Item_NewLive_LiveStateImg)
            itemView.Item_NewLive_LiveTimeLin.gone()
            // The state is stored on the bean, so the bean later passed to onItemClick carries it.
            bean.state = LiveTKBean.ListBean.inLive //正在直播
        }
        //回放
        else if (System.currentTimeMillis() > bean.zb_end*1000){
            itemView.Item_NewLive_TODO.setBackgroundResource(R.drawable.radius_2_blue_box)
            itemView.Item_NewLive_TODO.text = UIUtils.getString(R.string.seePlayBack)
            bean.state = LiveTKBean.ListBean.playBack //回放
            itemView.Item_NewLive_TODO.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
            itemView.Item_NewLive_LiveTimeLin.gone()
            itemView.Item_NewLive_LiveStateImg.gone()
            itemView.Item_NewLive_LiveStateText.gone()
            itemView.Item_NewLive_TODO.visi()
        }
        //开始时间之前，直播前
        else if (System.currentTimeMillis() < bean.zb_start*1000){
            itemView.Item_NewLive_LiveTimeLin.visi()
            itemView.Item_NewLive_LiveStateImg.gone()
            itemView.Item_NewLive_LiveStateText.gone()
            itemView.Item_NewLive_TODO.visi()
            bean.state = LiveTKBean.ListBean.appointment   //已预约
        }
        //标题关键字搜索，改变标题字体颜色
        setTitleColor(itemView.Item_NewLive_Title, bean.bt!!)
        // Runs after the state branches, so these hidden views stay hidden whatever state was
        // chosen.
        if (isRecord){
            itemView.Item_NewLive_PersonNum.gone()
            itemView.Item_NewLive_PersonState.gone()
            itemView.Item_NewLive_TODO.gone()
        }

        // The position is the one captured at bind time.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)

        }
    }


    /*直播搜索*/
    fun liveSearch(data: List<SearchLiveResultTKBean.ListBean>) {
        // The flag is set before any item is added. Each result is copied field by field into a
        // new list item and passed to add.
        isSearch = true
        data.forEach {
            val listBean = LiveTKBean.ListBean()
            listBean.id = it.id
            listBean.bt = it.bt
            listBean.zb_lb = it.zb_lb
            listBean.zb_km = it.zb_km
            listBean.zb_kclx = it.zb_kclx
            listBean.zb_start = it.zb_start
            listBean.zb_end = it.zb_end
            listBean.zb_ls = it.zb_ls
            listBean.zb_price = it.zb_price
            listBean.group_id = it.group_id
            listBean.ls_pic = it.ls_pic
            listBean.is_yy = it.is_yy
            listBean.zb_rs = it.zb_rs
            listBean.zt = it.zt
            add(listBean)
        }
    }

    /*直播记录*/
    fun liveRecord(data: List<LiveRecordTKBean.ListBean>) {
        // Unlike search results, is_yy, zb_rs, zt and group_id are not copied and stay at their
        // defaults, while zb_id is copied.
        isRecord = true
        data.forEach {
            val listBean = LiveTKBean.ListBean()
            listBean.id = it.id
            listBean.bt = it.bt
            listBean.zb_lb = it.zb_lb
            listBean.zb_km = it.zb_km
            listBean.zb_kclx = it.zb_kclx
            listBean.zb_start = it.zb_start
            listBean.zb_end = it.zb_end
            listBean.zb_ls = it.zb_ls
            listBean.zb_price = it.zb_price
            listBean.zb_id = it.zb_id
            listBean.ls_pic = it.ls_pic
            add(listBean)
        }
    }

    // Only the first match is coloured. For example, title "Math Math" with search "math" gives
    // start 0 and end 4. With no match, the title is set back to plain text.
    private fun setTitleColor(textView: TextView, title: String) {
        if (searchText.isNotEmpty() && isSearch) {
            val style = SpannableStringBuilder(title)
            val span = ForegroundColorSpan(UIUtils.getColor(R.color.yellow_f64c0f))
            val start = title.indexOf(searchText, ignoreCase = true)
            val end = start + searchText.length
            if (start != -1) {
                // EXCLUSIVE_INCLUSIVE lets text inserted right after the match take the colour,
                // while text inserted before it does not.
                style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            textView.text = style
        }

    }

}

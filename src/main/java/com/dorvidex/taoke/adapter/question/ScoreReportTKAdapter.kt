package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ScoreReportTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 成绩报告答题卡：按作答顺序编号，对/错/未作答三种颜色
 */
class ScoreReportTKAdapter(val context: Context, list: MutableList<ScoreReportTKBean.ListBean.DatikaBean>) :
    BaseRecyAdapter<ScoreReportTKBean.ListBean.DatikaBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_score_report, parent, false))
    }

    override fun onBindView(itemView: View, bean: ScoreReportTKBean.ListBean.DatikaBean, position: Int) {
        val cell = itemView as TextView
        // The number is the position in answering order, which is also the xh the activity opens.
        cell.text = (position + 1).toString()
        when (bean.dct) {
            "对" -> {
                cell.setBackgroundResource(R.drawable.radius_10_green)
                cell.setTextColor(UIUtils.getColor(R.color.white))
            }
            "错" -> {
                cell.setBackgroundResource(R.drawable.radius_10_red)
                cell.setTextColor(UIUtils.getColor(R.color.white))
            }
            else -> {
                cell.setBackgroundResource(R.drawable.radius_10_gray)
                cell.setTextColor(UIUtils.getColor(R.color.gray_666666))
            }
        }
        cell.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    /**
     * Orders the card like the answering screen: correctXh is its question numbers in order,
     * e.g. "1,2,3,". Entries it does not name are left out; if it names none, the list is shown
     * as given.
     */
    fun updateXh(correctXh: String, list: List<ScoreReportTKBean.ListBean.DatikaBean>) {
        val sorted = correctXh.split(",")
            .filter { it.isNotEmpty() }
            .mapNotNull { xh -> list.firstOrNull { it.xh == xh } }
        updateList(if (sorted.isEmpty()) list else sorted)
    }
}

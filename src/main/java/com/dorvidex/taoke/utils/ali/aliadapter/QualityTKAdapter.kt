/*
 * Lists the quality codes a video supports as tappable rows, each labelled with a Chinese name
 * looked up from its code, with the current quality highlighted. The constructor and updateList
 * both fill the code-to-label map from the supported list. A tap passes the raw code to the
 * QualityChangeListener and redraws. The highlight moves only when setDefaultQuality or updateList
 * changes defaultQuality.
 */
package com.dorvidex.taoke.utils.ali.aliadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.ali.interfaces.QualityChangeListener

class QualityTKAdapter(private val mSupportList: MutableList<String>, private val mContext: Context, private var defaultQuality: String?) : BaseRecyAdapter<String>(mSupportList) {
    /**
     * Maps each code to its label. A code outside the when branches gets no entry, so its row is
     * bound with null text.
     */
    val map: MutableMap<String, String> = HashMap()
    private var listener: QualityChangeListener? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_speed, viewGroup, false))
    }

    override fun onBindView(itemView: View, bean: String, position: Int) {
        if (defaultQuality == bean) {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
        } else {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.white))
        }
        itemView.findViewById<TextView>(R.id.text_view).apply {
            text = map.get(bean)
        }.setOnClickListener {
            // With no listener set, a tap does nothing, not even a redraw.
            if (listener != null) {
                listener?.change(bean)
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return mSupportList.size
    }

    init {
        initMap()
    }

    private fun initMap() {
        for (i in mSupportList) {
            when (i) {
                "2K" -> map[i] = "2k"
                "4K" -> map[i] = "4k"
                "FD" -> map[i] = "流畅"
                "HD" -> map[i] = "超清"
                "LD" -> map[i] = "标清"
                "OD" -> map[i] = "原画"
                "SD" -> map[i] = "高清"
                "SQ" -> map[i] = "音频"
            }
        }
    }

    fun setDefaultQuality(defaultQuality: String) {
        this.defaultQuality = defaultQuality
        notifyDataSetChanged()
    }

    fun setListener(listener: QualityChangeListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Unlike the adapter's map, this maps SQ and any unknown code to the generic 清晰度 label.
         */
        fun getNowQuality(format: String): String {
            return when (format) {
                "2K" -> "2k"
                "4K" -> "4k"
                "FD" -> "流畅"
                "HD" -> "超清"
                "LD" -> "标清"
                "OD" -> "原画"
                "SD" -> "高清"
                else -> "清晰度"
            }
        }
    }

    /**
     * Replaces the codes in place and drops the audio-only SQ code, which the constructor list
     * keeps. The map is rebuilt because labels are looked up by code at bind time.
     */
    fun updateList(list: List<String>, def: String) {
        defaultQuality = def
        mSupportList.clear()
        map.clear()
        mSupportList.addAll(list.filter { it != "SQ" })
        initMap()
        notifyDataSetChanged()
    }
}

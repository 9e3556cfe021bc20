/*
 * Offers a sleep timer as a list of rows: off, stop after the current video, or a 30, 60 or 90
 * minute countdown. The chosen row's text is overwritten with the remaining time, while chooseData
 * keeps the row's original label so it can be put back when another row is picked. A Handler
 * runnable ticks once a second for the countdowns and closes every activity when time runs out.
 * For the current-video option, the remaining time comes from setProgress instead.
 */
package com.dorvidex.taoke.utils.ali.aliadapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.ali.dialog.TimeFormaterTK
import com.dorvidex.taoke.utils.ali.interfaces.TimingChangeListener

class TimingTKAdapter(private val context: Context) : BaseRecyAdapter<String>(mutableListOf()) {
    private var mListener: TimingChangeListener? = null
    private var choosePosition = 0
    private val mList: MutableList<String>
    private val handler: Handler
    /**
     * Counts the seconds elapsed since the current option was chosen. It is reset to 0 on each new
     * choice.
     */
    var time = 0
    var chooseData = "关闭定时"
    private var runnable: Runnable = Runnable { updateTime() }

    init {
        handler = BaseUtils.getHandler()
        mList = ArrayList<String>()
        mList.add("关闭定时")
        mList.add("播完当前")
        mList.add("30:00")
        mList.add("60:00")
        mList.add("90:00")
        updateList(mList)
    }

    public override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speed, viewGroup, false))
    }

    override fun onBindView(itemView: View, bean: String, position: Int) {
        if (choosePosition == position) {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
        } else {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.white))
        }
        itemView.findViewById<TextView>(R.id.text_view).apply {
            text = mList.get(position)
        }.setOnDoubleClickListener {
            if (mListener != null) {
                if (choosePosition != position) {
                    mListener!!.onTimingChange(mList[position])
                    mList[choosePosition] = chooseData
                    chooseData = mList[position]
                    choosePosition = position
                    time = 0
                    handler.removeCallbacks(runnable)
                    handler.post(runnable)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Only while the current-video option is active, this writes max minus progress onto the
     * selected row. The row is redrawn only when the listener reports the panel as shown.
     */
    fun setProgress(progress: Long, max: Long) {
        if (chooseData == "播完当前") {
            mList[choosePosition] = TimeFormaterTK.formatMs(max - progress)
            if (mListener != null && mListener!!.isShow) {
                notifyItemChanged(choosePosition)
            }
        }
    }

    fun setListener(mListener: TimingChangeListener) {
        this.mListener = mListener
    }

    private fun updateTime() {
        if (chooseData == "关闭定时") return
        // For the current-video option, the loop only re-posts itself. Picking off stops the loop,
        // because updateTime returns before re-posting.
        if (chooseData != "播完当前") {
            val s: String = TimeFormaterTK.formatMs((longTime - time) * 1000)
            if (s == "0") {
                BaseUtils.getInstance().finishAllActivity()
                return
            }
            mList[choosePosition] = s
            time++
            if (mListener != null && mListener!!.isShow) {
                notifyItemChanged(choosePosition)
            }
        }
        handler.postDelayed(runnable, 1000)
    }

    private val longTime: Long
        /**
         * Gives the countdown length in seconds for chooseData. For example, 30:00 gives 1800, so
         * after 5 ticks updateTime formats (1800 - 5) * 1000.
         */
        private get() = if (chooseData == mList[2] || chooseData == "30:00") {
            1800
        } else if (chooseData == mList[3] || chooseData == "60:00") {
            60 * 60
        } else if (chooseData == mList[4] || chooseData == "90:00") {
            60 * 90.toLong()
        } else {
            0
        }
}

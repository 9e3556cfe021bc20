/*
 * Shows a fixed set of playback speeds as rows labelled like x1.25, highlighting the selected one.
 * A tap reports the speed to the SpeedChangeListener and only then moves the highlight, so with no
 * listener set the selection never changes. The selection is kept by position, not by value.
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
import com.dorvidex.taoke.utils.ali.interfaces.SpeedChangeListener

class SpeedTKAdapter(private val context: Context) : BaseRecyAdapter<Float>(ArrayList()) {
    private var mListener: SpeedChangeListener? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speed, viewGroup, false))
    }

    override fun onBindView(itemView: View, bean: Float, position: Int) {
        if (choosePosition == position) {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
        } else {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.white))
        }
        itemView.findViewById<TextView>(R.id.text_view).apply {
            text = "x$bean"
        }.setOnClickListener {
            if (mListener != null) {
                mListener!!.change(bean)
                choosePosition = position
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    private val mList: MutableList<Float>
    /**
     * Starts at index 1, so 1.0 is the speed highlighted at first.
     */
    private var choosePosition = 1
    fun setListener(mListener: SpeedChangeListener) {
        this.mListener = mListener
    }

    fun getNowSpeed(): Float {
        return l[choosePosition]
    }

    /**
     * Builds the speed list here and hands it to the base class through updateList. The order 0.8,
     * 1.0, 1.25, 1.5, 2.0 fixes the positions that choosePosition refers to.
     */
    init {
        mList = ArrayList()
        mList.add(0.8f)
        mList.add(1.0f)
        mList.add(1.25f)
        mList.add(1.5f)
        mList.add(2.0f)
        updateList(mList)
    }
}

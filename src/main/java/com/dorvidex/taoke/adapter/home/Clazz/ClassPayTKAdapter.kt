/*
 * Renders each major-list entry as a TextView styled by whether it is bought and whether it is
 * selected. The type flag picks the mode: when true, clicks toggle positions in nowChooseArray;
 * when false, nowChoose holds one selected position and lastChoose lets the previously chosen row
 * be redrawn. Bought rows are disabled and take no clicks.
 */
package com.dorvidex.taoke.adapter.home.Clazz

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassToClassTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setStyle

class ClassPayTKAdapter(
    val context: Context,
    list: MutableList<ClassToClassTKBean.DataBean.MajorListBean>
) : BaseRecyAdapter<ClassToClassTKBean.DataBean.MajorListBean>(list = list) {
    /**
     * Previously chosen position in single mode. -1 means none, so no old row is redrawn.
     */
    var lastChoose = -1
    var nowChoose = -1
    var nowChooseArray = mutableListOf<Int>()
    /**
     * Switching modes clears neither mode's state. Binding treats a row as chosen if either
     * nowChoose or nowChooseArray holds it.
     */
    var type = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_dialog_class_pay_textview, parent, false)
        )
    }

    override fun onBindView(
        itemView: View,
        bean: ClassToClassTKBean.DataBean.MajorListBean,
        position: Int
    ) {
        (itemView as TextView).text = bean.lb
        // is_buy is compared with the string "1". Any other value, including null, counts as not
        // bought.
        if (bean.is_buy == "1") {
            itemView.setTextColor(Color.parseColor("#77797A"))
            itemView.setBackgroundResource(R.drawable.play_to_already_buy)
            itemView.isEnabled = false
        } else {
            itemView.isEnabled = true
            if (nowChooseArray.contains(position) || nowChoose == position) {
                itemView.setStyle(R.style.text_15sp_colorBlue)
                itemView.setBackgroundResource(R.drawable.radius_5_blue_alpha)
            } else {
                itemView.setStyle(R.style.text_15sp_color3)
                itemView.setBackgroundResource(R.drawable.play_to_already_buy)
            }
        }
        itemView.setOnClickListener {
            if (type) {
                if (nowChooseArray.contains(position)) {
                    // remove with an Int here removes that value from the list, not the element at
                    // that index.
                    nowChooseArray.remove(position)
                } else {
                    nowChooseArray.add(position)
                }
                notifyItemChanged(position)
            } else {
                nowChoose = position
                notifyItemChanged(position)
                // Example: choosing row 2 and then row 5 redraws row 5 and then row 2, so row 2
                // loses its selected style.
                if (lastChoose != -1) {
                    notifyItemChanged(lastChoose)
                }
                lastChoose = position
            }
        }
    }

    /**
     * Only clears the state. Rows keep their current style until something triggers a redraw.
     */
    fun paySuccess() {
        lastChoose = -1
        nowChoose = -1
        nowChooseArray.clear()
    }
}

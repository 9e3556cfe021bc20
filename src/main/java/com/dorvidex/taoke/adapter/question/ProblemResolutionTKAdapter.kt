/*
 * Draws numbered question badges whose style shows two things: whether the question is selected,
 * and whether its answer was judged right, wrong or not yet. The label is mIndex plus the row
 * position, so callers pass the starting number to updateList along with the new list. A tap goes
 * to onListener, which setItemClickListener assigns. The listener receives the badge's label text,
 * the bean and the position. This file never calls the base class's onItemClick.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionNumTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder

class ProblemResolutionTKAdapter(val context: Context, list: MutableList<QuestionNumTKBean>) :
    BaseRecyAdapter<QuestionNumTKBean>(list) {

    /**
     * A separate listener type is used here because this callback also needs the badge's displayed
     * number, which the base adapter's callback does not carry.
     */
    var onListener: OnItemClickListener<QuestionNumTKBean>? = null

    interface OnItemClickListener<QuestionNumBean> {
        fun click(text: String, bean: QuestionNumBean, position: Int)
    }

    fun setItemClickListener(onItemClick: OnItemClickListener<QuestionNumTKBean>) {
        onListener = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_question_num, parent, false)
        return BaseViewHolder(inflate)
    }

    /**
     * Offset added to each position to form the label: with mIndex 1, position 0 shows "1"; with
     * the default 0, it shows "0".
     */
    var mIndex: Int? = 0

    override fun onBindView(itemView: View, bean: QuestionNumTKBean, position: Int) {

        itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text = (mIndex!! + position).toString()

        // Selected badges use the line or box drawables and unselected badges use the filled
        // drawables; the text is white in every handled branch.
        if (bean.isSelected) {
            // A null or empty dct means the answer is not yet judged and gets the gray style; "对"
            // takes the blue style and "错" the red style.
            if (bean.dct == null || bean.dct.isEmpty()) {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)
                    .background = UIUtils.getDrawable(R.drawable.radius_30_gray_line_bg)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(
                    UIUtils.getColor(R.color.white))
            } else if (bean.dct== "对") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)
                    .background = UIUtils.getDrawable(R.drawable.radius_30_2595e4_box)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(
                    UIUtils.getColor(R.color.white))
            } else if (bean.dct== "错") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)
                    .background = UIUtils.getDrawable(R.drawable.radius_30_red_padding_line)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(
                    UIUtils.getColor(R.color.white))
            }
        } else {
            if (bean.dct == null || bean.dct.isEmpty()) {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)
                    .background = UIUtils.getDrawable(R.drawable.radius_30_gray)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(
                    UIUtils.getColor(R.color.white))
            } else if (bean.dct == "对") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)
                    .background = UIUtils.getDrawable(R.drawable.radius_30_blue)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(
                    UIUtils.getColor(R.color.white))
            } else if (bean.dct == "错") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)
                    .background = UIUtils.getDrawable(R.drawable.radius_30_red)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(
                    UIUtils.getColor(R.color.white))
            }
        }

        // The listener sits on the whole row layout, not just the label. It reads the label text
        // when the tap happens, so it reports the mIndex-based number rather than the raw
        // position.
        itemView.findViewById<LinearLayout>(R.id.Item_Question_Num).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onListener != null && onListener != null) {
                        onListener?.click(
                            itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text.toString(),
                            bean,
                            position
                        )
                    }
                }
            }
        )
    }

    /**
     * The list is replaced first and mIndex second; rows bound after this call use the new offset,
     * so index 11 makes position 0 show "11".
     */
    fun updateList(index: Int?, list: MutableList<QuestionNumTKBean>) {
        super.updateList(list)
        mIndex = index
    }

}

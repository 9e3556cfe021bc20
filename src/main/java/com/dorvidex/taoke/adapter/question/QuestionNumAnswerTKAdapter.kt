/*
 * Shows each question as a numbered cell whose outline and text color reflect two things: whether
 * it is the selected question, and whether its dct field holds an answer. The displayed number is
 * mIndex plus the row position, so a caller passes the starting number to updateList together with
 * each new list. A click on a cell goes to the listener set through setItemClickListener. That
 * listener receives the displayed number as text, the bean and its position.
 */
package com.dorvidex.taoke.adapter.question

import android.annotation.SuppressLint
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

/**
 * 题目列表展示
 * 列表适配器
 */
class QuestionNumAnswerTKAdapter(
    val context: Context,
    list: MutableList<QuestionNumTKBean>
) :
    BaseRecyAdapter<QuestionNumTKBean>(list) {
    /**
     * Stays null until setItemClickListener is called, and while it is null, taps on a cell do
     * nothing.
     */
    var onListener: OnItemClickListener<QuestionNumTKBean>? = null
    var mIndex: Int? = 0
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_question_num, p0, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(itemView: View, bean: QuestionNumTKBean, position: Int) {
        // For example, mIndex 21 and position 3 display "24". With the default mIndex of 0, the
        // first cell displays "0".
        itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text = "${mIndex!!+position}"
        // There are four styles. A selected cell with an empty or null dct gets an orange outline
        // and orange text, and a selected answered cell gets the done-box drawable. An unselected
        // empty cell gets a gray outline, and an unselected answered cell gets the done
        // background. Background and color are always both set because cells are recycled.
        if (bean.isSelected){
            //选中题目
            if (bean.dct.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_orange_line)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.color_orange_f21))
            }else{
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_blue_box_already_doit)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
            }
        }else{
            //正常状态
            if (bean.dct.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_gray_line)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.black_999999))
            }else{
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_blue_already_doit)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
            }
        }
        // The text passed on is read back from the cell, so it is the same mIndex-based number the
        // user sees.
        itemView.findViewById<LinearLayout>(R.id.Item_Question_Num).setOnClickListener {
            onListener?.let { it1 ->
                it1.click(
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text.toString()!!,
                    bean,
                    position
                )
            }
        }
    }

    /**
     * Replaces the list through the base class first and then stores the offset. Because mIndex is
     * read at bind time, every row bound after this call shows numbers counted from the new index.
     */
    fun updateList(index:Int?,list: MutableList<QuestionNumTKBean>){
        super.updateList(list)
        mIndex = index
    }

    /**
     * QuestionNumBean here is only the interface's type parameter name; this adapter uses the
     * interface with QuestionNumTKBean.
     */
    interface OnItemClickListener<QuestionNumBean> {
        fun click(text: String, bean: QuestionNumBean, position: Int)
    }

    /*
**  设置item点击事件监听
*/
    fun setItemClickListener(onItemClick: OnItemClickListener<QuestionNumTKBean>) {
        onListener = onItemClick
    }
}

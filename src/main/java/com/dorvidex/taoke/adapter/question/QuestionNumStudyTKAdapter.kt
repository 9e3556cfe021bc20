/*
 * Shows each question as a numbered cell colored by its answer result. A dct of "对" uses blue, "错"
 * uses red, and an empty or null dct uses gray, while the text is always white. Selected cells use
 * a separate set of drawables from unselected ones. The displayed number is mIndex plus the row
 * position, and updateList swaps the list and that starting number together. Clicks are forwarded
 * to the listener given to setItemClickListener.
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
class QuestionNumStudyTKAdapter(
    val context: Context,
    list: MutableList<QuestionNumTKBean>
) :
    BaseRecyAdapter<QuestionNumTKBean>(list) {
    /**
     * Remains null until setItemClickListener is called, and until then taps are ignored.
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
        // For example, mIndex 1 and position 0 show "1", and mIndex 41 and position 9 show "50".
        itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text = "${mIndex!!+position}"
        // Selected cells use the gray-line background when unanswered, the 2595e4 box when dct is
        // "对", and the red padding-line drawable when dct is "错".
        if (bean.isSelected){
            //选中题目
            if (bean.dct.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_gray_line_bg)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            }else{
                // Only these two exact strings are matched. Any other non-empty dct sets neither
                // background nor text color here, so the cell keeps the style from its previous
                // binding.
                if (bean.dct=="对"){
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_2595e4_box)
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
                }else if(bean.dct=="错"){
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_red_padding_line)
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
                }
            }
        }else{
            //正常状态
            if (bean.dct.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_gray)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            }else{
                if (bean.dct=="对"){
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_blue)
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
                }else if(bean.dct=="错"){
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_red)
                    itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
                }
            }
        }
        // The listener receives the displayed number text, the bean and the position, in that
        // order.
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
     * The list is replaced before the offset is stored. Rows bound afterward read the new mIndex,
     * so the numbering follows whatever index the caller passes.
     */
    fun updateList(index:Int?,list: MutableList<QuestionNumTKBean>){
        super.updateList(list)
        mIndex = index
    }

    /**
     * The type parameter name is only a placeholder, and this adapter fills it with
     * QuestionNumTKBean.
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

/*
 * Shows each answer choice as a row with its letter and text, then colours the rows once an answer
 * is picked. The shared state is yourAnswer. While it is empty, rows keep their current look and a
 * row click is passed on to onItemClick. After the owner sets it and refreshes the list, each row
 * is restyled against successAnswer and further clicks are dropped.
 */
package com.dorvidex.taoke.ui.module.videoquestion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.setStyle
import com.dorvidex.taoke.utils.Extension.visi

class VideoQuestionAnswerTKAdapter(
    val context: Context,
    list: List<QuestionChoiceTKBean>
) :
    BaseRecyAdapter<QuestionChoiceTKBean>(list) {

    /**
     * Holds the chosen option letter, which is compared with each bean's asked. Empty means
     * nothing has been picked yet.
     */
    var yourAnswer = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_video_question_answer, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: QuestionChoiceTKBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_Video_Question_Word).text = bean.asked
        itemView.findViewById<TextView>(R.id.Item_Video_Question_Answer).text = "："+bean.text
        // Result styling happens only when an answer exists and the bean carries a correct answer.
        // Otherwise the row's style and background are not touched here.
        if (yourAnswer.isNotEmpty()) {
            if (!bean.successAnswer.isNullOrEmpty()) {
                // Both the picked row and the correct row get white text. For example, if B is
                // picked and A is correct, rows A and B are white and rows C and D use color3.
                if (bean.asked == yourAnswer || bean.asked == bean.successAnswer) {
                    itemView.findViewById<TextView>(R.id.Item_Video_Question_Word)
                        .setStyle(style = R.style.text_16sp_colorWhite)
                    itemView.findViewById<TextView>(R.id.Item_Video_Question_Answer)
                        .setStyle(style = R.style.text_14sp_colorWhite)
                } else {
                    itemView.findViewById<TextView>(R.id.Item_Video_Question_Word)
                        .setStyle(style = R.style.text_16sp_color3)
                    itemView.findViewById<TextView>(R.id.Item_Video_Question_Answer)
                        .setStyle(style = R.style.text_14sp_color3)
                }
                //若答案正确
                if (bean.successAnswer == bean.asked) {
                    itemView.findViewById<ImageView>(R.id.Item_Video_Question_Img).visi()
                } else {
                    itemView.findViewById<ImageView>(R.id.Item_Video_Question_Img).gone()
                }
                // Correct wins over picked: picking A when A is correct gives green. Picking B
                // when A is correct gives red for B and green for A. All other rows get the ebf5fd
                // background.
                if (bean.successAnswer == bean.asked) {
                    itemView.setBackgroundResource(R.drawable.radius_10_green)
                } else if (bean.asked == yourAnswer) {
                    itemView.setBackgroundResource(R.drawable.radius_10_red)
                } else {
                    itemView.setBackgroundResource(R.drawable.radius_10_ebf5fd)
                }
            }
        }

        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                // Once an answer is recorded, taps return early so the choice cannot be changed.
                if (yourAnswer.isNotEmpty()) {
                    return@setOnDoubleClickListener
                }
                onItemClick?.click(bean, position)
            }
        }
    }
}

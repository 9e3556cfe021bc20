/*
 * Shows answer options as a letter tag next to the option text, styling the tag from the bean's
 * isSelected flag. A tap hands the bean and position to the base adapter's onItemClick and then
 * redraws only that row. The callback is therefore where isSelected must change for the new style
 * to appear. canTouch lets the caller switch taps off.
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
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder

class QuestionChoiceTKAdapter(context: Context, list: MutableList<QuestionChoiceTKBean>) :
    BaseRecyAdapter<QuestionChoiceTKBean>(list) {

    val context = context

    /**
     * When false, taps do nothing: no callback runs and no row is redrawn.
     */
    var canTouch=true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_question_choice, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindView(itemView: View, bean: QuestionChoiceTKBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag).text = bean.asked
        itemView.findViewById<TextView>(R.id.Item_Question_Choice_Text).text = bean.text

        // Both branches set the background and the text color, so a recycled row keeps no style
        // from its previous option: selected tags are white on the selected shape, unselected tags
        // are yellow-orange on the unselected shape.
        if (bean.isSelected) {
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag)
                .setBackground(UIUtils.getDrawable(R.drawable.shape_question_selected))
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag)
                .setTextColor(
                    UIUtils.getColor(R.color.white)
                )
        } else {
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag)
                .setBackground(UIUtils.getDrawable(R.drawable.shape_question_unselected))
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag)
                .setTextColor(
                    UIUtils.getColor(R.color.yellow_f64c0f)
                )
        }

        //点击之后，回调当前条目，并刷新此item
        itemView.findViewById<LinearLayout>(R.id.Item_Question_Choice_Root)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    if (onItemClick != null && canTouch) {
                        onItemClick?.click(bean, position)
                        // The redraw comes after the callback so the row rebinds with whatever the
                        // callback changed; other rows are not refreshed here.
                        notifyItemChanged(position)
                    }

                }
            })
    }


}

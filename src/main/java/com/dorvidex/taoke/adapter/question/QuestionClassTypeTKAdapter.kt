/*
 * Shows category labels as a single-choice list of radio buttons and gives the checked row a
 * highlighted background. nowChoosePosition marks the checked row, and lastChoosePosition marks
 * the row to redraw as unchecked on the next tap. Taps change the selection only when onItemClick
 * is set.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder

class QuestionClassTypeTKAdapter(context: Context, list: MutableList<QuestionSubjectTKBean.ListBean>) :
    BaseRecyAdapter<QuestionSubjectTKBean.ListBean>(list) {

    val context = context
    /**
     * Starts at 0, so the first row shows as checked before any tap.
     */
    private var nowChoosePosition =0
    private var lastChoosePosition =0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_home_subject_class_type, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindView(itemView: View, bean: QuestionSubjectTKBean.ListBean, position: Int) {

        // The inflated layout's root view must be a RadioButton, because itemView is cast to one
        // directly.
        var rbtModule: RadioButton= itemView as RadioButton
        rbtModule.isChecked = nowChoosePosition == position
        if (rbtModule.isChecked){
            itemView.setBackgroundResource(R.drawable.radius_5_fcddd2)
        }else{
            itemView.background=null
        }
        rbtModule.text=bean.lb

        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // Tapping row 2 while row 0 is checked sets nowChoosePosition to 2, redraws row 2,
                // calls back, redraws row 0 using lastChoosePosition, then stores 2 as the last
                // position. Tapping the row that is already checked redraws that row twice.
                if (onItemClick != null) {
                    //修改当前选择position
                    nowChoosePosition = position
                    //最新状态
                    notifyItemChanged(nowChoosePosition)
                    //回调点击的条目
                    onItemClick?.click(bean,position)
                    //上次点击的位置
                    if(lastChoosePosition!=-1){
                        //上次状态
                        notifyItemChanged(lastChoosePosition)
                    }
                    lastChoosePosition=position
                }

            }
        })

    }

    /**
     * Also resets both positions, so a reloaded list starts with its first row checked again.
     */
    override fun removeAll() {
        super.removeAll()
        nowChoosePosition =0
        lastChoosePosition =0
    }

}

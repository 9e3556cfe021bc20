/*
 * Binds each SjlxBean to a LeftImgRightTextView that shows its name and icon, and keeps exactly
 * one row styled as the current choice. A click reports the bean to the inherited onItemClick,
 * stores the clicked position as the choice, and redraws both the new and the previous chosen
 * rows. nowChoosePosition starts at 0, so the first row is highlighted before any click.
 */
package com.dorvidex.taoke.adapter.question

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.LeftImgRightTextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 列表适配器，记录当前选中项
 */
class QuestionGroupTKAdapter(
    val context: Context,
    list: MutableList<QuestionSubjectTKBean.SjlxBean>
) :
    BaseRecyAdapter<QuestionSubjectTKBean.SjlxBean>(list) {
    private var nowChoosePosition = 0
    private var lastChoosePosition = 0
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_question_radio_group, p0, false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(itemView: View, bean: QuestionSubjectTKBean.SjlxBean, position: Int) {
        val singleTextView = itemView as LeftImgRightTextView
        singleTextView.tv_text.text = bean.name
        // The chosen row gets yellow text and the bean's android_on image, and other rows get gray
        // text and the android image. Both branches set the color and the image because row views
        // are reused for other positions.
        if (position == nowChoosePosition) {
            //当前item的选择下标与当前下标相同时，则做出改变
            singleTextView.tv_text.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
            GlideUtils.load(context, bean.android_on, singleTextView.img_left)
        } else {
            singleTextView.tv_text.setTextColor(UIUtils.getColor(R.color.black_999999))
            GlideUtils.load(context, bean.android, singleTextView.img_left)
        }
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
                nowChoosePosition = position
                // The new row is redrawn first and the old row second, and only then is
                // lastChoosePosition overwritten. If it were overwritten earlier, the old row
                // would never be redrawn and would stay highlighted. For example, moving from 2 to
                // 5 redraws 5 and then 2, and last becomes 5.
                notifyItemChanged(nowChoosePosition)
                notifyItemChanged(lastChoosePosition)
                lastChoosePosition = nowChoosePosition
            }
        }
    }
}

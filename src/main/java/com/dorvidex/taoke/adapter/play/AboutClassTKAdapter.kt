/*
 * Binds related-course entries to item_play_about_class rows. GlideUtils loads the cover image,
 * and the title, teacher, learner count, update time and a price-or-free label come from the
 * bean's fields. A click on the row is forwarded through onItemClick.click with the bean and its
 * position.
 */
package com.dorvidex.taoke.adapter.play

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsRelatedTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

class AboutClassTKAdapter(val context: Context, list: MutableList<ClassDetailsRelatedTKBean.RelatedKcBean>) :
    BaseRecyAdapter<ClassDetailsRelatedTKBean.RelatedKcBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var holder =
            BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_about_class, parent, false))
        return holder
    }

    override fun onBindView(itemView: View, bean: ClassDetailsRelatedTKBean.RelatedKcBean, position: Int) {
        GlideUtils.loadRadius(context,bean.pic,R.dimen.dp_3,R.mipmap.bg_default_course,itemView.findViewById(R.id.Item_Play_AboutClass_Img))
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_Title).text = bean.bt
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_Teacher).text = bean.teacher
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_People).text = bean.xx_rs
        // Only the exact string "1" takes the paid branch. For example, a price of "99" shows "¥
        // 99" in #F06215. Any other value, null included, shows the fixed label 免费 in
        // yellow_f64c0f. Both branches set text and colour, so a recycled row keeps neither from
        // its previous bean.
        if (bean.is_sy == "1"){
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).text = "¥ " + bean.price
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).setTextColor(Color.parseColor("#F06215"))
        }else{
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).text = "免费"
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
        }
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_updateTime).text = bean.updatetime
        // The listener captures this bind's bean and position and is replaced on every rebind, so
        // a moved item reports the position it had when last bound.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null){
                onItemClick!!.click(bean,position)
            }
        }
    }
}

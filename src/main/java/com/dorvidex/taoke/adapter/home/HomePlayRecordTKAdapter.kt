/*
 * Binds play-record items into item_play_record rows: a rounded cover image loaded through
 * GlideUtils, the title, the course type, the kj_jd text and the watched progress. A tap goes
 * through the project's setOnDoubleClickListener extension and is passed on to onItemClick with
 * the bound bean and position.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.PlayRecordTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * tk首页 播放记录适配器
 */
class HomePlayRecordTKAdapter(val context:Context,list:MutableList<PlayRecordTKBean.ListBean>) :BaseRecyAdapter<PlayRecordTKBean.ListBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_record,parent,false))
    }

    override fun onBindView(itemView: View,bean:PlayRecordTKBean.ListBean,position: Int) {
        // Passes the image url pic, the dp_5 dimen resource and the default-course mipmap together
        // with the ImageView; the loading itself is done by GlideUtils.
        GlideUtils.loadRadius(context,bean.pic,R.dimen.dp_5,R.mipmap.bg_default_course,itemView.findViewById(R.id.Item_PlayRecord_Img))


        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Title).apply {
            text = bean.bt
        }
        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Type).apply {
            text = bean.kclx
        }
        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Time).apply {
            // The Time view shows kj_jd as it arrives; no formatting is done here.
            text = bean.kj_jd
        }

        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Progress).apply {
            // jd is placed after the fixed label text as it is, with no unit or percent sign added
            // here.
            text = "已看${bean.jd}"
        }

        // The handler is attached on every bind, so it always reports the bean and position of the
        // row's current binding.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null){
                onItemClick?.click(bean,position)
            }
        }
    }
}

/*
 * Binds course comments (KcChatBean) to item_play_comments rows and also accepts teacher
 * leave-message beans, converting them to KcChatBean before adding. onBindView fills the avatar,
 * name, time, like count and text, plus an optional reply line and the like icon. It sends a
 * double-click on Item_Play_Comments_Lin to onItemClick.other and a long press on
 * Item_Play_Comments_Gen to onItemClick.click. onItemChangeBindView redraws only the like count
 * and icon.
 */
package com.dorvidex.taoke.adapter.play

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsCommentsTKBean
import com.dorvidex.taoke.Bean.FamousTeacherLeaveMessageTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi

class CommentsTKAdapter(val context: Context, list: MutableList<ClassDetailsCommentsTKBean.KcChatBean>) : BaseRecyAdapter<ClassDetailsCommentsTKBean.KcChatBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var holder = BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_comments,parent,false))
        return holder
    }

    override fun onBindView(itemView: View, bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
        GlideUtils.loadCircle(context,bean.user_pic,itemView.findViewById(R.id.Item_Play_Comments_Img))
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_Name).text = bean.user_nickname
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_Time).text = bean.add_time
        itemView.findViewById<TextView>(R.id. Item_Play_Comments_LikeNum).text = bean.agree_num
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_Message).text = bean.chat_nr
        // The reply line is shown only when both chat_hf and chat_hf_er are non-empty. If either
        // is empty, gone() is called on the line and its old text stays in place while hidden.
        if (bean.chat_hf.isEmpty()){
            itemView.findViewById<TextView>(R.id.Item_Play_Comments_Reply).gone()
        }else{
            if (bean.chat_hf_er.isNotEmpty()){
                itemView.findViewById<TextView>(R.id.Item_Play_Comments_Reply).visi()
                // The text is chat_hf_er, a full-width colon, then chat_hf, and the colour range
                // runs from index 0 to chat_hf.length of that combined text. For example, with a
                // 2-character chat_hf_er and a 6-character chat_hf, the 9-character string gets
                // the range 0 to 6.
                var string = YxsUtils.SetTextColor(bean.chat_hf_er + "："+bean.chat_hf,0,bean.chat_hf.length,"#2595e4")
                itemView.findViewById<TextView>(R.id.Item_Play_Comments_Reply).text = string
            }else{
                itemView.findViewById<TextView>(R.id.Item_Play_Comments_Reply).gone()
            }

        }
        // Only "0" shows give_a_like. Any other value, null included, shows on_give_a_like.
        if (bean.is_agree == "0"){
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.give_a_like)
        }else{
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.on_give_a_like)
        }
        itemView.findViewById<LinearLayout>(R.id.Item_Play_Comments_Lin).setOnDoubleClickListener {
            if (onItemClick != null){
                onItemClick!!.other(bean,position)
            }

        }
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click for it.
        itemView.findViewById<RelativeLayout>(R.id.Item_Play_Comments_Gen).setOnLongClickListener {
          if (onItemClick != null){
              onItemClick!!.click(bean,position)
          }
            true
        }
    }

    /**
     * Repeats the like count and icon logic of onBindView and leaves the other views and listeners
     * as they are. The payload is not read, so every payload value gives the same result.
     */
    override fun onItemChangeBindView(itemView: View, bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int, payload: String) {
        KLog.e("yxs","调用了onItemChangeBindView")
        itemView.findViewById<TextView>(R.id. Item_Play_Comments_LikeNum).text = bean.agree_num
        if (bean.is_agree == "0"){
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.give_a_like)
        }else{
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.on_give_a_like)
        }
    }

    /**
     * Builds a new KcChatBean for each leave message, mapping msgs_nr to chat_nr, add_sj to
     * add_time, msgs_hf to chat_hf and msgs_hf_er to chat_hf_er. It copies the other six fields by
     * name and calls add for each bean in list order. An empty list adds nothing.
     */
    fun teacherDetailsLeaveMessage(list: MutableList<FamousTeacherLeaveMessageTKBean.MsgsListBean>){
        for (it in list){
            var bean = ClassDetailsCommentsTKBean.KcChatBean()
            bean.id = it.id
            bean.user_id = it.user_id
            bean.chat_nr = it.msgs_nr
            bean.add_time = it.add_sj
            bean.chat_hf = it.msgs_hf
            bean.chat_hf_er = it.msgs_hf_er
            bean.user_nickname = it.user_nickname
            bean.user_pic = it.user_pic
            bean.agree_num = it.agree_num
            bean.is_agree = it.is_agree
            add(bean)
        }
    }

    /**
     * Uses the same ten-field conversion as the list overload, but calls add with 0 as a second
     * argument instead of the one-argument add.
     */
    fun teacherDetailsLeaveMessage(it: FamousTeacherLeaveMessageTKBean.MsgsListBean){
            var bean = ClassDetailsCommentsTKBean.KcChatBean()
            bean.id = it.id
            bean.user_id = it.user_id
            bean.chat_nr = it.msgs_nr
            bean.add_time = it.add_sj
            bean.chat_hf = it.msgs_hf
            bean.chat_hf_er = it.msgs_hf_er
            bean.user_nickname = it.user_nickname
            bean.user_pic = it.user_pic
            bean.agree_num = it.agree_num
            bean.is_agree = it.is_agree
            add(bean,0)

    }
}

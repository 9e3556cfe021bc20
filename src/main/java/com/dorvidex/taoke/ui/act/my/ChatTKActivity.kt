/*
 * Opens a chat screen for a ChatInfo passed in the launching intent. initView styles the message
 * layout, then calls initDefault and setChatInfo, and marks the conversation read. For group chats
 * it also asks the IM group manager for the Owner-role members and hands the first one's user to
 * the chat view. Pressing back sets result code 8 for the caller before the default key handling
 * runs.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.view.KeyEvent

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import kotlinx.android.synthetic.main.act_chat.*

@ContentView(R.layout.act_chat)

class ChatTKActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The intent must carry a bundle under "bean_name" holding a ChatInfo under "chat_info". A
        // missing bundle throws at the !! and a wrong type throws at the cast.
        val chatInfo = intent.getBundleExtra("bean_name")!!.getSerializable("chat_info") as ChatInfo

        Act_Chat.messageLayout.setLeftChatContentFontColor(UIUtils.getColor(R.color.black_999999))
        Act_Chat.messageLayout.setRightChatContentFontColor(UIUtils.getColor(R.color.white))
        Act_Chat.messageLayout.setNameFontColor(UIUtils.getColor(R.color.color_333333))
        Act_Chat.messageLayout.setAvatarRadius(UIUtils.getDimention(R.dimen.dp_45))

        Act_Chat.initDefault()
        Act_Chat.setChatInfo(chatInfo)
        setRead(chatInfo)

        // Only group conversations query members. If the member list is null or empty,
        // setGroupOwner receives null. Errors are ignored, so the owner is then never set.
        if (chatInfo.type == TIMConversationType.Group) {
            TIMGroupManagerExt.getInstance()
                .getGroupMembersByFilter(chatInfo.id, 0x20, TIMGroupMemberRoleFilter.Owner, null, 0, object : TIMValueCallBack<TIMGroupMemberSucc> {
                    override fun onSuccess(memberSucc: TIMGroupMemberSucc?) {
                        Act_Chat.setGroupOwner(memberSucc?.memberInfoList?.firstOrNull()?.user)
                    }

                    override fun onError(i: Int, s: String?) {}
                })
        }
    }

    private fun setRead(chatInfo: ChatInfo) {
        // The conversation is looked up by the chat's type and id. Passing null to setReadMessage
        // marks it read without naming a specific message. A failure is silently dropped, and a
        // success is only logged.
        val conversation = TIMManager.getInstance().getConversation(chatInfo.type, chatInfo.id)
        //消息设为已读
        TIMConversationExt(conversation).setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {
                KLog.e("yxs", "阅读消息成功")
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key sets result code 8 for the launching screen. Every key still goes on
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(8)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initListener() {

    }

    override fun initData() {

    }

}

/*
 * Lists the user's IM conversations and opens a chat on tap. Because the class is open, a subclass
 * can change the title and let group conversations through. Conversations are loaded from
 * ConversationManagerKit and filtered by withGroup. The result either fills the adapter or shows
 * the empty view. The chat is opened with request code 8, and a result for that code loads the
 * list again.
 */
package com.dorvidex.taoke.ui.act.my

import android.content.Intent
import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.HeardTeacherTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_my_heard_teacher.*

/**
 * 我的老师：与老师的单聊会话，点开进入聊天
 */
@ContentView(R.layout.act_my_heard_teacher)
open class MyHeardTeacherTKActivity : BaseCoreActivity() {

    /**
     * Whether group conversations are listed too (the head-teacher screen shows them).
     */
    protected open val withGroup = false
    // initView reads this once for the title bar, and a subclass may override it to rename the
    // screen.
    protected open val screenTitle: String get() = UIUtils.getString(R.string.My_Teacher)

    private val mAdapter by lazy { HeardTeacherTKAdapter(mActivity, ArrayList()) }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, screenTitle)
        Act_HeardTeacher_Recy.verticalManager()
        Act_HeardTeacher_Recy.adapter = mAdapter
    }

    override fun initData() {
        loadConversation()
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ConversationInfo> {
            override fun click(bean: ConversationInfo, position: Int) {
                // A GroupInfo opens a group chat; a plain ChatInfo is a one-to-one chat.
                val chatInfo = if (bean.isGroup) GroupInfo().apply { groupName = bean.title } else ChatInfo()
                // Both chat kinds carry the conversation id. Only the group form also receives the
                // conversation title as its name.
                chatInfo.id = bean.id
                // ChatTKActivity answers 8 on back; the list is reloaded then to clear the unread count.
                YxsTKDisplay.toChat(mActivity, 8, Bundle().apply { putSerializable("chat_info", chatInfo) })
            }
        })
    }

    private fun loadConversation() {
        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                // When withGroup is false, group entries are dropped. For example, 3 conversations
                // that include 1 group leave 2 rows; with withGroup true, all 3 stay.
                val list = (data as ConversationProvider).dataSource.filter { withGroup || !it.isGroup }
                if (list.isEmpty()) {
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_HeardTeacher_Recy), UIUtils.getString(R.string.NoMessage), R.mipmap.no_message)
                } else {
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_HeardTeacher_Recy))
                }
                mAdapter.updateList(list)
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                // A failed load shows the same empty view as an empty list.
                Utils.goneLayout(mActivity, intArrayOf(R.id.Act_HeardTeacher_Recy), UIUtils.getString(R.string.NoMessage), R.mipmap.no_message)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked. The list therefore reloads after any return from the
        // chat opened with 8, whatever the result code.
        if (requestCode == 8) loadConversation()
    }
}

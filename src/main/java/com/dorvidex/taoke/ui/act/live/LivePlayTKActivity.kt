/*
 * Plays one live course and runs its group chat. initView reads the course id from the intent, and
 * initData posts it to the details endpoint. On success, setData feeds cover, title and stream
 * into the player view, records groupID and manager status, joins the IM group and tells the
 * server. Messages reach parsingMessage from two places: onNewMessages for incoming traffic and
 * the send callback for the user's own comments. parsingMessage keeps only messages from groupID,
 * which stays empty until setData runs. onDestroy undoes the setup: it quits the group, reports
 * the exit, clears the chat kit and removes the listener.
 */
package com.dorvidex.taoke.ui.act.live

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LiveChatTKBean
import com.dorvidex.taoke.Bean.LiveDetailsTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.live.LiveChatTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import com.dorvidex.taoke.utils.dialog.CommandDialog.SendCommandTKDialog

import kotlinx.android.synthetic.main.act_ali_live.*

import java.util.ArrayList

import kotlin.text.Charsets

@ContentView(R.layout.act_ali_live)
class LivePlayTKActivity : BaseCoreActivity(), TIMMessageListener {
    /**
     * Set in initView; since it is lateinit, reading it earlier throws.
     */
    lateinit var liveID: String
    private val commentsDialog: SendCommandTKDialog by lazy { SendCommandTKDialog(mActivity) }
    /**
     * Becomes true only in setData, and only when the details say the current user is an admin; it
     * decides whether tapping a chat item offers the mute dialog.
     */
    var isManager = false
    private val mAdapter by lazy {
        LiveChatTKAdapter(mActivity, ArrayList())
    }

    /**
     * Empty until the course details load; sending, muting, message filtering and quitting all use
     * this value.
     */
    var groupID = ""
    override fun setTitleBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            YxsUtils.setNavigationColor(mActivity, Color.TRANSPARENT)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Expects a "bean_name" bundle holding an "id" string; the !! throws if the id is missing.
        liveID = intent.getBundleExtra("bean_name").getString("id")!!
        Act_AliLive_Recy.verticalManager()
        Act_AliLive_Recy.adapter = mAdapter
    }

    override fun initData() {
        getLiveDetailsData()
    }

    override fun initListener() {
        // The double-click extension opens the comment dialog, whose send listener passes the text
        // to sendComments.
        Act_AliLive_Comments.setOnDoubleClickListener {
            commentsDialog.show()
        }
        commentsDialog.setSendListener(object : SendCommandTKDialog.OnSendCommandListener {
            override fun send(text: String) {
                sendComments(text)
            }
        })

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LiveChatTKBean> {
            override fun click(bean: LiveChatTKBean, position: Int) {
            }

            // Only admins get the mute dialog from this callback; for other users it does nothing.
            override fun other(bean: LiveChatTKBean, position: Int) {
                if (isManager) {
                    showBannedDialog(bean)
                }

            }

        })

        // The activity listens to every IM message, not just this group's, so parsingMessage
        // filters by groupID; the listener is removed in onDestroy.
        TIMManager.getInstance().addMessageListener(this)
    }

    override fun onNewMessages(p0: MutableList<TIMMessage>?): Boolean {
        if (p0 != null && p0.size > 0) {
            KLog.e("yxs", "接收到数据信息：")
            p0.forEach {
                parsingMessage(it)
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        Act_AliLive.onResume()
    }

    override fun onStop() {
        super.onStop()
        Act_AliLive.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape puts the player in full-screen mode and hides the bottom bar; any other
        // orientation restores the system bottom UI, the small player and the bar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Act_AliLive.onOrientationChange(AliyunScreenTKMode.Full)
            Act_BottomView.gone()
        } else {
            YxsUtils.showBottomUIMenu2(mActivity)
            Act_AliLive.onOrientationChange(AliyunScreenTKMode.Small)
            Act_BottomView.visi()
        }
    }

    /**
     * 获取直播课程详情
     */
    private fun getLiveDetailsData() {


        val map = defaultHashMap()

        map["id"] = liveID
        // An md5 of the parameter map is sent next to the map itself, so the map must be complete
        // before this line.
        val md5Str: String = Utils.md5(map)


        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LIVE_DETAILS, map, md5Str, object : MyStringCallBack() {
            override fun success(result: String?) {
                KLog.json("yxs", "直播课程返回：$result")
                // Only code 100 counts as success; any other code shows the server's message, and
                // the player and chat stay unset.
                if (YxsUtils.getCode(result) == 100) {
                    val bean = YxsUtils.gsonUtils(result, LiveDetailsTKBean::class.java) as LiveDetailsTKBean
                    setData(bean.data)

                } else {
                    RxToast.error(YxsUtils.getMessage(result))
                }
            }
        })
    }

    /**
     * 将直播课程详情数据展示
     */
    private fun setData(bean: LiveDetailsTKBean.DataBean) {
        Act_AliLive.loadCover(bean.zb_kcimg)
        Act_AliLive.loadTitle(bean.bt)
        Act_AliLive.preparedLive(bean.zb_url)
        Act_AliLive.setLiveID(bean.id)
        groupID = bean.group_id
        // This is a substring test on the admin_id string against the stored user id.
        if (bean.admin_id.contains(YxsSpUtils.getString("user_ID"))) {
            isManager = true
            GetDataTKUtils.setUserIsManager(bean.group_id)
        }
        //加入群：
        TIMGroupManager.getInstance().applyJoinGroup(groupID, bean.bt, object : TIMCallBack {
            override fun onSuccess() {
                KLog.e("yxs", "申请成功")
            }

            override fun onError(p0: Int, p1: String?) {
                KLog.e("yxs", "申请加入群失败：$p0---$p1")
            }

        })

        // Gives the chat kit the current group; onDestroy later calls destroyChat and
        // onGroupForceExit on it.
        GroupChatManagerKit.getInstance().currentChatInfo = GroupInfo().apply {
            id = bean.group_id
            groupName = bean.bt
        }

        //通知服务器加入群聊：
        FunctionTKUtils.joinOrExitLive(Urls.JOIN_LIVE, groupID)
    }

    private fun sendComments(str: String) {
        KLog.e("yxs", "点击发送方法重复调用")

        val msg = TIMMessage()
        //添加文本内容
        val elem = TIMTextElem()
        elem.text = str
        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            return
        }
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupID).sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(p0: TIMMessage?) {
                KLog.e("yxs", "信息发送成功：${p0?.toString()}")
                // Feeding the sent message through parsingMessage is how the user's own comment
                // appears in the list.
                parsingMessage(p0)
            }

            override fun onError(code: Int, p1: String?) {
                KLog.e("yxs", "消息发送失败：$code----$p1")
                // Error code 10017 is treated as the user being muted; other failures are only
                // logged.
                if (code == 10017) {
                    RxToast.error("您已被禁言,请规范言论哦～")
                }

            }

        })
    }

    /**
     * 点击评论数据，用于禁言操作：
     */
    fun showBannedDialog(bean: LiveChatTKBean) {
        // The OK button gets a null listener here and its real handler after show(), so tapping OK
        // does not close the dialog; it closes only when the mute succeeds.
        val tipDialog = AlertDialog.Builder(mActivity)
                .setTitle(UIUtils.getString(R.string.Tips))
                .setMessage("是否禁言用户：${bean.userName} 两个小时？")
                .setPositiveButton(UIUtils.getString(R.string.OK), null)
                .setNegativeButton(UIUtils.getString(R.string.cancel),
                        DialogInterface.OnClickListener { dialog, which ->


                        })
        val dialog = tipDialog.create()

        // getButton needs the dialog to be shown first, so show() must come before it.
        dialog.show()
        val okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        okBtn.setOnDoubleClickListener {
            val param = TIMGroupManagerExt.ModifyMemberInfoParam(groupID, bean.userID)
            // Silence is given in seconds: 2 × 60 × 60 = 7200, the two hours named in the prompt.
            param.setSilence(2 * 60 * 60);
            TIMGroupManagerExt.getInstance().modifyMemberInfo(param, object : TIMCallBack {
                override fun onSuccess() {
                    KLog.e("yxs", "设置禁言成功")
                    RxToast.success("禁言成功")
                    dialog.dismiss()
                }

                override fun onError(p0: Int, p1: String?) {
                    KLog.e("yxs", "禁言出错误：$p0$p1")
                    RxToast.error("设置禁言失败！--$p0---$p1")
                }

            });
        }


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns whatever the player's onBack decides, so the player can consume
            // it, for example to leave full screen.
            return Act_AliLive.onBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun scrollToEnd() {
        // Scrolls only when the list is already at the bottom; if the user has scrolled up to
        // read, the position is kept.
        if (!Act_AliLive_Recy.canScrollVertically(1)) {
            Act_AliLive_Recy.scrollToPosition(mAdapter.l.size - 1)
        }
    }


    /**
     * 解析当前群的消息，文本消息加入聊天列表
     */
    private fun parsingMessage(msg: TIMMessage?) {
        // Each element is checked against groupID on its own. Text elements are added once the
        // sender's profile has been fetched asynchronously, so entries can arrive out of order.
        msg?.run {
            (0 until elementCount).forEach { index ->
                val element = getElement(index.toInt())
                val conversation = msg.conversation
                if (conversation.peer == groupID) {
                    val type = element.type
                    KLog.e("yxs", "数据信息: ${msg.toString()}")
                    GetDataTKUtils.getUserInfo(msg.sender) {
                        when (type) {
                            TIMElemType.Text -> {
                                val elem = element as TIMTextElem
                                // The VIP custom field holds bytes that are decoded as UTF-8; "0"
                                // is used when the field is absent.
                                mAdapter.add(LiveChatTKBean(it.identifier, it.nickName, it.faceUrl, if (it.customInfo["VIP"] != null) {
                                    String(it.customInfo["VIP"]!!, Charsets.UTF_8)
                                } else {
                                    "0"
                                }, if (it.customInfo["Teacher"] != null) {
                                    // The Teacher field is decoded with the platform's default
                                    // charset, again falling back to "0".
                                    String(it.customInfo["Teacher"]!!)
                                } else {
                                    "0"
                                }, elem.text))

                                // Called after each add so new lines stay in view while the user
                                // is at the bottom.
                                scrollToEnd()
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }

    }


    override fun onDestroy() {
        // Releases the player before the chat teardown.
        Act_AliLive.onDestroy()


        // Quitting is attempted only when details loaded and set groupID; the result is only
        // logged.
        if (groupID.length > 0) {
            TIMGroupManager.getInstance().quitGroup(groupID, object : TIMCallBack {
                override fun onSuccess() {
                    KLog.e("yxs", "退出群聊成功")
                }

                override fun onError(p0: Int, p1: String?) {
                    KLog.e("yxs", "退出群聊失败：$p0---$p1")
                }

            })
        }

        // The server exit notice is sent with whatever groupID holds, even if it is empty.
        FunctionTKUtils.joinOrExitLive(Urls.EXIT_LIVE, groupID)

        GroupChatManagerKit.getInstance().destroyChat();
        GroupChatManagerKit.getInstance().onGroupForceExit()

        // Must come before super.onDestroy so no message callbacks reach a destroyed activity.
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroy()
    }

    override fun setIsNeedBlackStateBar(): Boolean = false


}

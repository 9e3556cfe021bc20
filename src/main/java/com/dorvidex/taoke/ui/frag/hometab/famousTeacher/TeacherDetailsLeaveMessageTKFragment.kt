/*
 * Shows the message board for the teacher held by the host SubjectFamousTeacherDetailsTKActivity,
 * loading messages page by page, posting new ones and toggling likes. lazyInitView builds the send
 * dialog, attaches mAdapter to the RecyclerView and starts the first requestData. initListener
 * then lets the bottom bar, load-more and item callbacks reuse that dialog, request and adapter.
 * The shared page counter advances only when a response yields at least one visible message, and
 * both fetched pages and newly sent messages flow into mAdapter.
 */
package com.dorvidex.taoke.ui.frag.hometab.famousTeacher

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsCommentsTKBean
import com.dorvidex.taoke.Bean.FamousTeacherLeaveMessageTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.play.CommentsTKAdapter
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherDetailsTKActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.dialog.CommandDialog.SendCommandTKDialog

/**
 * 名师详情 留言
 */
@ContentView(R.layout.frag_subject_teacher_details_leavemessage)
class TeacherDetailsLeaveMessageTKFragment : LazyLoadFragment() {
    /**
     * Starts with an empty list and is built on first access; requestData appends fetched pages
     * and sendLeaveMessage appends single posted messages through teacherDetailsLeaveMessage.
     */
    val mAdapter by lazy { CommentsTKAdapter(mActivity,ArrayList<ClassDetailsCommentsTKBean.KcChatBean>()) }
    /**
     * Assigned in lazyInitView; reading it earlier, from a click or a send, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentsDialog : SendCommandTKDialog
    /**
     * Next page to request, starting at 1; requestData also checks it to choose between the
     * empty-state placeholder and an error toast.
     */
    var page = 1

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        //评论区域
        commentsDialog = SendCommandTKDialog(mActivity)

        requireView().findViewById<RecyclerView>(R.id.Frag_TeacherDetails_Comments_Recy).let {
            it.verticalManager()
            it.adapter=mAdapter
        }

        //请求数据
        requestData()

        // sendLeaveMessage reads the dialog's checkState when the text is sent, so the visibility
        // choice comes from the dialog's state at that moment.
        commentsDialog.setSendListener(object : SendCommandTKDialog.OnSendCommandListener {
            override fun send(text: String) {
                sendLeaveMessage(text)
            }
        })
    }

    override fun initListener() {
        //弹框评论
        requireView().findViewById<LinearLayout>(R.id.Frag_TeacherDetails_Bottom).setOnDoubleClickListener {
            // The dialog opens only when isNeedLogin returns true.
            if (YxsTKDisplay.isNeedLogin(mActivity)) {
                commentsDialog.show()
                commentsDialog.setCheckVisibility(true)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.Frag_TeacherDetails_Comments_Refresh).let {
            //上拉加载
            it.setOnLoadMoreListener {
                requestData()
                // Ends the load-more animation after a 2000 ms delay whatever the response, unless
                // requestData's callback finishes it sooner with a success flag.
                it.finishLoadMore(2000)
            }
        }

        // other() is the adapter's secondary action and toggles a like, but only when isNeedLogin
        // returns true; plain clicks do nothing.
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsCommentsTKBean.KcChatBean> {
            override fun other(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
                if (YxsTKDisplay.isNeedLogin(mActivity))like(bean,position)
            }

            override fun click(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
            }
        })
    }

    private fun requestData() {
        val map = defaultHashMap()
        map["ls_id"] = (mActivity as SubjectFamousTeacherDetailsTKActivity).bean.id
        map["page"] = page.toString()
        // The md5 signature is computed from the finished map, so every key must be added before
        // this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SUBJECT_FAMOUS_TEACHER_LEAVE_MESSAGE,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","名师互动留言返回：$body")
                val bean = YxsUtils.gsonUtils(body, FamousTeacherLeaveMessageTKBean::class.java) as FamousTeacherLeaveMessageTKBean
                if (YxsUtils.getCode(body) == 100){
                    // Only the user's own messages and public ones are shown
                    val list = ArrayList<FamousTeacherLeaveMessageTKBean.MsgsListBean>()
                    // Example: messages by the current user with is_gk "1", another user with "0",
                    // and another with "1" give a list of two; the last one is dropped.
                    bean.msgs_list?.filter{it.user_id==YxsSpUtils.getString("user_ID") || it.is_gk=="0"}?.forEach { list.add(it) }
                    if (list.isNotEmpty()){
                        page++
                        Utils.visibleLayout(mActivity, requireView().findViewById<LinearLayout>(R.id.Frag_TeacherDetails_Comments_Lin), intArrayOf(2131297000))
                        val list1 = ArrayList<FamousTeacherLeaveMessageTKBean.MsgsListBean>()
                        bean.msgs_list?.filter{it.user_id==YxsSpUtils.getString("user_ID") || it.is_gk=="0"}?.forEach { list1.add(it) }
                        mAdapter.teacherDetailsLeaveMessage(list1)

                        // return skips the failure path below, which would otherwise end loading
                        // with false.
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.Frag_TeacherDetails_Comments_Refresh).isLoading()) requireView().findViewById<SmartRefreshLayout>(R.id.Frag_TeacherDetails_Comments_Refresh).finishLoadMore(true)
                        return
                    }
                }
                // Reached when the code is not 100 or when no message passes the filter.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.Frag_TeacherDetails_Comments_Refresh).isLoading()) requireView().findViewById<SmartRefreshLayout>(R.id.Frag_TeacherDetails_Comments_Refresh).finishLoadMore(false)
                // On the first page the list area is swapped for the NoComment placeholder. On a
                // later page, for example page 3 coming back empty, the server message is toasted
                // instead.
                if (page==1) {
                    Utils.goneLayout(mActivity, requireView().findViewById<LinearLayout>(R.id.Frag_TeacherDetails_Comments_Lin), intArrayOf(2131297000), UIUtils.getString(R.string.NoComment), R.mipmap.no_comments)

                }else RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }

    private fun sendLeaveMessage(msg:String) {
        val map=defaultHashMap()
        map["user_id"]=YxsSpUtils.getString("user_ID")
        map["ls_id"]=(mActivity as SubjectFamousTeacherDetailsTKActivity).bean.id
        map["msgs_nr"]=msg
        // Checked maps to "0", which requestData's filter shows to every viewer. Unchecked maps to
        // "1", which the filter shows only to the author.
        map["is_gk"]=if (commentsDialog.checkState) "0" else "1"
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FAMOUS_TEACHER_SEND_LEAVE_MESSAGE,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                if (YxsUtils.getCode(body) == 100){
                    // Restores the list area first, in case the empty placeholder from a
                    // first-page miss is still showing.
                    Utils.visibleLayout(mActivity, requireView().findViewById<LinearLayout>(R.id.Frag_TeacherDetails_Comments_Lin), intArrayOf(2131297000))
                    // Parses only the "data" object as one message and appends it to the adapter
                    // without refetching the page.
                    val bean = YxsUtils.gsonUtils(YxsUtils.getJsonObject(body, "data"), FamousTeacherLeaveMessageTKBean.MsgsListBean::class.java) as FamousTeacherLeaveMessageTKBean.MsgsListBean
                    KLog.e("yxs","发表留言成功：$bean")
                    mAdapter.teacherDetailsLeaveMessage(bean)
                }else RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }

    fun like(bean: ClassDetailsCommentsTKBean.KcChatBean,position: Int) {
        // A plain HashMap, not defaultHashMap, so only these two keys are signed and sent.
        val map= HashMap<String,String>()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["msg_id"] = bean.id
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FAMOUS_TEACHER_SEND_LEAVE_MESSAGE_LIKE, map, Utils.md5(map), object : MyStringCallBack(){
            override fun success(body: String) {
                if (YxsUtils.getCode(body)==100){
                    // The server returns the new state. "0" means the like was removed, so the
                    // count drops; otherwise it rises, for example from "5" to "6".
                    bean.is_agree = YxsUtils.getMessage(body, "is_agree")
                    if (bean.is_agree == "0"){
                        bean.agree_num=(bean.agree_num.toInt()-1).toString()
                        RxToast.showToast("取消点赞成功")
                    }else{
                        bean.agree_num=(bean.agree_num.toInt()+1).toString()
                        RxToast.showToast("点赞成功")
                    }
                    // The "like" argument passed to updateItem names the change for this one row
                    // at position.
                    mAdapter.updateItem(position,bean,"like")
                }else RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }
}

/*
 * Shows the first page of a course's comments in a list and shares the loaded comments with the
 * hosting play activity's view model. newInstance stores the course id in the arguments, and
 * initData reads it back and calls requestData. requestData skips the network call when the view
 * model already holds comments; otherwise it posts the request with an md5 of the parameters, then
 * fills both the view model list and the adapter. Tapping an item opens a report-or-copy dialog,
 * and the item's other action toggles a like after a login check. A like writes the updated bean
 * to the same position in both the view model and the adapter.
 */
package com.dorvidex.taoke.ui.frag.play

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.ClassDetailsCommentsTKBean
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.adapter.play.CommentsTKAdapter
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.CopyUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.Urls

@ContentView(R.layout.frag_play_comments)
class PlayDetailsCommentsTKFragment : BaseCoreFragment() {

    /**
     * Lazy, so mActivity is read only on first use, after attachment; the adapter starts empty and
     * is filled by requestData or updateList.
     */
    private val mAdapter by lazy { CommentsTKAdapter(mActivity as Context, ArrayList()) }
    /**
     * Holds the course id, empty until initData or requestData sets it; like and report send
     * whatever it holds.
     */
    var kcID = ""

    companion object {
        fun newInstance(bean: ClassDetailsTKBean): PlayDetailsCommentsTKFragment {
            val fragment = PlayDetailsCommentsTKFragment()
            val bundle = Bundle()
            // Stored under "kc_id", the same key initData reads back.
            bundle.putString("kc_id", bean.kc_info.id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The layout manager is set before the adapter is attached; both calls look up the same
     * RecyclerView.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Comments_Recy)
                .verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Comments_Recy)
                .adapter = mAdapter
    }

    override fun initData() {
        arguments?.let {
            // A missing argument becomes "", and the check below then skips the request.
            kcID = it.getString("kc_id") ?: ""
        }

        if (kcID.isNotEmpty()) {
            requestData(kcID)
        }
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsCommentsTKBean.KcChatBean> {
            override fun other(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
                // If isNeedLogin returns false, no like request is sent.
                if (!YxsTKDisplay.isNeedLogin(mActivity)) return
                like(bean, position)
            }

            override fun click(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
                // The first lambda reports the comment and the second copies its text.
                FunctionTKUtils.showCopyToReportDialog(mActivity as Context, {
//                    举报
                    FunctionTKUtils.toReport(kcID, bean.id) {
                        // On code 100 the loading dialog is dismissed and success is shown; any
                        // other code shows the server's message.
                        if (YxsUtils.getCode(it) == 100) {
                            loading.dismiss()
                            RxToast.success(UIUtils.getString(R.string.ReportSuccess))
                        } else {
                            RxToast.error(YxsUtils.getMessage(it))
                        }
                    }
                }, {
//                    复制
                    CopyUtils.copyString(mActivity as Context, msg = bean.chat_nr)
                    RxToast.success(UIUtils.getString(R.string.CopySuccess))
                })
            }
        })
    }

    fun updateList(list: MutableList<ClassDetailsCommentsTKBean.KcChatBean>?) {
        // Does nothing before the view has loaded or for a null or empty list, so the current rows
        // stay.
        if (isViewLoadSucc && list != null && list.isNotEmpty()) {
            Utils.visibleLayout(mActivity, rootView, R.id.Frag_Play_Comments_Layout)
            requireView().findViewById<RecyclerView>(R.id.Frag_Play_Comments_Recy).visi()
            // Caps the display at 20: a list of 35 shows its first 20, and a list of 12 shows all
            // 12.
            if (list.size < 20) {
                mAdapter.updateList(list)
            } else {
                mAdapter.updateList(list.take(20) as MutableList<ClassDetailsCommentsTKBean.KcChatBean>)
            }
        }
    }

    /**
     * 获取评论
     */
    fun requestData(kcid: String) {
        // The id is stored even when returning early, so later like and report calls use it.
        kcID = kcid
        val commentSize = (mActivity as ALiPlayTKActivity).viewModel
                .commentsBean.value?.size ?: 0
        // When the view model already holds one or more comments, no request is made.
        if (commentSize >= 1) return
        val map = defaultHashMap(this).apply {
            this["kc_id"] = kcid
            // Only page 1 is ever requested.
            this["page"] = "1"
        }
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.CLASS_DETAILS_GET_COMMENTS, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "获取的评论列表:$body")
                        // Code 100 with a non-empty kc_chat appends the comments and shows them;
                        // an empty kc_chat or any other code shows the empty-state layout and
                        // hides the list.
                        if (YxsUtils.getCode(body) == 100) {
                            val response = YxsUtils.gsonUtils(body, ClassDetailsCommentsTKBean::class.java) as ClassDetailsCommentsTKBean
                            if (response.kc_chat.isNotEmpty()) {
                                isHasData = true
                                Utils.visibleLayout(mActivity, rootView, R.id.Frag_Play_Comments_Layout)
                                (mActivity as ALiPlayTKActivity).viewModel.commentsBean.value?.addAll(response.kc_chat)
                                (mActivity as ALiPlayTKActivity).viewModel.commentNum.value = response.total
                                // The adapter receives the view model's list, which now includes
                                // the appended comments, while commentNum holds the server's total
                                // rather than the list size.
                                mAdapter.updateList((mActivity as ALiPlayTKActivity).viewModel.commentsBean.value!!)
                            } else {
                                isHasData = false
                                Utils.goneLayout(mActivity, rootView, R.id.Frag_Play_Comments_Layout, "暂时没有评论，快来评论！",
                                        R.mipmap.no_comments)
                                requireView().findViewById<RecyclerView>(R.id.Frag_Play_Comments_Recy).gone()
                            }

                        } else {
                            isHasData = false
                            Utils.goneLayout(mActivity, rootView, R.id.Frag_Play_Comments_Layout, "暂时没有评论，快来评论！",
                                    R.mipmap.no_comments)
                            requireView().findViewById<RecyclerView>(R.id.Frag_Play_Comments_Recy).gone()
                        }
                    }
                })
    }

    /**
     * 点赞、取消点赞
     */
    fun like(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
        val map = defaultHashMap(this).apply {
            this["kc_id"] = kcID
            this["chat_id"] = bean.id
            // The user id is read from shared preferences under "user_ID".
            this["user_id"] = YxsSpUtils.getString("user_ID")
        }

        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.CLASS_DETAILS_COMMNETS_LIKE, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        if (YxsUtils.getCode(body) == 100) {
                            // The server returns the new like state: "0" means the like was
                            // removed, so the count drops, and otherwise it rises; for example,
                            // agree_num "5" with is_agree "1" becomes "6".
                            bean.is_agree = YxsUtils.getMessage(body, "is_agree")
                            if (bean.is_agree == "0") {
                                bean.agree_num = (bean.agree_num.toInt() - 1).toString()
                                RxToast.showToast("取消点赞成功")
                            } else {
                                bean.agree_num = (bean.agree_num.toInt() + 1).toString()
                                RxToast.showToast("点赞成功")
                            }
                            (mActivity as ALiPlayTKActivity).viewModel
                                    .commentsBean.value?.set(position, bean)
                            // The "like" tag is passed for this row at the same position that was
                            // just set in the view model list.
                            mAdapter.updateItem(position, bean, "like")
                        } else {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                })
    }
}

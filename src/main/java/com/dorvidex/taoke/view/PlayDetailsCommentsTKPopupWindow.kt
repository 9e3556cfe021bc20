/*
 * A popup fills the area beneath an anchor view on the play screen with a paged list of comments
 * for one course, and it shares those comments with the hosting activity's view model. The
 * constructor builds and sizes the window and wires the adapter and listeners. show() either
 * reuses comments already held in the view model or loads the first page. requestData() fetches
 * the page number in page, appends the results to the shared list and moves page forward, and
 * load-more calls it again. like() toggles a like, then writes the changed item back to both the
 * shared list and the adapter.
 */
package com.dorvidex.taoke.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.MyProgressLoading
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsCommentsTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.play.CommentsTKAdapter
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.utils.CopyUtils
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.popup_comments.view.*
import java.util.HashMap

/**
 * context is cast to ALiPlayTKActivity and used as a LifecycleOwner in several places, so the
 * popup only works when it is built from that activity; showView is the anchor the popup drops
 * below.
 */
class PlayDetailsCommentsTKPopupWindow(val context: Context, private val showView: View) {

    private val mPopup = PopupWindow(context)
    private var rootView: View
    /**
     * kcID should be set before show(), because requestData's default argument, reporting and
     * liking all read it.
     */
    var kcID = ""
    private val mAdapter by lazy { CommentsTKAdapter(context, mutableListOf()) }
    /**
     * page holds the number of the next page to request; it starts at 1 and grows by one after
     * each page that returns comments.
     */
    private var page = 1
    internal val loading: MyProgressLoading

    init {


        rootView = View.inflate(context, R.layout.popup_comments, null)
        mPopup.contentView = rootView
        loading = MyProgressLoading(context, R.style.DialogStyle)
        // Posted so that showView.height is read after layout. For example, a 2000 px window, a
        // 400 px anchor and a 60 px status bar give a popup height of 2000 - 400 + 60 = 1660.
        showView.post {
            mPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
            mPopup.height =
                YxsUtils.getWindowHeight(context) - showView.height + YxsUtils.getStatusBarHeight(
                    context
                )
            mPopup.isTouchable = true
            mPopup.isFocusable = true
        }
        mPopup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mPopup.isOutsideTouchable = true
        mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        rootView.Popup_TitleRecy_Recy.verticalManager()
        rootView.Popup_TitleRecy_Recy.adapter = mAdapter
        setListener()
    }

    fun show() {
        // Calling show() while the popup is open closes it, so the method acts as a toggle.
        if (mPopup.isShowing) {
            mPopup.dismiss()
        } else {
            mPopup.animationStyle = R.style.pop_animation
            mPopup.showAsDropDown(showView)
            // The shared list must be non-null. When it is empty, the first page is fetched behind
            // the loading dialog; otherwise the cached comments are shown straight away.
            if ((context as ALiPlayTKActivity).viewModel.commentsBean.value!!.size < 1) {
                loading.show()
                requestData()
            } else {
                // Comments are already cached, so page 1 has been loaded. Bumping page from 1 to 2
                // makes the next load-more skip page 1; later calls leave page alone.
                if (page == 1) {
                    ++page
                }
                rootView.NoData_Gen.gone()
                rootView.Popup_TitleRecy_Refresh.visi()
                rootView.Popup_TitleRecy_Title.text =
                    "全部 ${(context as ALiPlayTKActivity).viewModel.commentsBean.value?.size} 条评论"
                mAdapter.updateList((context as ALiPlayTKActivity).viewModel.commentsBean.value!!)
            }
        }
    }

    private fun setListener() {
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<ClassDetailsCommentsTKBean.KcChatBean> {
            override fun third(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
                super.third(bean, position)
            }

            // A tap opens a dialog: the first action reports the comment under this course, and
            // the second copies its text.
            override fun click(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
                FunctionTKUtils.showCopyToReportDialog(context, {
                    loading.showD()
                    FunctionTKUtils.toReport(
                        kcID,
                        bean.id,
                        {
                            // A response code of 100 counts as success; in both branches the
                            // loading dialog is dismissed before the toast.
                            if (YxsUtils.getCode(it) == 100) {
                                loading.dismiss()
                                RxToast.success(UIUtils.getString(R.string.ReportSuccess))
                            } else {
                                loading.dismiss()
                                RxToast.error(YxsUtils.getMessage(it))
                            }
                        })
                }, {
                    CopyUtils.copyString(context, msg = bean.chat_nr)
                    RxToast.success(UIUtils.getString(R.string.CopySuccess))
                })
            }

            // The like is sent only when isNeedLogin returns true; a false result ends the handler
            // without any request.
            override fun other(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
                if (!YxsTKDisplay.isNeedLogin(context as Activity)) {
                    return
                }
                like(bean, position)
            }
        })

        // Each load-more gesture asks for the page held in page. The commentNum observer below
        // keeps the title count in step whenever that value changes.
        rootView.Popup_TitleRecy_Refresh.setOnLoadMoreListener {
            requestData()
        }
        (context as ALiPlayTKActivity).viewModel.commentNum.observe(
            context as LifecycleOwner,
            { rootView.Popup_TitleRecy_Title.text = "全部 $it 条评论" })
    }

    /**
     * kcid falls back to kcID; the page number always comes from the page field.
     */
    fun requestData(kcid: String = kcID) {
        val map = defaultHashMap()
        map["kc_id"] = kcid
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(
                context,
                Urls.CLASS_DETAILS_GET_COMMENTS,
                map,
                Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        KLog.e("yxs", "获取的评论列表:$body")
                        if (YxsUtils.getCode(body) == 100) {
                            val bean = YxsUtils.gsonUtils(body, ClassDetailsCommentsTKBean::class.java) as ClassDetailsCommentsTKBean
                            // The title and the shared commentNum both take the server's total, so
                            // other observers of commentNum see the same count.
                            rootView.Popup_TitleRecy_Title.text = "全部 ${bean.total} 条评论"
                            (context as ALiPlayTKActivity).viewModel.commentNum.value = bean.total
                            // New comments are appended to the shared list and never replace it,
                            // so the adapter always shows every page loaded so far.
                            if (bean.kc_chat.size > 0) {
                                rootView.NoData_Gen.gone()
                                rootView.Popup_TitleRecy_Refresh.visi()
                                (context as ALiPlayTKActivity).viewModel.commentsBean.value?.addAll(bean.kc_chat)
                                mAdapter.updateList((context as ALiPlayTKActivity).viewModel.commentsBean.value!!)
                                page++
                                if (rootView.Popup_TitleRecy_Refresh.isLoading) rootView.Popup_TitleRecy_Refresh.finishLoadMore(
                                    true
                                )
                            } else {
                                // An empty result on page 1 shows the no-data view. On later pages
                                // the list stays visible and load-more ends with a failure flag.
                                if (page == 1) {
                                    rootView.NoData_Gen.visi()
                                    rootView.Popup_TitleRecy_Refresh.gone()
                                }
                                if (rootView.Popup_TitleRecy_Refresh.isLoading) rootView.Popup_TitleRecy_Refresh.finishLoadMore(
                                    false
                                )
                            }
                        } else {
                            // A non-100 code stops any load-more in progress, and it hides the
                            // list only when nothing has been loaded yet.
                            if (rootView.Popup_TitleRecy_Refresh.isLoading) rootView.Popup_TitleRecy_Refresh.finishLoadMore(false)
                            if (page == 1) {
                                rootView.NoData_Gen.visi()
                                rootView.Popup_TitleRecy_Refresh.gone()
                            }
                        }
                        // Runs after every branch of a successful response, so the first-load
                        // dialog closes whatever the outcome.
                        if (loading.isShowing) loading.dismiss()
                    }
                })
    }

    /**
     * 点赞
     */
    fun like(bean: ClassDetailsCommentsTKBean.KcChatBean, position: Int) {
        val map = HashMap<String, String>()
        map["kc_id"] = kcID
        map["chat_id"] = bean.id
        map["user_id"] = YxsSpUtils.getString("user_ID")
        MyOkGoUtils.getInstance()
            .postloadData(context, Urls.CLASS_DETAILS_COMMNETS_LIKE, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    if (YxsUtils.getCode(body) == 100) {
                        // The server's is_agree decides the direction of the change: "0" means the
                        // like was removed, so the count drops by one, and any other value adds
                        // one. For example, an agree_num of "5" becomes "4" or "6".
                        bean.is_agree = YxsUtils.getMessage(body, "is_agree")
                        if (bean.is_agree == "0") {
                            bean.agree_num = (bean.agree_num.toInt() - 1).toString()
                            RxToast.showToast("取消点赞成功")
                        } else {
                            bean.agree_num = (bean.agree_num.toInt() + 1).toString()
                            RxToast.showToast("点赞成功")
                        }
                        // The changed bean is put back at the same position, and the list is
                        // reassigned to the view model so that holder sees a new value.
                        var theBean = (context as ALiPlayTKActivity).viewModel.commentsBean.value
                        theBean?.set(position, bean)
                        (context as ALiPlayTKActivity).viewModel.commentsBean.value = theBean
                        // Only the row at position is refreshed, with the "like" payload, so the
                        // rest of the list is not rebound.
                        mAdapter.updateItem(position, bean, "like")
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }


}

/*
 * Shows a paged list of question-practice records that can be filtered by group, by subject and by
 * sort order, with all data fetched through MyOkGoUtils. On start the activity loads the group and
 * subject options, fills both selector adapters and requests page 1 using the first option of
 * each. Every later fetch goes through requestData, whose default arguments are the last-used
 * filters, so a selector change passes only the value that changed. Filter changes clear the list
 * and reset the page to 1, while load-more reuses the stored filters and the current page. A
 * sequence counter lets only the newest request's response touch the list, and tapping a record
 * opens the study screen.
 */
package com.dorvidex.taoke.ui.act.question

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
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
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.QuestionRecordTKBean
import com.dorvidex.taoke.Bean.QuestionSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassTypeTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionGroupTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionRecordTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_question_record.*

import java.util.ArrayList

@ContentView(R.layout.act_question_record)
class QuestionRecordTKActivity : BaseCoreActivity() {

    /**
     * Next page to send. It is reset to 1 on every filter change and advanced only after a
     * non-empty page is added, so an empty or failed response leaves it unchanged for the next
     * load-more.
     */
    var page = 1
    /**
     * Each requestData call bumps this. If page 2 is still loading (seq 2) when the user switches
     * subject (seq 3), the page-2 reply is dropped instead of being mixed into the new list.
     */
    private var requestSeq = 0
    /**
     * These hold the filters of the latest request and are requestData's defaults. lastSort
     * alternates between "0" and "1".
     */
    var lastSubject = ""
    var lastType = ""
    var lastSort = "0"

    /**
     * This adapter is attached to its RecyclerView only in requestClass, once the group count that
     * sets the grid's columns is known.
     */
    val mGroupAdapter by lazy { QuestionGroupTKAdapter(mActivity, ArrayList()) }

    val mClassAdapter by lazy { HomeClassTypeTKAdapter(mActivity, ArrayList()) }

    val mAdapter by lazy { QuestionRecordTKAdapter(mActivity, ArrayList()) }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.t_griditem5))
        Act_Question_Record_ClassType.horizontalManager()
        Act_Question_Record_ClassType.adapter = mClassAdapter
        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter
        // Stops a short first page from immediately firing load-more.
        Refresh.setEnableLoadMoreWhenContentNotFull(false)
    }

    override fun initData() {
        requestClass()
    }

    override fun initListener() {
        //切换分组
        mGroupAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionSubjectTKBean.SjlxBean> {
            override fun click(bean: QuestionSubjectTKBean.SjlxBean, position: Int) {
                // The list is cleared and the page reset before requesting, so the new filter's
                // results replace the old ones instead of being appended.
                page = 1
                mAdapter.removeAll()
                requestData(sjlx = bean.name)
            }
        })

        //切换科目
        mClassAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.KmzyListBean> {
            override fun click(bean: HomeSubjectTKBean.KmzyListBean, position: Int) {
                page = 1
                mAdapter.removeAll()
                requestData(kmlb = bean.id)
            }
        })

        Act_Question_Record__Lin.setOnDoubleClickListener {
            // The icon shows the order being switched to. With lastSort "0" the request sends px
            // "1" with the descending icon, and requestData stores "1" so the next tap flips back
            // to "0".
            if (lastSort == "0") {
                Act_Question_Record__Img.setImageResource(R.mipmap.descending_order)
            } else {
                Act_Question_Record__Img.setImageResource(R.mipmap.ascending)
            }
            mAdapter.removeAll()
            page = 1
            requestData(px = if (lastSort == "0") "1" else "0")
        }

        Refresh.setOnLoadMoreListener {
            // The indicator is closed after 1500 ms whether or not the response has arrived.
            requestData()
            it.finishLoadMore(1500)
        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionRecordTKBean.ListBean> {
            override fun click(bean: QuestionRecordTKBean.ListBean, position: Int) {
                // These keys are what the study screen receives for the tapped record.
                val mQuestionDoBean = Bundle()
                mQuestionDoBean.apply {
                    putString("xh", bean.dyxh)
                    putSerializable("sjID", bean.sj_id)
                    putSerializable("xl_id", bean.id)
                    putString("type", "record")
                }
                YxsTKDisplay.toQuestionStudy(mActivity, mQuestionDoBean)
            }
        })
    }

    private fun requestClass() {
        val mMap = defaultHashMap()
        // The project id from shared preferences selects which options the server returns. The
        // same key is requestData's default xmlb.
        mMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_KMLB, mMap, Utils.md5(mMap), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求科目类别数据：$body")
                // Code 100 is the success value checked throughout this screen.
                if (YxsUtils.getCode(body) == 100) {
                    val mQuestionSubjectBean = YxsUtils.gsonUtils(body, QuestionSubjectTKBean::class.java) as QuestionSubjectTKBean
                    // One column per group keeps every group in a single row, for example 3 groups
                    // give 3 columns. maxOf raises an empty list to 1 column, because
                    // GridLayoutManager rejects a span count below 1.
                    Act_Question_Record_Radio.gridManager(maxOf(1, mQuestionSubjectBean.sjlx.size))
                    Act_Question_Record_Radio.adapter = mGroupAdapter
                    mGroupAdapter.addAll(mQuestionSubjectBean.sjlx)
                    mClassAdapter.questionRecord(mQuestionSubjectBean.list)
                    // The first group and subject are preselected. If either list is empty, the
                    // stored value is used instead, which is still the initial empty string at
                    // startup.
                    requestData(sjlx = mQuestionSubjectBean.sjlx.firstOrNull()?.name ?: lastType,
                            kmlb = mQuestionSubjectBean.list.firstOrNull()?.id ?: lastSubject)
                } else {
                    // Any pending load-more is ended as failed before the server's message is
                    // shown.
                    if (findViewById<SmartRefreshLayout>(R.id.Refresh).isLoading()) {
                        findViewById<SmartRefreshLayout>(R.id.Refresh).finishLoadMore(false)
                    }
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    private fun requestData(xmlb: String = YxsSpUtils.getString("home_choose_project_id"), sjlx: String = lastType,
                            kmlb: String = lastSubject, px: String = lastSort) {
        val mMap = defaultHashMap()
        mMap["xmlb_id"] = xmlb
        mMap["sj_lx"] = sjlx
        mMap["kmlb"] = kmlb
        mMap["px"] = px
        mMap["page"] = page.toString()
        // The number is captured before the asynchronous call so the callback can compare it with
        // the latest one.
        val seq = ++requestSeq

        // Filters are stored when the request is sent, not when it succeeds, so a failed or stale
        // request still changes what load-more and the sort toggle reuse.
        this@QuestionRecordTKActivity.lastSubject = kmlb
        this@QuestionRecordTKActivity.lastType = sjlx
        this@QuestionRecordTKActivity.lastSort = px

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_RECORD, mMap, Utils.md5(mMap), object : MyStringCallBack() {
            override fun success(body: String) {
                // This check runs first, so stale replies show no toast either.
                if (seq != requestSeq) return
                KLog.e("yxs", "做题记录返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val mQuestionRecordBean = YxsUtils.gsonUtils(body, QuestionRecordTKBean::class.java) as QuestionRecordTKBean
                    if (mQuestionRecordBean.list.isNotEmpty()) {
                        Utils.visibleLayout(mActivity, R.id.RecyclerView)
                        mAdapter.addAll(mQuestionRecordBean.list)
                        page++
                    } else {
                        // An empty first page means there are no records, so the list is hidden
                        // and the empty-state text and image are shown. An empty later page means
                        // the end of the data and only shows the server message.
                        if (page == 1) {
                            Utils.goneLayout(mActivity, intArrayOf(R.id.RecyclerView),
                                    UIUtils.getString(R.string.NoQuestionRecord),
                                    R.mipmap.no_play_the_history)
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }
}

/*
 * Shows a paged list of learning courses for the category id passed in the intent, filtered by a
 * row of subject tabs. initView reads that category id, sets the title and attaches the horizontal
 * subject adapter and the vertical course adapter. initData, subject clicks and load-more all go
 * through requestData, which posts the filters and the page number. On success the first non-empty
 * subject list fills the tabs once, and each page of courses is appended. On failure an empty
 * placeholder or a toast is shown.
 */
package com.dorvidex.taoke.ui.act.home

import android.app.Activity
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LearningTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.learning.LearningDataTKAdapter
import com.dorvidex.taoke.adapter.home.learning.LearningSubjectAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_learning.*

@ContentView(R.layout.act_learning)
class LearningTKActivity : BaseCoreActivity() {

    // The subject tabs start empty and are filled once, from the first successful response that
    // carries subjects.
    private val mSubjectAdapter by lazy { LearningSubjectAdapter(mActivity as BaseActivity, arrayListOf()) }
    private val mDataAdapter by lazy { LearningDataTKAdapter(mActivity!!, arrayListOf()) }
    // These hold the filters of the most recent request so that load-more can repeat them for the
    // next page.
    var lastChooseProject= ""
    var lastChooseSubject= ""
    // The page number is 1-based, and a value of 1 makes requestData clear the course list before
    // fetching.
    var page= 1
    var lb_id= ""

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity as Activity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing lb_id becomes "", which falls to the else branch and gives an empty title.
        lb_id = intent.getBundleExtra("bean_name").getString("lb_id")?:""
        // For example, lb_id "176" picks the predict string as the title.
        val title = when (lb_id) {
            "174" -> UIUtils.getString(R.string.home_recommend_learners)
            "175" -> UIUtils.getString(R.string.home_recommend_basis)
            "176" -> UIUtils.getString(R.string.home_recommend_predict)
            "177" -> UIUtils.getString(R.string.home_recommend_parsing)
            else -> ""
        }
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity,title)

        //科目等级筛选列表
        Act_Learning_SubjectScreening.horizontalManager()
        Act_Learning_SubjectScreening.adapter = mSubjectAdapter
        Act_Learning_Data.verticalManager()
        Act_Learning_Data.adapter = mDataAdapter
    }

    override fun initData() {
        // The first load uses the project id stored in preferences and an empty subject filter.
        requestData(YxsSpUtils.getString("home_choose_project_id"), "")
    }

    override fun initListener() {
        mSubjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LearningTKBean.KmzyListBean> {
            override fun click(bean: LearningTKBean.KmzyListBean, position: Int) {
                // Going back to page 1 makes requestData clear the previous subject's courses
                // before the new ones arrive.
                page= 1
                requestData(lastChooseProject, bean.id)
            }
        })
        Act_Learning_Refresh.setOnLoadMoreListener {
            // The page number is raised before the request, so the next page is fetched with the
            // last filters used.
            page += 1
            requestData(lastChooseProject, lastChooseSubject)
            // This closes the load-more footer after 2000 ms if the response has not already
            // closed it.
            it.finishLoadMore(2000)
        }
        mDataAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LearningTKBean.ListBean> {
            override fun click(bean: LearningTKBean.ListBean, position: Int) {
                YxsTKDisplay.toPlayActivity(mActivity as Activity, null, 9, Bundle().apply {
                    putString("name", "data")
                    putString("classID", bean.id)
                })
            }
        })
    }

    /**
     * 请求数据
     * @param lbID 科目等级id
     * @param kmzy 科目ID
     */
    private fun requestData(lbID: String, kmzy: String) {
        // Clearing on page 1 makes the results replace the list, while later pages append to it.
        if (page == 1) {
            mDataAdapter.removeAll()
        }

        val map = defaultHashMap()
        map["kclx"] = lb_id
        map["lb_id"] = lbID
        map["kmzy"] = kmzy
        map["page"] = "" + page

        // The filters are stored when the request is sent, not when it succeeds, so a later
        // load-more repeats them even after a failed response.
        lastChooseProject = lbID
        lastChooseSubject = kmzy
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.HOME_LEARNING, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        KLog.e("yxs","备考导学返回：" + body)
                        // Only code 100 counts as success, and every other code goes to the
                        // failure branch.
                        if (YxsUtils.getCode(body) == 100) {

                            val bean = YxsUtils.gsonUtils(body, LearningTKBean::class.java) as LearningTKBean
                            // Tabs are filled only while empty, so later responses never replace
                            // them, and the first tab is highlighted.
                            if (mSubjectAdapter.l.size < 1 && bean.kmzy_list.size > 0) {
                                mSubjectAdapter.updateList(bean.kmzy_list)
                                mSubjectAdapter.updatePosition(0)
                            }

                            mDataAdapter.addAll(bean.list)
                            if (Act_Learning_Refresh.isLoading) {
                                Act_Learning_Refresh.finishLoadMore(true)
                            }
                            Utils.visibleLayout(mActivity as Activity, Act_Learning_Rel, intArrayOf(2131296377))
                        } else {
                            if (Act_Learning_Refresh.isLoading) {
                                Act_Learning_Refresh.finishLoadMore(false)
                            }
                            // A failure on the first page shows the "no courses" placeholder,
                            // while a failure on a later page only shows the server message as a
                            // toast.
                            if (page==1) {
                                Utils.goneLayout(mActivity as Activity, Act_Learning_Rel, intArrayOf(2131296377), "暂时没有课程", com.dorvidex.taoke.R.mipmap.no_class)
                            }else{
                                RxToast.info(YxsUtils.getMessage(body))
                            }
                        }
                    }
                })
    }
}

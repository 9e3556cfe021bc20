/*
 * Shows a paged list of teachers filtered by a project id and a subject, with the subjects in a
 * horizontal list above the teacher list. The first request uses the project id saved in
 * preferences and an empty subject. Every later request reuses the remembered filters. Tapping a
 * subject restarts paging, and load-more asks for the next page. Tapping a teacher opens the
 * details screen with request code 9, and a result of 999 writes the returned favour value back
 * into that row.
 */
package com.dorvidex.taoke.ui.act.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SeeTeacherTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.teacher.SeeTeacherDataTKAdapter
import com.dorvidex.taoke.adapter.home.teacher.SeeTeacherSubjectTKAdapter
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
class SeeTeacherTKActivity : BaseCoreActivity() {
    // Filled only once, from the first successful response that carries a non-empty kmzy_list.
    private val mSubjectAdapter by lazy { SeeTeacherSubjectTKAdapter(mActivity, mutableListOf<SeeTeacherTKBean.KmzyListBean>()) }
    private val mDataAdapter by lazy { SeeTeacherDataTKAdapter(mActivity, mutableListOf<SeeTeacherTKBean.ListBean>()) }
    // The last project and subject filters sent, so load-more and the details screen reuse them.
    var lastChooseProject = ""
    var lastChooseSubject = ""
    // Index of the tapped teacher row; -1 means no row has been tapped yet.
    var lastChoosePosition = -1
    // Next page to request. It is reset to 1 on a subject change and advanced only after a
    // successful response.
    var page = 1
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.home_recommend_teacher))
        Act_Learning_SubjectScreening.horizontalManager()
        Act_Learning_SubjectScreening.adapter = mSubjectAdapter
        Act_Learning_Data.verticalManager()
        Act_Learning_Data.adapter = mDataAdapter
    }

    override fun initData() {
        // The subject is empty, so the first load is not narrowed to a subject.
        requestData(YxsSpUtils.getString("home_choose_project_id"), "")
    }

    override fun initListener() {
        mSubjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SeeTeacherTKBean.KmzyListBean> {
            override fun click(bean: SeeTeacherTKBean.KmzyListBean, position: Int) {
                // Resetting page first makes requestData clear the teacher list before loading the
                // new subject.
                page = 1
                requestData(lastChooseProject, bean.id)
            }
        })
        Act_Learning_Refresh.setOnLoadMoreListener {
            requestData(lastChooseProject, lastChooseSubject)
            // This is called right after the request is sent, not when its response arrives.
            it.finishLoadMore(2000)
        }
        mDataAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SeeTeacherTKBean.ListBean> {
            override fun click(bean: SeeTeacherTKBean.ListBean, position: Int) {
                lastChoosePosition = position
                // Request code 9 is the one onActivityResult checks for.
                YxsTKDisplay.toFamousTeacherDetails(mActivity as Activity, 9, Bundle().apply {
                    putSerializable("bean",bean)
                    putString("lb_id",lastChooseProject)
                    putString("type","0")
                })
            }
        })
    }

    private fun requestData(lbid: String, kmzy: String) {
        // A first-page load replaces the rows, while later pages are appended.
        if (page == 1) {
            mDataAdapter.removeAll()
        }
        val map = defaultHashMap()
        map["lb_id"] = lbid
        map["kmzy"] = kmzy
        map["page"] = page.toString()
        // The filters are stored before the response arrives, so a failed request still sets what
        // load-more will ask for next.
        lastChooseProject = lbid
        lastChooseSubject = kmzy
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEE_THACHER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "看名师返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, SeeTeacherTKBean::class.java) as SeeTeacherTKBean
                    // Later responses never replace the subjects. The first subject is highlighted
                    // only when the list is filled.
                    if (mSubjectAdapter.l.size < 1 && bean.kmzy_list.size > 0) {
                        mSubjectAdapter.updateList(bean.kmzy_list)
                        mSubjectAdapter.updatePosition(0)
                    }
                    // For example, a successful page 1 sets page to 2, and the next load-more then
                    // requests page 2.
                    page++
                    mDataAdapter.addAll(bean.list)
                    if (Act_Learning_Refresh.isLoading) {
                        Act_Learning_Refresh.finishLoadMore(true)
                    }
                    Utils.visibleLayout(mActivity, Act_Learning_Rel, intArrayOf(R.id.act_recycler))
                } else {
                    if (Act_Learning_Refresh.isLoading) {
                        Act_Learning_Refresh.finishLoadMore(false)
                    }
                    // The empty-state layout is shown only when nothing has loaded on the current
                    // first page.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, Act_Learning_Rel, intArrayOf(R.id.act_recycler), "暂时没有老师", R.mipmap.no_teacher)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request and result codes are only passed to super.
        if (9 == requestCode && 999 == resultCode) {
            val collect = data?.getStringExtra("collect")
            // Nothing changes when the result carries no "collect" extra or when no row was
            // tapped.
            if (collect != null && lastChoosePosition != -1) {
                val bean = mDataAdapter.l[lastChoosePosition]
                bean.is_favor = collect
                mDataAdapter.updateItem(lastChoosePosition, bean)
            }
        }
    }
}

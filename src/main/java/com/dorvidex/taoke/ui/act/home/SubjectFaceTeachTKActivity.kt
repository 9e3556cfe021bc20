/*
 * Shows the face-taught courses of the project chosen on the home screen. They are filtered by a
 * subject tapped in a horizontal row and loaded page by page. page and kmzy hold the shared
 * request state: a subject tap resets page to 1 and sets kmzy, while load-more keeps both as they
 * are. requestData reads both fields, clears the list when page is 1, and advances page after each
 * reply with code 100. Tapping a course hands its end time and id to YxsTKDisplay, which chooses
 * the screen to open.
 */
package com.dorvidex.taoke.ui.act.home

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.FaceCourseTKBean
import com.dorvidex.taoke.Bean.HomeRecommendFaceLiveTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.RecommendSearchResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassTypeTKAdapter
import com.dorvidex.taoke.adapter.home.HomeRecommendFaceTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_subject_face_teach.*

/**
 * 面授课程：按科目筛选的面授课列表
 */
@ContentView(R.layout.act_subject_face_teach)
class SubjectFaceTeachTKActivity : BaseCoreActivity() {

    private val mSubjectAdapter by lazy { HomeClassTypeTKAdapter(mActivity, ArrayList()) }
    private val mAdapter by lazy { HomeRecommendFaceTKAdapter(mActivity, ArrayList()) }
    // Holds the next page to request. It starts at 1 and grows by one for each reply with code
    // 100.
    private var page = 1
    private var kmzy = ""

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "面授课程")
        Act_FaceCourse_Subject.horizontalManager()
        Act_FaceCourse_Subject.adapter = mSubjectAdapter
        Act_FaceCourse_Recy.verticalManager()
        Act_FaceCourse_Recy.adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        mSubjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.KmzyListBean> {
            override fun click(bean: HomeSubjectTKBean.KmzyListBean, position: Int) {
                // A new subject starts again from page 1.
                page = 1
                kmzy = bean.id
                requestData()
            }
        })
        Act_FaceCourse_Refresh.setOnLoadMoreListener {
            requestData()
            // The load-more indicator is closed after 2000 ms, whether or not the reply has
            // arrived.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeRecommendFaceLiveTKBean.MskDataBean> {
            override fun click(bean: HomeRecommendFaceLiveTKBean.MskDataBean, position: Int) {
                // Before the end time this opens the appointment page, after it the recording.
                YxsTKDisplay.toFaceOther(mActivity, bean.ms_end, bundle = Bundle().apply {
                    putString("name", "data")
                    putString("classID", bean.id)
                    putString("state", bean.is_yy)
                })
            }
        })
    }

    private fun requestData() {
        // The list is cleared here, before the request is sent, so page 1 never mixes with old
        // rows. For example, after pages 1 to 3 a subject tap sets page to 1 and empties the list.
        // The next reply then fills the list and sets page to 2.
        if (page == 1) {
            mAdapter.removeAll()
        }
        val map = defaultHashMap()
        // lb_id comes from the preference home_choose_project_id. Utils.md5 of this same map is
        // sent along with the parameters.
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        map["kmzy"] = kmzy
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FACE_COURSE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "面授课程返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, FaceCourseTKBean::class.java) as FaceCourseTKBean
                    // The subject row is filled once, from the first reply that has subjects.
                    if (mSubjectAdapter.l.isEmpty() && !bean.kmzy_list.isNullOrEmpty()) {
                        mSubjectAdapter.subjectFaceCourse(bean.kmzy_list)
                    }
                    // The face classes come as ms_vods, the same items as the face search results.
                    val faces = (YxsUtils.gsonUtils(body, RecommendSearchResultTKBean::class.java) as RecommendSearchResultTKBean).ms_vods
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_FaceCourse_Refresh))
                    // page advances even when ms_vods is empty, so the next load-more asks for the
                    // following page.
                    page++
                    if (!faces.isNullOrEmpty()) mAdapter.searchResult(faces)
                } else if (page == 1) {
                    // Only a failing first page replaces the list with the empty view. A failing
                    // later page leaves the rows already shown.
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_FaceCourse_Refresh), UIUtils.getString(R.string.NoClass), R.mipmap.no_face_class)
                }
            }
        })
    }
}

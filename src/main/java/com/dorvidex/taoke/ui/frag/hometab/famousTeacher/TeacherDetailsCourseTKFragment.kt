/*
 * Shows the courses one teacher gives as a two-column grid, loading further pages on load-more.
 * The teacher's id comes from the host SubjectFamousTeacherDetailsTKActivity's bean and is posted
 * with the page number to Urls.SUBJECT_FAMOUS_TEACHER_COURSE. Each non-empty reply is passed to
 * the adapter and moves the page on. Tapping a course opens the play page with that course's id.
 */
package com.dorvidex.taoke.ui.frag.hometab.famousTeacher

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.TeacherCourseTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassGridTKAdapter
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherDetailsTKActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_list_tk.*

/**
 * 名师详情 主讲课程
 */
@ContentView(R.layout.refresh_list_tk)
class TeacherDetailsCourseTKFragment : LazyLoadFragment() {

    // Created on first use with an empty list. Each page of courses reaches it through
    // teacherCourse.
    private val mAdapter by lazy { HomeClassGridTKAdapter(mActivity, ArrayList()) }
    private var page = 1

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        // The grid and adapter are set before requestData, so page 1 is fetched only once the list
        // can show it.
        Refresh_List_Recy.gridManager(2)
        Refresh_List_Recy.adapter = mAdapter
        requestData()
    }

    override fun initListener() {
        // finishLoadMore(2000) closes the footer after 2000 ms and does not wait for the reply.
        Refresh_List_Layout.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.ListBean> {
            override fun click(bean: HomeSubjectTKBean.ListBean, position: Int) {
                YxsTKDisplay.toPlayActivity(mActivity, null, 9, Bundle().apply {
                    putString("name", "data")
                    putString("classID", bean.id)
                })
            }
        })
    }

    private fun requestData() {
        val map = defaultHashMap()
        // The cast requires this page to be hosted by SubjectFamousTeacherDetailsTKActivity; any
        // other host throws a ClassCastException here.
        map["ls_id"] = (mActivity as SubjectFamousTeacherDetailsTKActivity).bean.id
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SUBJECT_FAMOUS_TEACHER_COURSE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "名师主讲课程返回：$body")
                // Code 100 marks success. Any other code, or a success without kc_list, leaves
                // list null, so nothing is added.
                val list = if (YxsUtils.getCode(body) == 100)
                    (YxsUtils.gsonUtils(body, TeacherCourseTKBean::class.java) as TeacherCourseTKBean).kc_list
                else null
                if (!list.isNullOrEmpty()) {
                    // The page advances only on a non-empty reply, so load-more retries it otherwise.
                    page++
                    Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Refresh_List_Layout))
                    mAdapter.teacherCourse(list)
                } else if (page == 1) {
                    // The list is swapped for the no-class empty view only while page is still 1.
                    // An empty later page leaves the courses already shown.
                    Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Refresh_List_Layout), UIUtils.getString(R.string.NoClass), R.mipmap.no_class)
                }
            }
        })
    }
}

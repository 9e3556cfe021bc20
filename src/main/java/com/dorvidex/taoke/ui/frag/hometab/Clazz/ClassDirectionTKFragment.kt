/*
 * Shows a class's subject tabs in a horizontal list and that class's courses in a vertical, paged
 * list, loading each course page from the server by class and subject. setAdapter fills the tabs.
 * Tapping a tab resets paging, remembers the subject and requests page 1, and load-more requests
 * the next page for that remembered subject. The listeners and the response callback share page,
 * classID and lastChooseSubject. Tapping a course opens the play screen with that course's id.
 */
package com.dorvidex.taoke.ui.frag.hometab.Clazz

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDirectionTKBean
import com.dorvidex.taoke.Bean.ClassToClassTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassTKAdapter
import com.dorvidex.taoke.adapter.home.HomeClassTypeTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.frag_class_direction.*

import java.util.ArrayList

@ContentView(R.layout.frag_class_direction)
class ClassDirectionTKFragment : BaseCoreFragment() {
    override fun initData() {

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        Frag_ClassDirection_Recy.horizontalManager()
        Frag_ClassDirection_Recy.adapter = mClassTypeAdapter
        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.KmzyListBean> {
            override fun click(bean: HomeSubjectTKBean.KmzyListBean, position: Int) {
                // Scrolling by the negated offset pulls the tab strip back to its start. This only
                // lines up exactly when every tab has the same width.
                Frag_ClassDirection_Recy.smoothScrollBy(-getScrollXDistance(Frag_ClassDirection_Recy.layoutManager as LinearLayoutManager), 0)
                page = 1
                lastChooseSubject = bean.id
                // The class id passed here only matters on the first request, because requestData
                // keeps the first non-empty classID.
                requestData(classID, bean.id)
            }
        })
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.ListBean> {
            override fun click(bean: HomeSubjectTKBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name", "data")
                // The course's own id travels under the key classID.
                bundle.putString("classID", bean.id)
                YxsTKDisplay.toPlayActivity(mActivity, null, 9, bundle, false)

            }
        })


        Refresh.setOnLoadMoreListener {
            requestData(classID, lastChooseSubject)
            // This closes the load-more indicator after 2000 ms even if no response arrives. The
            // success callback also closes it if it is still loading.
            it.finishLoadMore(2000)
        }
    }

    private val mAdapter: HomeClassTKAdapter by lazy { HomeClassTKAdapter(mActivity, ArrayList()) }
    private val mClassTypeAdapter: HomeClassTypeTKAdapter by lazy { HomeClassTypeTKAdapter(mActivity, ArrayList()) }

    // Horizontal scroll offset of the first visible item, used to scroll the selected tab into place
    fun getScrollXDistance(linearLayoutManager: LinearLayoutManager): Int {
        val position = linearLayoutManager.findFirstVisibleItemPosition()

        val firstVisiblechildView = linearLayoutManager.findViewByPosition(position)
        // This throws if no child is visible, such as when the tab list is empty.
        val itemWidth = firstVisiblechildView!!.width
        // For example, first visible position 3, width 100 and left -20 give 3*100-(-20)=320.
        return (position * itemWidth - firstVisiblechildView.left)
    }

    private var page: Int = 1
    private var classID: String = ""
    private var lastChooseSubject: String = ""
    fun requestData(id: String, subject: String) {

        // A first-page request clears the old courses, so a new subject's results replace them
        // instead of being appended.
        if (page == 1) {
            mAdapter.removeAll()
        }
        // Once set, classID never changes, so later id arguments are ignored.
        if (this.classID.isEmpty()) {
            this.classID = id
        }
        val map = defaultHashMap()

        map["class_id"] = this.classID
        map["major_id"] = subject
        map["page"] = page.toString()
        KLog.e("yxs", "报班课课程请求使用参数：" + map.toString())
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_CLASS_COURSE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(s: String?) {

                KLog.e("yxs", "报班课课程返回：$s")
                if (YxsUtils.getCode(s) == 100) {
                    Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Frag_Class_Content))
                    val bean = YxsUtils.gsonUtils(s, ClassDirectionTKBean::class.java) as ClassDirectionTKBean
                    mAdapter.classDirection(bean.list)
                    // The page advances only on a successful response, so a failed load-more
                    // retries the same page.
                    page++
                    isHasData = true

                } else {
                    // The empty-state view appears only when the first page fails. Failed later
                    // pages leave the loaded courses shown.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Frag_Class_Content), UIUtils.getString(R.string.NoClass), R.mipmap.no_class)
                    }
                }
                // The synthetic view reference can be null if the fragment's view is gone before
                // the response arrives.
                if (Refresh != null) {
                    if (Refresh.isLoading) {
                        Refresh.finishLoadMore()
                    }
                }
            }
        })
    }

    /**
     * This only fills the subject tabs. Courses load once a tab is tapped.
     */
    fun setAdapter(bean: ClassToClassTKBean.DataBean) {
        mClassTypeAdapter.classDirection(bean.major_list)

    }
}

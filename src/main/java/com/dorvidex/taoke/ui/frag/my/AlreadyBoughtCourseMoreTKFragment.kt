/*
 * Shows the hosting activity's already-bought courses as a paged list, with a horizontal row of
 * subject filters above it. lazyInitView wires both lists and makes the first request.
 * initListener adds load-more, filter taps and course taps. requestData builds its POST parameters
 * from the host's type and lb_id, and for type "1" also the current pager tab. It adds the
 * remembered filter and the page counter, which it shares with the filter handler.
 */
package com.dorvidex.taoke.ui.frag.my

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AlreadyBoughtCourseMoreTKBean
import com.dorvidex.taoke.Bean.AlreadyBoughtCourseTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassTypeTKAdapter
import com.dorvidex.taoke.adapter.my.AlreadyBoughtCourseTKAdapter
import com.dorvidex.taoke.ui.act.my.AlreadyBoughtCourseDetailsTKActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.frag_already_bought_course_more.*

/**
 * 描述:已购课程更多Fragment
 */
@ContentView(R.layout.frag_already_bought_course_more)
class AlreadyBoughtCourseMoreTKFragment : LazyLoadFragment() {
    // The last filter sent; load-more uses it as requestData's default so paging stays within the
    // chosen subject.
    private var lastKCLX = ""
    private val mClassTypeAdapter: HomeClassTypeTKAdapter by lazy { HomeClassTypeTKAdapter(mActivity, ArrayList()) }
    val mAdapter: AlreadyBoughtCourseTKAdapter by lazy { AlreadyBoughtCourseTKAdapter(mActivity, ArrayList()) }

    // The next page to request; it starts at 1, rises only after a successful non-empty response,
    // and is reset to 1 on a filter tap.
    var page = 1


    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        Act_ErrorQuestion_Recy.horizontalManager()
        Act_ErrorQuestion_Recy.adapter = mClassTypeAdapter

        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter

        requestData()
    }

    override fun initListener() {

        /**
         * 加载更多
         */

        Refresh.setOnLoadMoreListener {
            requestData()
            // The load-more spinner is closed after 2000 ms whether or not the request has
            // returned.
            it.finishLoadMore(2000)
        }
        /**
         * 点击分类
         */
        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.KmzyListBean> {

            override fun click(bean: HomeSubjectTKBean.KmzyListBean, position: Int) {
                // Resetting first makes requestData clear the old courses and fetch page 1 of the
                // new subject.
                page = 1

                requestData(bean.id)

            }
        })

        /**
         * 点击已购课程
         */
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<AlreadyBoughtCourseTKBean.VodsBean> {

            override fun click(bean: AlreadyBoughtCourseTKBean.VodsBean, position: Int) {

                val bundle = Bundle()
                bundle.putString("name", "data")
                bundle.putString("classID", bean.id)
                YxsTKDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = bundle)
            }
        })
    }

    /**
     * 请求网络
     */
    private fun requestData(kmzy: String = lastKCLX) {


        // Only page 1 clears the list; later pages append to it.
        if (page == 1) {
            mAdapter.removeAll()

        }

        val map = defaultHashMap()
        map["vod_lx"] = (mActivity as AlreadyBoughtCourseDetailsTKActivity).type
        map["lb_id"] = (mActivity as AlreadyBoughtCourseDetailsTKActivity).lb_id

        val activity = mActivity as AlreadyBoughtCourseDetailsTKActivity
        // For type "1", kclx is the id at the pager's current tab index, e.g. tab 2 sends ids[2];
        // other types send an empty value.
        map["kclx"] = if (activity.type == "1") activity.ids[mActivity.findViewById<ViewPager>(R.id.Act_MyCourseMore_Page).currentItem] else ""


        map["kmzy"] = kmzy

        map["sort"] = "0"
        map["page"] = page.toString()
        KLog.e("yxs", "更多课程参数：" + map.toString())

        // This is stored before the response arrives, so even a failed request changes what
        // load-more sends next.
        lastKCLX = kmzy

        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_ALREADY_BOUGHT_COURSE_MORE, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {

                    KLog.e("yxs", "更多课程返回：" + body)

                    val bean = YxsUtils.gsonUtils(body, AlreadyBoughtCourseMoreTKBean::class.java) as AlreadyBoughtCourseMoreTKBean

                    // The filter row is filled once, from the first response that carries a
                    // non-empty kmzy list.
                    if (mClassTypeAdapter.l.isEmpty() && !bean.kmzy.isNullOrEmpty()) mClassTypeAdapter.alreadyBoughtCourse(bean.kmzy)


                    //如果是成功

                    if (YxsUtils.getCode(body) == 100 && !bean.vods_list.isNullOrEmpty()) {

                        // The page advances only when the code is 100 and courses came back, so
                        // after an empty page the next load-more asks for the same page again.
                        page++


                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Act_MyCourseMore_Include))

                        mAdapter.alreadyBoughtCourseMore(bean.vods_list)
                    } else if (page == 1) {

                        // A failed or empty first page replaces the list area with the no-class
                        // message; on later pages nothing changes.
                        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Act_MyCourseMore_Include), UIUtils.getString(R.string.NoClass), R.mipmap.no_class)
                    }

                }

            })
    }

}

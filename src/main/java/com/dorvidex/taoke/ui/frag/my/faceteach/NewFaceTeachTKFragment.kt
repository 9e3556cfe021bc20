/*
 * Lists the user's face-to-face classes of one list type, paging through Urls.MY_FACE_TEACH as the
 * user loads more. The type field is read at each request, so the same code gives a different list
 * when the host sets another type before the page loads. Replies with code 100 are parsed as
 * RecommendSearchResultTKBean, and their items go to the adapter's searchResult. A tap passes the
 * item's end time, id and is_yy state to YxsTKDisplay.toFaceOther.
 */
package com.dorvidex.taoke.ui.frag.my.faceteach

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
import com.dorvidex.taoke.Bean.HomeRecommendFaceLiveTKBean
import com.dorvidex.taoke.Bean.RecommendSearchResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeRecommendFaceTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_list_tk.*

/**
 * 我的面授：最新面授（type "1"）；OldFaceTeachTKFragment 用同一逻辑显示历史面授（type "2"）
 */
@ContentView(R.layout.refresh_list_tk)
open class NewFaceTeachTKFragment : LazyLoadFragment() {

    /**
     * Set by MyFaceTeachTKActivity before the page is attached; sent as the list type.
     */
    var type = "1"
    // The next page to ask for. It starts at 1 and rises by one after every non-empty reply.
    private var page = 1
    private val mAdapter by lazy { HomeRecommendFaceTKAdapter(mActivity, ArrayList()) }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        Refresh_List_Recy.verticalManager()
        Refresh_List_Recy.adapter = mAdapter
        // The first request runs only after the list has its layout manager and adapter.
        requestData()
    }

    override fun initListener() {
        Refresh_List_Layout.setOnLoadMoreListener {
            // The footer closes after 2000 ms whether or not the reply has come.
            requestData()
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
        val map = defaultHashMap()
        // type is read when the request is built, so changing it later affects only the pages
        // asked for after that.
        map["type"] = type
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_FACE_TEACH, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "我的面授返回：$body")
                // The face classes come as ms_vods, the same items as the face search results.
                val list = if (YxsUtils.getCode(body) == 100)
                    (YxsUtils.gsonUtils(body, RecommendSearchResultTKBean::class.java) as RecommendSearchResultTKBean).ms_vods
                else null
                // A null or empty list leaves page unchanged, so the next load-more asks for the
                // same page again.
                if (!list.isNullOrEmpty()) {
                    page++
                    Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Refresh_List_Layout))
                    mAdapter.searchResult(list)
                } else if (page == 1) {
                    // Only an empty first page replaces the list with the no-face-class view.
                    // Later empty pages keep what is shown.
                    Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Refresh_List_Layout), UIUtils.getString(R.string.NoClass), R.mipmap.no_face_class)
                }
            }
        })
    }
}

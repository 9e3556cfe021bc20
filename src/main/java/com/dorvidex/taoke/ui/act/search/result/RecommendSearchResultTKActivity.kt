/*
 * Runs one search for a keyword across three groups: courses, live classes and face-to-face
 * courses, each with its own adapter and list. initView gives every adapter the keyword and a
 * layout, and initData sends a single request. The reply fills only the groups that have items. A
 * tap in each group opens that group's own detail screen with the item's id.
 */
package com.dorvidex.taoke.ui.act.search.result

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.Bean.HomeRecommendFaceLiveTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.RecommendSearchResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassGridTKAdapter
import com.dorvidex.taoke.adapter.home.HomeRecommendFaceTKAdapter
import com.dorvidex.taoke.adapter.live.LiveTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_recommend_search_result.*

/**
 * 推荐搜索结果：bundle text（关键词）；课程、直播、面授三组结果
 */
@ContentView(R.layout.act_recommend_search_result)
class RecommendSearchResultTKActivity : BaseCoreActivity() {

    // All three adapters start empty and are filled only by requestData's reply; there is no
    // paging.
    private val mClassAdapter by lazy { HomeClassGridTKAdapter(mActivity, ArrayList()) }
    private val mLiveAdapter by lazy { LiveTKAdapter(mActivity, ArrayList()) }
    private val mFaceAdapter by lazy { HomeRecommendFaceTKAdapter(mActivity, ArrayList()) }
    private var text = ""

    override fun initView(savedInstanceState: Bundle?) {
        text = intent.getBundleExtra("bean_name")?.getString("text") ?: ""
        Act_RecommendResult_Edit.text = text
        mClassAdapter.searchText = text
        mLiveAdapter.searchText = text
        mFaceAdapter.searchText = text
        // Courses show in a 2-column grid, live classes scroll sideways, and face-to-face courses
        // stack vertically.
        Act_RecommendResult_Class.gridManager(2)
        Act_RecommendResult_Class.adapter = mClassAdapter
        Act_RecommendResult_Live.horizontalManager()
        Act_RecommendResult_Live.adapter = mLiveAdapter
        Act_RecommendResult_Face.verticalManager()
        Act_RecommendResult_Face.adapter = mFaceAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // The search page is still below this one, so both go back to it.
        Act_RecommendResult_Edit.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
        Act_RecommendResult_Cancel.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
        mClassAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.ListBean> {
            override fun click(bean: HomeSubjectTKBean.ListBean, position: Int) {
                // Course taps open the player with no extra object, passing only the class id in
                // the bundle.
                YxsTKDisplay.toPlayActivity(mActivity, null, 9, Bundle().apply {
                    putString("name", "data")
                    putString("classID", bean.id)
                })
            }
        })
        mLiveAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsTKBean.ZbKcBean> {
            override fun click(bean: ClassDetailsTKBean.ZbKcBean, position: Int) {
                // A null zt is passed as an empty string. The item id goes both in the bundle and
                // as the last argument.
                YxsTKDisplay.toLiveDetailsActivity(mActivity, bean.state, bean.zt ?: "", -1, Bundle().apply {
                    putString("id", bean.id)
                    putString("state", bean.is_yy)
                }, bean.id)
            }
        })
        mFaceAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeRecommendFaceLiveTKBean.MskDataBean> {
            override fun click(bean: HomeRecommendFaceLiveTKBean.MskDataBean, position: Int) {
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
        map["keyword"] = text
        // The request carries only the keyword and the fixed lx value "app", without a project id.
        map["lx"] = "app"
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_TAB_RECOMMEND_RESULT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "推荐搜索返回：$body")
                val bean = if (YxsUtils.getCode(body) == 100)
                    YxsUtils.gsonUtils(body, RecommendSearchResultTKBean::class.java) as RecommendSearchResultTKBean
                else null
                // The whole content area is hidden only when the reply fails or all three lists
                // are empty. For example, no courses and no face-to-face items but three live
                // classes still shows the content, with just the live list filled.
                if (bean == null || (bean.vods.isNullOrEmpty() && bean.zb_vods.isNullOrEmpty() && bean.ms_vods.isNullOrEmpty())) {
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_RecommendResult_Content), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                    return
                }
                Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_RecommendResult_Content))
                // Each group is fed only when its list has items, so a group with none keeps its
                // initial empty adapter.
                if (!bean.vods.isNullOrEmpty()) mClassAdapter.recommendSearchResult(bean.vods)
                if (!bean.zb_vods.isNullOrEmpty()) mLiveAdapter.searchResult(bean.zb_vods)
                if (!bean.ms_vods.isNullOrEmpty()) mFaceAdapter.searchResult(bean.ms_vods)
            }
        })
    }
}

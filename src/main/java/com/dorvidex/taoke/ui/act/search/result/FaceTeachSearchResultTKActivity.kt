/*
 * Shows face-to-face course results for a keyword and a project id from the launch bundle, one
 * page at a time. initView fills the keyword box and sets up the list, and initData fetches page
 * 1. Each load-more gesture fetches the next page through the same requestData. page only moves
 * forward after a reply that has items. Tapping an item passes its ms_end, id and is_yy on to
 * YxsTKDisplay.toFaceOther.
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
import com.dorvidex.taoke.Bean.HomeRecommendFaceLiveTKBean
import com.dorvidex.taoke.Bean.RecommendSearchResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeRecommendFaceTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_search_result_list.*

/**
 * 面授搜索结果：bundle lb（项目id）、text（关键词）
 */
@ContentView(R.layout.act_search_result_list)
class FaceTeachSearchResultTKActivity : BaseCoreActivity() {

    private val mAdapter by lazy { HomeRecommendFaceTKAdapter(mActivity, ArrayList()) }
    private var lbID = ""
    private var text = ""
    // Next page to request; starts at 1 and grows only when a reply brings items.
    private var page = 1

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("bean_name")
        lbID = bundle?.getString("lb") ?: ""
        text = bundle?.getString("text") ?: ""
        Act_SearchList_Edit.text = text
        // The adapter gets the keyword as well as the list items.
        mAdapter.searchText = text
        Act_SearchList_Recy.verticalManager()
        Act_SearchList_Recy.adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // The search page is still below this one, so both go back to it.
        Act_SearchList_Edit.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
        Act_SearchList_Cancel.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
        Act_SearchList_Refresh.setOnLoadMoreListener {
            requestData()
            // The load-more state is closed 2000 ms later, whether or not the reply has arrived by
            // then.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeRecommendFaceLiveTKBean.MskDataBean> {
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
        map["lb_id"] = lbID
        // Sends the page as text; after page 1 returns items, the next call sends "2".
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_FACE_RESULT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "面授搜索返回：$body")
                // A reply with any code other than 100 is handled as if it had no results.
                val bean = if (YxsUtils.getCode(body) == 100)
                    YxsUtils.gsonUtils(body, RecommendSearchResultTKBean::class.java) as RecommendSearchResultTKBean
                else null
                // Example: page 1 returns items, so page becomes 2. If page 2 then comes back
                // empty, page stays 2 and the next load-more asks for page 2 again.
                if (bean != null && !bean.ms_vods.isNullOrEmpty()) {
                    page++
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_SearchList_Refresh))
                    mAdapter.searchResult(bean.ms_vods)
                } else if (page == 1) {
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_SearchList_Refresh), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                }
            }
        })
    }
}

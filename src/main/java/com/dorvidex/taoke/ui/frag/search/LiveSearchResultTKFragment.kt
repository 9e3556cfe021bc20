/*
 * Shows paged live-search results in a vertical list and opens the live detail screen for a tapped
 * row. requestData posts text, lbID, type, the stored user_ID and page; each reply with code 100
 * hands its list to the adapter's liveSearch and advances page. The first request runs from
 * lazyInitView, later ones from load-more, and canLoadData repeats it only while the adapter's l
 * is empty. clean() empties the adapter and sets page back to 1, so the next request starts over.
 */
package com.dorvidex.taoke.ui.frag.search

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LiveTKBean
import com.dorvidex.taoke.Bean.SearchLiveResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.live.NewLiveTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.*

@ContentView(R.layout.refresh_recyclerview)
class LiveSearchResultTKFragment : LazyLoadFragment() {

    // All three lateinit fields must be set before lazyInitView runs, because requestData reads
    // them and throws if any is unset.
    lateinit var text: String       //搜索的内容
    lateinit var type: String       //搜索的类型
    lateinit var lbID: String       //视频分类ID
    // Holds the next page to fetch; only a code-100 reply moves it on.
    var page: Int = 1

    private val mAdapter by lazy {
        val list = mutableListOf<LiveTKBean.ListBean>()
        NewLiveTKAdapter(mActivity, list)
    }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        RecyclerView.verticalManager()

        RecyclerView.adapter = mAdapter

        requestData()
    }

    override fun initListener() {
        Refresh.setOnLoadMoreListener {
            requestData()
            // This runs right after the request is sent, not from its callback, so the load-more
            // state ends after the fixed 2000 delay however long the reply takes.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LiveTKBean.ListBean> {
            override fun click(bean: LiveTKBean.ListBean, position: Int) {
                // bean.id is passed both in the bundle and as classID, and is_yy goes in under the
                // key state while bean.state is a separate argument.
                YxsTKDisplay.toLiveDetailsActivity(mActivity, bean.state, bean.zt, bundle = Bundle().apply {
                    putString("id", bean.id)
                    putString("state", bean.is_yy)
                }, classID = bean.id)
            }
        })
    }

    override fun canLoadData() {
        if (mAdapter.l.isEmpty()) {
            requestData()
        }
        KLog.e("yxs", "变得可见：$type---$text")
    }

    fun requestData() {
        val map = defaultHashMap().apply {
            this["keyword"] = text
            this["lb_id"] = lbID
            this["kmzy"] = type
            this["user_id"] = YxsSpUtils.getString("user_ID")
            this["page"] = page.toString()
        }
        mAdapter.searchText = text
        KLog.e("yxs", "直播搜索页Fragment使用参数：${map.toString()}")
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_LIVE_RESULT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "项目页搜索返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    // page only advances here, so a failed page is requested again on the next
                    // load-more.
                    page++
                    Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.EmptyLayout))
                    val result = YxsUtils.gsonUtils(body, SearchLiveResultTKBean::class.java) as SearchLiveResultTKBean
                    mAdapter.liveSearch(result.list)
                } else {
                    // The empty layout with the NoSearch text is shown only when page 1 fails;
                    // later failures keep the rows already shown and only show the server message.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.EmptyLayout), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                    }
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }

    fun clean() {
        mAdapter.removeAll()
        page = 1
    }
}

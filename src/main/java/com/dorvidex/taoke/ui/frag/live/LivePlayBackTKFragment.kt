/*
 * Shows a paged list of live-course playback entries for the project id stored under
 * "home_choose_project_id", and requests them with lx "1". canLoadData starts a fresh first-page
 * load when that id has changed since the last request or when the list is empty. The refresh
 * layout's load-more gesture calls requestLiveData again with the current page counter. That
 * counter only advances after a response with code 100. Tapping an item opens the live details
 * screen with the item's id and booking flag.
 */
package com.dorvidex.taoke.ui.frag.live

import android.os.Bundle
import android.view.View
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LiveTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.live.NewLiveTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.frag_playbakc_live.view.*

@ContentView(R.layout.frag_playbakc_live)
class LivePlayBackTKFragment : LazyLoadFragment() {

    // Next page to request; it is reset to 1 for a fresh load and incremented only on a successful
    // response, so a failed load-more retries the same page.
    var page = 1
    // Project id sent by the latest request; the initial "-1" makes the first canLoadData see a
    // change and load, unless the stored id is itself "-1".
    var lastProjectID = "-1"

    private val mAdapter: NewLiveTKAdapter by lazy {
        NewLiveTKAdapter(
            mActivity,
            arrayListOf<LiveTKBean.ListBean>()
        )
    }

    // Only wires up the list here; the first request comes from canLoadData.
    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        this.view!!.Frag_Live_PlayBack_Recy.verticalManager()
        this.view!!.Frag_Live_PlayBack_Recy.adapter = mAdapter
    }

    override fun canLoadData() {
        // Reloads from page 1 when the chosen project differs from the one last requested (for
        // example "-1" against "5" on first show), or when nothing is listed yet.
        if (lastProjectID != YxsSpUtils.getString("home_choose_project_id", "") || mAdapter.isEmpty) {
            page = 1
            requestLiveData()
            lastProjectID = YxsSpUtils.getString("home_choose_project_id", "")
        }
    }

    override fun initListener() {

        // Load-more reuses requestLiveData with the current page, so after page 1 has succeeded
        // this asks for page 2.
        view!!.Frag_Live_PlayBack_Refresh.setOnLoadMoreListener { requestLiveData(); it.finishLoadMore(2000) }

        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<LiveTKBean.ListBean> {
            override fun click(bean: LiveTKBean.ListBean, position: Int) {
                KLog.e("yxs", "点击的直播课状态：${bean.state}")
                YxsTKDisplay.toLiveDetailsActivity(
                    mActivity,
                    bean.state,
                    bean.zt,
                    bundle = Bundle().apply {
                        // The booking flag is_yy travels under the key "state", separately from
                        // bean.state passed above.
                        this.putString("id", bean.id)
                        this.putString("state", bean.is_yy)
                    },
                    classID = bean.id
                )
            }
        })
    }

    private fun requestLiveData() {
        // A first-page request clears the old rows before sending, so items from a previous
        // project are not mixed with the new ones.
        if (page == 1) mAdapter.removeAll()
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id", "")
        // This lx value is the only request parameter that differs from the new-live list, which
        // sends lx "0".
        map["lx"] = "1"
        map["page"] = "$page"
        lastProjectID = map["lb_id"]!!
        KLog.e("yxs", "直播页请求使用参数：$map")
        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.LIVE_DATA, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    // Only code 100 counts as success; any other code leaves page unchanged.
                    if (YxsUtils.getCode(body) == 100) {
                        page++
                        val data = YxsUtils.gsonUtils(body, LiveTKBean::class.java) as LiveTKBean
                        // Closes the load-more indicator only while the layout reports that it is
                        // loading.
                        if (this@LivePlayBackTKFragment.view!!.Frag_Live_PlayBack_Refresh.isLoading) {
                            this@LivePlayBackTKFragment.view!!.Frag_Live_PlayBack_Refresh.finishLoadMore(true)
                        }
                        Utils.visibleLayout(
                            mActivity,
                            rootView,
                            intArrayOf(R.id.no_data_layout)
                        )
                        mAdapter.addAll(data.list)
                        isHasData = true
                    } else {
                        if (this@LivePlayBackTKFragment.view!!.Frag_Live_PlayBack_Refresh.isLoading) {
                            this@LivePlayBackTKFragment.view!!.Frag_Live_PlayBack_Refresh.finishLoadMore(false)
                        }
                        // A failed later page keeps the rows already shown; only a failed first
                        // page clears isHasData and shows the empty message with its image.
                        if (page == 1) {
                            isHasData = false
                            Utils.goneLayout(
                                mActivity,
                                rootView,
                                intArrayOf(R.id.no_data_layout),
                                "暂时没有直播，去看看其他课程吧",
                                R.mipmap.no_play_the_history
                            )
                        }
                    }
                    KLog.e("yxs", "请求的直播页数据：$body")
                }
            }
        )
    }
}

/*
 * Shows a paged list of live courses for the project id stored under "home_choose_project_id", and
 * requests them with lx "0". The first page is requested as soon as the view is set up. After
 * that, canLoadData reloads from page 1 only when the stored id differs from the one
 * requestLiveData last sent, or when the list is empty. Load-more calls requestLiveData again, and
 * page advances only on a response with code 100. Tapping an item records its position and opens
 * the details screen with request code 8; onActivityResult then writes the returned booking state
 * back into that item.
 */
package com.dorvidex.taoke.ui.frag.live

import android.content.Intent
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
import kotlinx.android.synthetic.main.frag_new_live.view.*

@ContentView(R.layout.frag_new_live)
class NewLiveTKFragment : LazyLoadFragment() {

    // Next page to request; a value of 1 makes the next request clear the list first, and after
    // two successful pages the value is 3.
    var page = 1
    // Project id of the latest request; it is set inside requestLiveData, because canLoadData here
    // does not update it.
    var lastProjectID = "-1"

    // Position of the last tapped item, read by onActivityResult to find the row to refresh; it
    // stays -1 until a tap.
    private var lastChoosePosition = -1

    private val mAdapter: NewLiveTKAdapter by lazy {
        NewLiveTKAdapter(
            this.mActivity,
            arrayListOf<LiveTKBean.ListBean>()
        )
    }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        this.view!!.Frag_Live_New_Recy.verticalManager()
        this.view!!.Frag_Live_New_Recy.adapter = this.mAdapter
        // Unlike the playback list, this one loads at once; that request also sets lastProjectID,
        // so a following canLoadData with the same project and a filled list skips reloading.
        requestLiveData()
    }

    override fun canLoadData() {
        KLog.e("yxs", "子类看到了canLoadData")
        // A changed project or an empty list forces a fresh first-page load; page is reset before
        // the call, so requestLiveData clears the old rows.
        if (lastProjectID != YxsSpUtils.getString("home_choose_project_id", "") || mAdapter.isEmpty) {
            page = 1
            requestLiveData()
        }
    }

    override fun initListener() {

        // Load-more requests the current page, which already points one past the last page that
        // loaded.
        view!!.Frag_Live_New_Refersh.setOnLoadMoreListener { requestLiveData(); it.finishLoadMore(2000) }

        this.mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<LiveTKBean.ListBean> {
            override fun click(bean: LiveTKBean.ListBean, position: Int) {
                lastChoosePosition = position
                // The 8 passed here is the request code that onActivityResult matches; the bundle
                // carries the id and is_yy, with is_yy under the key "state".
                YxsTKDisplay.toLiveDetailsActivity(
                    this@NewLiveTKFragment.mActivity,
                    bean.state,
                    bean.zt,
                    8,
                    Bundle().apply {
                        this.putString("id", bean.id)
                        this.putString("state", bean.is_yy)
                    },
                    bean.id
                )
            }
        })
    }

    private fun requestLiveData() {
        // Clearing before sending keeps a new project's first page from being appended to the old
        // rows.
        if (page == 1) this.mAdapter.removeAll()
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id", "")
        map["lx"] = "0"
        map["page"] = "$page"
        // Stored before sending, so canLoadData compares against the project actually requested
        // even if the response fails.
        lastProjectID = map["lb_id"]!!
        MyOkGoUtils.getInstance().postloadData(
            this.mActivity, Urls.LIVE_DATA, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.json("yxs直播课程列表返回", body)
                    // Only code 100 advances page and appends rows; any other code leaves page as
                    // it was, so the next load-more retries that page.
                    if (YxsUtils.getCode(body) == 100) {
                        page++
                        val data = YxsUtils.gsonUtils(body, LiveTKBean::class.java) as LiveTKBean
                        if (this@NewLiveTKFragment.view!!.Frag_Live_New_Refersh.isLoading) {
                            this@NewLiveTKFragment.view!!.Frag_Live_New_Refersh.finishLoadMore(true)
                        }
                        Utils.visibleLayout(
                            mActivity,
                            rootView,
                            intArrayOf(R.id.no_data_layout_new)
                        )

                        mAdapter.addAll(data.list)
                        isHasData = true

                    } else {
                        if (this@NewLiveTKFragment.view!!.Frag_Live_New_Refersh.isLoading) {
                            this@NewLiveTKFragment.view!!.Frag_Live_New_Refersh.finishLoadMore(false)
                        }
                        // Only an empty first page clears isHasData and shows the no-data message;
                        // a failed later page keeps the rows already listed.
                        if (page == 1) {
                            isHasData = false
                            Utils.goneLayout(
                                mActivity,
                                rootView,
                                intArrayOf(R.id.no_data_layout_new),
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refresh the chosen item with the state returned by the details page
        if (requestCode == 8 && resultCode == 999) {
            // Runs only when the details screen returns result 999 for request code 8. Its "state"
            // extra replaces the tapped item's is_yy, or sets it to null if no Intent came back,
            // and updateItem redraws that row.
            val t = mAdapter.l[lastChoosePosition]
            t.is_yy = data?.getStringExtra("state")
            mAdapter.updateItem(lastChoosePosition, t)
        }
    }
}

/*
 * Shows a paged live-stream history split into a recent list and an earlier list. initView gives
 * each list its own adapter, initData requests the first page, and each load-more gesture calls
 * requestData for the next page. Every successful response is split by is_last between the two
 * adapters, the section titles follow whether each adapter holds items, and page then advances. A
 * tap on an item in either list opens the live details screen with the same arguments.
 */
package com.dorvidex.taoke.ui.act.live

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.LiveRecordTKBean
import com.dorvidex.taoke.Bean.LiveTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.live.NewLiveTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_play_record.*

@ContentView(R.layout.act_play_record)
class LiveRecordTKActivity : BaseCoreActivity() {


    // Next page to request. It starts at 1 and rises only after a response with code 100, so a
    // failed load asks for the same page again.
    var page = 1
    // Holds entries whose is_last is "1" (recent).
    lateinit var mLiveAdapter: NewLiveTKAdapter
    // Holds entries whose is_last is "0" (earlier).
    lateinit var mOldALivedapter: NewLiveTKAdapter

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.LiveRecord))
        // Load-more does not fire while the content is shorter than the screen.
        Act_PlayRecord_Refresh.setEnableLoadMoreWhenContentNotFull(false)

        mLiveAdapter = NewLiveTKAdapter(mActivity , mutableListOf())
        mOldALivedapter = NewLiveTKAdapter(mActivity , mutableListOf())
        Act_PlayRecord_Recently.verticalManager()
        Act_PlayRecord_Recently.adapter = mLiveAdapter
        Act_PlayRecord_Earlier.verticalManager()
        Act_PlayRecord_Earlier.adapter = mOldALivedapter
        // Nested scrolling is off on both lists so that they scroll with their outer container
        // instead of on their own.
        Act_PlayRecord_Recently.isNestedScrollingEnabled = false
        Act_PlayRecord_Earlier.isNestedScrollingEnabled = false
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // finishLoadMore(2000) ends the loading state after 2000 ms; the request callback may end
        // it sooner with a success or failure result.
        Act_PlayRecord_Refresh.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        mLiveAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LiveTKBean.ListBean> {

            override fun click(bean: LiveTKBean.ListBean, position: Int) {
                // The bundle key "state" carries is_yy, while bean.state is passed as its own
                // argument and zb_id as classID.
                YxsTKDisplay.toLiveDetailsActivity(mActivity,bean.state,bean.zt,bundle = Bundle().apply {
                    putString("id",bean.id)
                    putString("state",bean.is_yy)
                },classID = bean.zb_id)
            }

            // other and third only call the interface defaults.
            override fun other(bean: LiveTKBean.ListBean, position: Int) {
                super.other(bean, position)
            }
            override fun third(bean: LiveTKBean.ListBean, position: Int) {
                super.third(bean, position)
            }
        })
        // Same navigation as the recent list, for earlier entries.
        mOldALivedapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LiveTKBean.ListBean> {
            override fun click(bean: LiveTKBean.ListBean, position: Int) {
                YxsTKDisplay.toLiveDetailsActivity(mActivity,bean.state,bean.zt,bundle = Bundle().apply {
                    putString("id",bean.id)
                    putString("state",bean.is_yy)
                },classID = bean.zb_id)
            }

            override fun other(bean: LiveTKBean.ListBean, position: Int) {
                super.other(bean, position)
            }

            override fun third(bean: LiveTKBean.ListBean, position: Int) {
                super.third(bean, position)
            }
        })

    }

    /**
     * 直播历史列表
     *
     */
    private fun requestData() {
        // Sends lb_id read from the saved home project id and the current page, with Utils.md5 of
        // the map as an extra argument.
        val map = defaultHashMap()
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(Urls.LIVE_RECORD, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(json: String) {
                KLog.e("yxs","直播历史：$json")
                if (YxsUtils.getCode(json) == 100) {
                    // Code 100 makes the scroll view visible again, undoing the empty-state
                    // layout.
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.nestedscrollView))
                    val bean = YxsUtils.gsonUtils(json, LiveRecordTKBean::class.java) as LiveRecordTKBean

                    // For a page of 5 entries with 2 marked "1" and 3 marked "0", 2 go to the
                    // recent adapter and 3 to the earlier one; other values are dropped.
                    // liveRecord runs only when a group is non-empty.
                    if(bean.list.filter { it.is_last == "1" }.isNotEmpty()) mLiveAdapter.liveRecord(bean.list.filter { it.is_last == "1" }.toMutableList())

                    if(bean.list.filter { it.is_last == "0" }.isNotEmpty()) mOldALivedapter.liveRecord(bean.list.filter { it.is_last == "0" }.toMutableList())

                    // A title stays visible whenever its adapter list l holds items from any
                    // loaded page.
                    if(mLiveAdapter.l.isEmpty()) Act_PlayRecord_RecentlyText.gone() else Act_PlayRecord_RecentlyText.visi()
                    if(mOldALivedapter.l.isEmpty()) Act_PlayRecord_EarlierText.gone() else Act_PlayRecord_EarlierText.visi()

                    if (Act_PlayRecord_Refresh.isLoading()) Act_PlayRecord_Refresh.finishLoadMore(true)

                    // Advances even when the page brought no entries.
                    page++

                } else {
                    if (Act_PlayRecord_Refresh.isLoading()) Act_PlayRecord_Refresh.finishLoadMore(false)
                    // The empty-state layout replaces the scroll view only on the first page;
                    // items already loaded stay in place after a later failure.
                    if (page == 1) Utils.goneLayout(mActivity, intArrayOf(R.id.nestedscrollView), UIUtils.getString(R.string.NoClass), R.mipmap.no_play_the_history)
                }
            }
        })
    }

}

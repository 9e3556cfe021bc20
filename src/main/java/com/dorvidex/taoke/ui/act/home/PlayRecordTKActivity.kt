/*
 * Shows the user's play history as two lists, recent and earlier, and loads it page by page from
 * the server. initView builds both lists, each with its own adapter, and initData requests page 1.
 * The load-more listener raises the shared page counter and requests again. Each successful
 * response is split by is_last between the two adapters, and each section header shows only while
 * its adapter holds items. Tapping a row in either list opens the player with that row's kc_id.
 */
package com.dorvidex.taoke.ui.act.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.PlayRecordTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomePlayRecordTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

@ContentView(R.layout.act_play_record)
class PlayRecordTKActivity : BaseCoreActivity (){
    /**
     * Page number sent with each request. It starts at 1, rises by one on each load-more pull and
     * is never reset, so requests go 1, 2, 3 and so on.
     */
    var page = 1
    /**
     * Holds records whose is_last is "1". Both adapters are created in initView and must exist
     * before initListener registers click handlers on them.
     */
    lateinit var mRecentlyAdapter:HomePlayRecordTKAdapter
    lateinit var mOldAdapter:HomePlayRecordTKAdapter

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(
            mActivity as Activity,
            3, R.color.white
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity,UIUtils.getString(R.string.play_record))

        // Keeps load-more from firing while the lists don't fill the screen, so a short first page
        // doesn't set off an immediate request for page 2.
        findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).setEnableLoadMoreWhenContentNotFull(false)

        mRecentlyAdapter = HomePlayRecordTKAdapter(mActivity as Context,mutableListOf())
        mOldAdapter = HomePlayRecordTKAdapter(mActivity as Context,mutableListOf())

        findViewById<RecyclerView>(R.id.Act_PlayRecord_Recently).verticalManager()
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Recently).adapter = mRecentlyAdapter
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Earlier).verticalManager()
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Earlier).adapter = mOldAdapter

        // Nested scrolling is off on both lists, so neither RecyclerView scrolls through its own
        // nested scrolling.
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Recently).isNestedScrollingEnabled =  false
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Earlier).isNestedScrollingEnabled =  false
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // The page is raised before the request so that it asks for the following page.
        // finishLoadMore(2000) closes the footer after a 2000 ms delay whatever the response,
        // while requestData may also close it sooner with true or false.
        findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).setOnLoadMoreListener {
            page++
            requestData()
            it.finishLoadMore(2000)
        }

        mRecentlyAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordTKBean.ListBean> {
            override fun other(data: PlayRecordTKBean.ListBean, position: Int) {
                super.other(data, position)
            }

            override fun third(data: PlayRecordTKBean.ListBean, position: Int) {
                super.third(data, position)
            }

            // Opens the player with request code 9 and passes the record's kc_id under "classID".
            // The earlier-list handler below does the same.
            override fun click(data: PlayRecordTKBean.ListBean, position: Int) {
                YxsTKDisplay.toPlayActivity(
                    mActivity as Activity,
                    requestCode = 9,
                    bundle = Bundle().apply {
                        putString("name","data")
                        putString("classID",data.kc_id)//课程Id
                    },
                )
            }
        })

        mOldAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordTKBean.ListBean> {
            override fun other(data: PlayRecordTKBean.ListBean, position: Int) {
                super.other(data, position)
            }

            override fun third(data: PlayRecordTKBean.ListBean, position: Int) {
                super.third(data, position)
            }

            override fun click(data: PlayRecordTKBean.ListBean, position: Int) {
                YxsTKDisplay.toPlayActivity(
                    mActivity as Activity,
                    requestCode = 9,
                    bundle = Bundle().apply {
                        putString("name","data")
                        putString("classID",data.kc_id)//课程Id
                    },
                )
            }

        })
    }

    /**
     * Posts the chosen project id from shared preferences (key home_choose_project_id) and the
     * current page, along with an md5 computed from the same map. Results are appended and never
     * replaced, so pages build up in the two adapters.
     */
    private fun requestData() {
        val map = defaultHashMap()
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        map["page"] = page.toString()
        KLog.e("yxs","请求使用参数：${map.toString()}")

        MyOkGoUtils.getInstance().postloadData(mActivity as Context,Urls.HOME_PLAY_RECORD,map,Utils.md5(map),object : MyStringCallBack() {
            override fun success(result: String?) {
                KLog.e("yxs","播放记录返回：$result")
                // Only response code 100 fills the lists. Any other code leaves the loaded rows
                // unchanged.
                if (YxsUtils.getCode(result) == 100){
                    Utils.visibleLayout(mActivity as Activity, intArrayOf(R.id.Act_PlayRecord_Content))

                    val bean = YxsUtils.gsonUtils(result,PlayRecordTKBean::class.java) as PlayRecordTKBean

                    // Rows are split by is_last: "1" goes to the recent list, "0" to the earlier
                    // list, and any other value appears in neither. For a page with is_last values
                    // "1", "0", "1", two rows are appended to the recent list and one to the
                    // earlier list.
                    if (bean.list.filter { it.is_last == "1" }.isNotEmpty()){
                        mRecentlyAdapter.addAll(bean.list.filter { it.is_last == "1" } as MutableList<PlayRecordTKBean.ListBean>)
                    }

                    if (bean.list.filter { it.is_last == "0" }.isNotEmpty()){
                        mOldAdapter.addAll(bean.list.filter { it.is_last == "0" } as MutableList<PlayRecordTKBean.ListBean>)
                    }

                    // Header visibility follows each adapter's accumulated list, not just this
                    // page. A header therefore stays shown once any page has put items under it.
                    if (mRecentlyAdapter.l.isEmpty()){
                        findViewById<TextView>(R.id.Act_PlayRecord_RecentlyText).gone()
                    }else{
                        findViewById<TextView>(R.id.Act_PlayRecord_RecentlyText).visi()
                    }

                    if (mOldAdapter.l.isEmpty()){
                        findViewById<TextView>(R.id.Act_PlayRecord_EarlierText).gone()
                    }else{
                        findViewById<TextView>(R.id.Act_PlayRecord_EarlierText).visi()
                    }

                    // Ends the footer as successful only while a load-more is in progress. The
                    // first request, made from initData, has no footer to end.
                    if (findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).isLoading()){
                        findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).finishLoadMore(true)
                    }

                }else{

                    if (findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).isLoading()){
                        findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).finishLoadMore(false)
                    }

                    // On the first page, a non-100 response replaces the content area with the
                    // no-class message and the empty-history image. On later pages the loaded rows
                    // stay, and only the footer is closed as failed.
                    if (page == 1){
                        Utils.goneLayout(mActivity as Activity, intArrayOf(R.id.Act_PlayRecord_Content), UIUtils.getString(R.string.NoClass),R.mipmap.no_play_the_history)
                    }
                }
            }
        })
    }
}

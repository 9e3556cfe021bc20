/*
 * Shows a paged play history in two stacked lists: entries the server marks with is_last "1" go to
 * the recent list and entries marked "0" go to the earlier list. initData sends the first request,
 * and each load-more gesture on the refresh layout requests the next page. A response with code
 * 100 appends rows to both adapters, shows or hides each section header based on whether that
 * adapter holds any rows, and advances page. Any other code ends the load-more as failed, shows
 * the empty-state layout if it happened on page 1, and toasts the server message. Tapping a row in
 * either list opens the play screen with that entry's kc_id.
 */
package com.dorvidex.taoke.ui.act.my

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
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.PlayRecordTKBean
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
class AllPlayRecordTKActivity : BaseCoreActivity() {
    lateinit var mRecentlyAdapter: HomePlayRecordTKAdapter
    lateinit var mOldAdapter: HomePlayRecordTKAdapter

    /**
     * The next page to request. It starts at 1 and grows only after a code-100 response, so a
     * failed load-more asks for the same page again next time.
     */
    var page = 1

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity as Activity?, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.play_record))
        // Keeps a short first page from triggering load-more straight away when it does not fill
        // the screen.
        findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).setEnableLoadMoreWhenContentNotFull(false)
        mRecentlyAdapter = HomePlayRecordTKAdapter(mActivity as Context, ArrayList<PlayRecordTKBean.ListBean>())
        mOldAdapter = HomePlayRecordTKAdapter(mActivity as Context, ArrayList<PlayRecordTKBean.ListBean>())

        val recently = findViewById<RecyclerView>(R.id.Act_PlayRecord_Recently)
        recently.verticalManager()
        recently.adapter = mRecentlyAdapter

        val earlier = findViewById<RecyclerView>(R.id.Act_PlayRecord_Earlier)
        earlier.verticalManager()
        earlier.adapter = mOldAdapter

        // With nested scrolling off, neither list scrolls separately from the layout that holds
        // both.
        recently.isNestedScrollingEnabled = false
        earlier.isNestedScrollingEnabled = false
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {

        findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh).setOnLoadMoreListener {
            requestData()
            // Closes the loading indicator after 2000 ms even if no response arrives; a successful
            // response closes it earlier through the isLoading check in requestData.
            it.finishLoadMore(2000)
        }

        // Both adapters are lateinit, so initView must have run before this or the access throws
        // UninitializedPropertyAccessException.
        mRecentlyAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordTKBean.ListBean> {
            override fun click(bean: PlayRecordTKBean.ListBean, position: Int) {
                val bundle1 = Bundle()
                // Both lists build the same bundle: a fixed "name" of "data" plus the tapped
                // entry's kc_id, sent with mode 9 and a null second argument.
                bundle1.putString("name", "data")
                bundle1.putString("classID", bean.kc_id)
                YxsTKDisplay.toPlayActivity(mActivity as Activity, null, 9, bundle1)
            }
        })

        mOldAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordTKBean.ListBean> {
            override fun click(bean: PlayRecordTKBean.ListBean, position: Int) {
                val bundle1 = Bundle()
                bundle1.putString("name", "data")
                bundle1.putString("classID", bean.kc_id)
                YxsTKDisplay.toPlayActivity(mActivity as Activity, null, 9, bundle1)
            }
        })
    }

    private fun requestData() {
        val parmas = defaultHashMap()
        // Eight rows per page. The whole map, including page and size, is hashed with md5 and sent
        // as the request signature, so any parameter change alters the signature.
        parmas["size"] = "8"
        parmas["page"] = page.toString()

        KLog.e("yxs", "请求使用参数：${parmas.toString()}")

        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.ALL_PLAY_RECORD, parmas, Utils.md5(parmas),
                object : MyStringCallBack() {
                    override fun success(json: String) {
                        KLog.e("yxs", "播放记录返回：$json")
                        if (YxsUtils.getCode(json) == 100) {
                            //播放记录展示数据
                            Utils.visibleLayout(mActivity as Activity, intArrayOf(R.id.Act_PlayRecord))

                            val bean = YxsUtils.gsonUtils(json, PlayRecordTKBean::class.java) as PlayRecordTKBean

                            // Entries whose is_last is neither "1" nor "0" land in neither list.
                            // For example, a page of 8 with 3 marked "1" and 5 marked "0" appends
                            // 3 rows to the recent list and 5 to the earlier list.
                            val listNew = bean.list.filter { it.is_last == "1" }
                            if (listNew.isNotEmpty()) {
                                mRecentlyAdapter.addAll(listNew as MutableList<PlayRecordTKBean.ListBean>)
                            }

                            val listOld = bean.list.filter { it.is_last == "0" }
                            if (listOld.isNotEmpty()) {
                                mOldAdapter.addAll(listOld as MutableList<PlayRecordTKBean.ListBean>)
                            }

                            // The check uses everything the adapter has collected so far, not only
                            // this page. A later page with no recent entries leaves the header
                            // visible if earlier pages added some.
                            if (mRecentlyAdapter.l.isEmpty()) {
                                findViewById<TextView>(R.id.Act_PlayRecord_RecentlyText).gone()
                            } else {
                                findViewById<TextView>(R.id.Act_PlayRecord_RecentlyText).visi()
                            }

                            if (mOldAdapter.l.isEmpty()) {
                                findViewById<TextView>(R.id.Act_PlayRecord_EarlierText).gone()
                            } else {
                                findViewById<TextView>(R.id.Act_PlayRecord_EarlierText).visi()
                            }

                            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh)
                            // Only a load-more in progress is finished here; the first request
                            // from initData starts none.
                            if (refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore(true)
                            }

                            page += 1

                        } else {
                            //没有收藏、播放的课程
                            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.Act_PlayRecord_Refresh)
                            if (refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore(false)
                            }
                            // After page 1, a non-100 response leaves the rows already loaded on
                            // screen and only shows the toast.
                            if (page == 1) {
                                Utils.goneLayout(mActivity as Activity, intArrayOf(R.id.Act_PlayRecord), UIUtils.getString(R.string.NoClass), R.mipmap.no_play_the_history)
                            }
                            RxToast.error(YxsUtils.getMessage(json))

                        }
                    }
                })
    }
}

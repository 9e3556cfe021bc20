/*
 * Shows today's ranking for the project whose id and name are stored in shared preferences. On
 * start it fetches the user's own rank, score and accuracy, then the first page of the ranking
 * list. Both requests send the stored project id and a hash of the parameter map, act only on
 * response code 100 and otherwise show an error toast. The shared page counter drives paging: each
 * non-empty ranking response appends rows and advances it, and pull-up load-more repeats the same
 * request.
 */
package com.dorvidex.taoke.ui.act.question

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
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
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.TodayQuestionRankTKBean
import com.dorvidex.taoke.adapter.question.TodayQuestionRankTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

/**
*   功能：
*   今日排行
 */
@ContentView(R.layout.act_today_rank)
class TodayRankTKActivity : BaseCoreActivity() {

    /**
     * Advances only when a response carries rows, so an empty or failed page is requested again
     * with the same number on the next load-more.
     */
    var page = 1    //当前页
    private var url = "https://help.edu-portal.example/sy/viewhelp/79/"
    /**
     * Lazy so mActivity is read once the activity exists; the list starts empty and only grows
     * through addAll, since nothing here clears it.
     */
    private val mAdapter: TodayQuestionRankTKAdapter by lazy { TodayQuestionRankTKAdapter(mActivity!!, arrayListOf()) }

    override fun initView(arg0: Bundle?) {

        findViewById<TextView>(R.id.Act_Rank_Title).text = YxsSpUtils.getString("home_choose_project_name") + UIUtils.getString(R.string.text_rank)

        findViewById<RecyclerView>(R.id.Act_Rank_Recy).verticalManager()
        findViewById<RecyclerView>(R.id.Act_Rank_Recy).adapter = mAdapter

        // Without this, a first page shorter than the screen could never trigger load-more, so
        // later pages would be unreachable.
        findViewById<SmartRefreshLayout>(R.id.Act_Rank_Refresh).setEnableLoadMoreWhenContentNotFull(true)   //设置在内容不满一页时是否可以上拉加载
    }
    override fun initData() {
        requestMyInfo()
        requestRank()
    }
    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.Act_Rank_Refresh).setOnLoadMoreListener { refreshLayout ->
            requestRank()
            // Closes the load indicator after a fixed 1500 ms, whether or not the response has
            // arrived.
            refreshLayout.finishLoadMore(1500)
        }

        findViewById<ImageView>(R.id.Act_Rank_Back).setOnDoubleClickListener {
            YxsTKDisplay.finish(mActivity as Activity)
        }
        findViewById<ImageView>(R.id.Act_Rank_Rules).setOnDoubleClickListener {
            // The rules page address is the base url with the stored project id appended, e.g. id
            // 12 gives the base followed by "12".
            YxsTKDisplay.toHtml(mActivity as Activity, title = UIUtils.getString(R.string.ranking_rules), url = url + YxsSpUtils.getString("home_choose_project_id"))
        }
    }

    //请求我的数据
    private fun requestMyInfo() {
        val mHashMap = defaultHashMap()
        mHashMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_RANK, mHashMap, Utils.md5(mHashMap), object : MyStringCallBack() {
                override fun success(result: String?) {
                    KLog.e("yxs", "返回我的分数：$result")
                    if (YxsUtils.getCode(result) == 100) {
                        val jsonObject = YxsUtils.getJsonObject(result, "list")
                        // A umc of "0" shows 未上榜; any other value, e.g. "5", shows 第5名.
                        if (YxsUtils.getMessage(jsonObject, "umc") != "0") {
                            findViewById<TextView>(R.id.Act_Rank_Ranking).text = "第" + YxsUtils.getMessage(jsonObject, "umc") + "名"
                        } else {
                            findViewById<TextView>(R.id.Act_Rank_Ranking).text = "未上榜"
                        }
                        findViewById<TextView>(R.id.Act_Rank_Score).text = YxsUtils.getMessage(jsonObject, "ujrzdf")
                        // The server value gets a percent sign appended, so "85" shows as "85%".
                        findViewById<TextView>(R.id.Act_Rank_Correct).text = YxsUtils.getMessage(jsonObject, "zql") + "%"
                    } else {
                        RxToast.error(YxsUtils.getMessage(result))
                    }
                }
            })
    }

    //请求排行
    private fun requestRank() {
        val mHashMap = defaultHashMap()
        mHashMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        // Sends the current page, so a repeated load-more before a response arrives requests the
        // same page twice.
        mHashMap["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_RANK_FIFTY, mHashMap, Utils.md5(mHashMap), object : MyStringCallBack() {
                override fun success(result: String?) {
                    KLog.e("yxs", "请求的今日排行前50名：$result")
                    if (YxsUtils.getCode(result) == 100) {
                        // Shows the list area on every successful response; the empty first-page
                        // check below may hide it again.
                        Utils.visibleLayout(mActivity as Activity, intArrayOf(2131296521, R.id.Act_Rank_Lin))
                        val bean = YxsUtils.gsonUtils(result, TodayQuestionRankTKBean::class.java) as TodayQuestionRankTKBean

                        //没有数据
                        if (page == 1) {
                            // The placeholder appears only when the first page is empty; an empty
                            // later page leaves the rows already shown in place.
                            if (bean.list == null || bean.list.isEmpty()) {
                                Utils.goneLayout(mActivity as Activity, intArrayOf(2131296521, R.id.Act_Rank_Lin), UIUtils.getString(R.string.NoRanking), R.mipmap.no_class)
                            }
                        }

                        //有数据
                        if (!bean.list.isNullOrEmpty()) {
                            mAdapter.addAll(bean.list)
                            // Incremented after appending, so the next load-more asks for the
                            // following page.
                            page++
                        }

                    } else {
                        RxToast.error(YxsUtils.getMessage(result))

                    }
                }
            })
    }
}

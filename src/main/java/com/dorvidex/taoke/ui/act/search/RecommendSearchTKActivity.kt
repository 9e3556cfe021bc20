/*
 * Runs a recommended-search screen. It uses the passed-in text as the search box hint and keeps a
 * history of up to eight keyword chips, stored in a database under one tag. It also loads
 * recommendation tabs from the server into a pager. A search starts from the keyboard search
 * action or from a fragment calling addRecord. Either way, the keyword is written to the database
 * first, then placed at the front of the adapter, and then the result screen opens. initView
 * attaches the adapter before initData fills it, and setTab later builds one fragment per
 * recommendation entry and links the tab indicator to the pager.
 */
package com.dorvidex.taoke.ui.act.search

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SearchRecordTKBean
import com.dorvidex.taoke.Bean.SearchTabRecommendTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.adapter.search.HistoryTKAdapter
import com.dorvidex.taoke.sql.SearchRecordTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.search.SearchTabRecommendTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.flexBoxLayoutManager
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

import kotlinx.android.synthetic.main.act_tab_recommend_search.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@ContentView(R.layout.act_tab_recommend_search)
class RecommendSearchTKActivity : BaseCoreActivity() {
    /**
     * Every history row of this screen is stored, queried and deleted under this key, so records
     * saved under other tags stay out of this list.
     */
    val TAG = "recommend_record"

    /**
     * The intent must carry a "bean_name" bundle, otherwise the !! throws before any view is set
     * up.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //将传入的文字设置为搜索框的提示语
        val tab = intent.getBundleExtra("bean_name")!!.getString("text")
        Act_Search.setHint(tab)
        //搜索历史记录列表：历史记录标签集合的初始化
        Act_Search_History.flexBoxLayoutManager()
        Act_Search_History.adapter = mRecordAdapter
    }

    override fun initData() {
        // Both a null result and an empty list hide the history header and the chip list.
        val list = SearchRecordTKUtils.getInstance(mActivity).queryRecord(TAG)
        if (list == null || list.isEmpty()) {
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_flList), "", 0)
        } else {
            //有历史记录时，更新历史记录的标签集合
            mRecordAdapter.updateList(list)
        }
        // The tabs fill in asynchronously once the response arrives, so the history is usable
        // before the pager has any pages.
        requestData()
    }

    override fun initListener() {
        //搜索框回车的搜索操作
        Act_Search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action starts a search; with an empty box the hint text is
                // searched instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //如果点击时搜索框中内容为空，即将搜索框中的提示搜索的内容作为搜索内容进行操作
                    if (Act_Search.stringText().isEmpty()) Act_Search.run { addRecord(hint.toString()) }
                    //如果点击时搜索框中内容不为空，以搜索框中的内容作为搜索内容进行操作
                    else Act_Search.run { addRecord(stringText()) }
                }
                // Returning true reports every editor action as handled, including ones that are
                // not the search action.
                return true
            }
        })
        //删除全部历史数据
        Act_Search_DeleteRecord.setOnDoubleClickListener {
            //先删除数据库中TAG为"recommend_record"的数据
            SearchRecordTKUtils.getInstance(mActivity).deleteRecord(TAG)
            //执行完上面的数据库操作后，再进行删除Adapter中全部数据的操作
            mRecordAdapter.removeAll()
            //数据全部被删除后，将历史记录布局设置为gone
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_flList), "", 0)
        }
        //设置标签集合中每个item（每个Key）的点击事件
        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordTKBean> {
            // The chip is removed from the adapter first, whose callback gets the remaining list,
            // and then its database row is deleted by id.
            override fun click(bean: SearchRecordTKBean, position: Int) {
                //删除其中一条历史数据
                mRecordAdapter.remove(position) {
                    //如果已经没数据了，将布局设置为"无历史记录"状态
                    if (it.isEmpty()) Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_flList), "", 0)
                }
                //删除其中一条历史数据时连接数据库删除对应的数据
                SearchRecordTKUtils.getInstance(mActivity).deleteRecord(bean.id, TAG)
            }

            // Opening a chip searches its text again without adding a new history entry.
            override fun other(bean: SearchRecordTKBean, position: Int) {
                val record = bean.record
                toResultActivity(record)
            }
        })

        //取消按钮
        Act_Search_Cancel.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
    }

    //跳转到搜索结果页面
    private fun toResultActivity(keyword: String) {
        val bundle = Bundle()
        // The result screen reads the keyword under the key "text".
        bundle.putString("text", keyword)
        YxsTKDisplay.toRecommendSearchResult(mActivity, Act_Search, bundle)
        // Setting the text after navigating leaves the last keyword in the box when the user comes
        // back.
        Act_Search.setText(keyword)
    }

    //  编辑搜索关键词，自动加入历史
    fun addRecord(test: String, isFrag: Boolean = false) {
        // Empty text is ignored completely, so the layout, trimming and navigation only happen for
        // real input.
        if (test.isNotEmpty()) {
            // Shadowed so a tab prefix can change the text. The database row, the adapter entry and
            // the search all use the prefixed text.
            var test = test
            //给历史记录布局设置为可见，即不是"无历史记录"的状态
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_flList))
            //历史数据添加完毕后，如果Adapter中的数据已经有8条（或8条以上），则删除Adapter中的最后一条数据，并删除数据库中对应的数据
            if (mRecordAdapter.l.size >= 8) {
                // New entries go in at index 0, so the last one is the oldest. For example, with
                // eight entries the one at index 7 is deleted from the database and the adapter
                // before the new one is inserted, keeping the list at eight.
                SearchRecordTKUtils.getInstance(mActivity).deleteRecord(mRecordAdapter.l.get(mRecordAdapter.l.size - 1).id, TAG)
                mRecordAdapter.remove(mRecordAdapter.itemCount-1){}
            }
            //如果是选项卡的Fragment调用的
            if (isFrag) {
                //获取到当前选中的Tab选项卡的名
                val magicIndicator = Act_Search_Tab.navigator as CommonNavigator
                // The title view of the pager's current page gives the tab name; the cast expects
                // title views to be TextViews.
                val commonPagerTitle = magicIndicator.getPagerTitleView(Act_Search_Page.currentItem) as TextView
                //当前选项卡不是“推荐”时，以选项卡名+搜索文字的形式作为记录保存到最近历史数据中
                if (commonPagerTitle.text.toString() != "推荐")
                    // The tab name is prepended with no separator, for example tab "Shoes" and
                    // text "red" give "Shoesred".
                    test = "${commonPagerTitle.text}$test"
            }
            //将搜索内容写入数据库，并返回该记录的id
            val id = SearchRecordTKUtils.getInstance(mActivity).addRecord(TAG, test)
            //在Adapter中新增一条历史数据，并刷新适配器，该数据排在Adapter的第一条
            mRecordAdapter.add(SearchRecordTKBean(id, TAG, test), 0)
            //跳转到搜索结果页面进行显示
            toResultActivity(test)
        }
    }
    /**
     * Built on first use in initView, starting from an empty list that updateList or add fills
     * later.
     */
    private val mRecordAdapter: HistoryTKAdapter by lazy { HistoryTKAdapter(mActivity as Context, mutableListOf()) }

    /**
     * Holds one fragment per recommendation entry, in the same order as the tab titles.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    fun requestData() {
        // The request is the default parameter map plus lx=app, signed with the md5 of that map.
        var map = defaultHashMap()
        map.put("lx", "app")
        KLog.e("yxs", "获取推荐页数据：" + map.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_TAB_RECOMMEND,
                map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "获取的推荐页推荐数据：" + body)
                // A code of 100 means success; any other code shows the server's message as an
                // error toast.
                if (YxsUtils.getCode(body) == 100) {
                    val recommend = YxsUtils.gsonUtils(body, SearchTabRecommendTKBean::class.java) as SearchTabRecommendTKBean
                    setTab(recommend)
                } else RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }

    fun setTab(bean: SearchTabRecommendTKBean) {
        for (listBean in bean.getList()) {
            val fragment = SearchTabRecommendTKFragment()
            fragment.setRecommendBean(listBean)
            mFragments.add(fragment)
        }
        Act_Search_Page.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
        // Titles come from each entry's lb in list order, so tab i selects page i.
        initMagicIndicator(mActivity, Act_Search_Tab, mFragments, bean.getList().map { it.lb } as MutableList<String>, Act_Search_Page)
    }
}

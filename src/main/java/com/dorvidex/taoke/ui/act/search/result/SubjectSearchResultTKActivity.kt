/*
 * Shows search results for a keyword within one course category. The category id and keyword come
 * from the launching intent's "bean_name" bundle, and a search request returns one result tab per
 * course type. initView must run before initData because requestData reads lbID and text. When the
 * activity is reused through onNewIntent, existing tabs get the new values and are cleared in
 * place rather than rebuilt. Double-clicking the keyword field reopens the search screen with the
 * current category and keyword.
 */
package com.dorvidex.taoke.ui.act.search.result

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.taoke.Bean.SubjectSearchResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.search.SubjectSearchResultTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

@ContentView(R.layout.act_subject_search_result)
class SubjectSearchResultTKActivity : BaseCoreActivity() {
    /**
     * Only setTab fills this list, so it stays empty until a response with event 100 and a
     * non-empty type list arrives. Its order matches the tab titles and the ViewPager page
     * indexes.
     */
    var mFragments = mutableListOf<Fragment>()
    lateinit var lbID: String       //课程大类id
    lateinit var text: String       //输入的关键词

    override fun initView(bundle: Bundle?) {
        // The !! operators throw if the extra bundle or either key is missing, so the first launch
        // needs both "lb" and "text".
        lbID = intent.getBundleExtra("bean_name")!!.getString("lb")!!
        text = intent.getBundleExtra("bean_name")!!.getString("text")!!
        findViewById<TextView>(R.id.Act_SearchResult_Edit).text = text
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Unlike initView, a missing value does not throw here: toString on null gives the text
        // "null", which is then shown and sent as the search value.
        lbID = intent?.getBundleExtra("bean_name")?.getString("lb").toString()
        text = intent?.getBundleExtra("bean_name")?.getString("text").toString()
        findViewById<TextView>(R.id.Act_SearchResult_Edit).text = text
        // Every fragment here was created in setTab as a SubjectSearchResultTKFragment, so the
        // cast holds; each one takes the new category and keyword and is cleared.
        for (fragment in mFragments) {
            (fragment as SubjectSearchResultTKFragment).setText(text)
            fragment.setLbID(lbID)
            fragment.clean()
        }
        // Only the page the ViewPager currently shows is told to load again.
        if (mFragments.isNotEmpty()) {
            (mFragments[findViewById<ViewPager>(R.id.Act_SearchResult_Page).currentItem] as SubjectSearchResultTKFragment).canLoadData()
        } else {
            // No tabs exist when the earlier response had another event or no type list, so the
            // whole search is requested again with the new values.
            requestData()
        }
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.Act_SearchResult_Edit).setOnDoubleClickListener {
            //进入项目搜索页面
            val bundle = Bundle()
            bundle.putString("lb", lbID)
            bundle.putString("text", text)
            YxsTKDisplay.toSubjectSearch(mActivity, findViewById(R.id.Act_SearchResult_Edit), bundle)
        }
        findViewById<TextView>(R.id.Act_SearchResult_Cancel).setOnDoubleClickListener {
            YxsTKDisplay.finish(mActivity)
        }
    }

    /**
     * 请求数据
     */
    fun requestData() {
        // Utils.md5 is computed from this map, so every parameter must be put in before the
        // request is sent.
        val map = defaultHashMap().apply {
            put("keyword", text)
            put("lb_id", lbID)
            put("kclx", "0")
            put("page", "1")
        }
        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.SEARCH_SUBJECT_RESULT,
            map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "项目页搜索返回：${body}")
                    // The parsed response goes straight to setTab, which either builds the tabs or
                    // shows the no-results state.
                    setTab(YxsUtils.gsonUtils(body, SubjectSearchResultTKBean::class.java)
                            as SubjectSearchResultTKBean)
                }
            }
        )
    }

    /**
     * 设置Tab
     */
    fun setTab(data: SubjectSearchResultTKBean) {
        //判断是否为暂无数据
        if (data.event.toInt() == 100) {
            // Here the result views are made visible even if the type list turns out to be empty
            // below, which leaves no tabs.
            Utils.visibleLayout(mActivity, intArrayOf(R.id.fcru_All_Lv, R.id.fcru_All_Layout))
            val list = data.kclx_list
            if (list.isNullOrEmpty()) {
                return
            }
            // Each list entry becomes one fragment typed by its id, and its lb becomes the tab
            // title in the same position. For example, three entries give pages 0 to 2 with three
            // titles.
            for (i in list.indices) {
                val mFragment = SubjectSearchResultTKFragment()
                mFragment.setLbID(lbID)
                mFragment.setType(list[i].id)
                mFragment.setText(text)
                mFragments.add(mFragment)
            }
            //设置viewpager的适配器
            findViewById<ViewPager>(R.id.Act_SearchResult_Page).adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
            //绑定viewpager
            mActivity.initMagicIndicator(
                findViewById(R.id.Act_SearchResult_Tab),
                mFragments,
                list.map { it.lb } as MutableList<String>,
                findViewById(R.id.Act_SearchResult_Page),
                true
            )
        } else {
            // Any event other than 100 hides the result views and shows the NoSearch text with the
            // no_search image.
            Utils.goneLayout(
                mActivity,
                intArrayOf(R.id.fcru_All_Lv, R.id.fcru_All_Layout),
                UIUtils.getString(R.string.NoSearch),
                R.mipmap.no_search
            )
        }
    }
}

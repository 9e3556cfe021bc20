/*
 * Runs a search screen tied to one category key, with a short local history of past queries and a
 * pager of hot-tag tabs loaded from the server. initView reads the key and hint from the intent
 * and attaches the history adapter. initData then fills or hides the history and calls
 * requestData, whose success callback builds one fragment per returned item and binds
 * MagicIndicator titles to the ViewPager. Search paths end in toResultActivity, which opens
 * results under the same key. History rows are removed from both the adapter and the local store
 * so the two stay matched.
 */
package com.dorvidex.taoke.ui.act.search

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SearchRecordTKBean
import com.dorvidex.taoke.Bean.SubjectSearchHotTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.adapter.search.HistoryTKAdapter
import com.dorvidex.taoke.sql.SearchRecordTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.search.SearchTabRecommendTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.flexBoxLayoutManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorFlipPagerTitleView

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

@ContentView(R.layout.act_tab_recommend_search)
class SubjectSearchTKActivity : BaseCoreActivity() {
    /**
     * Holds the "lb" extra and is used as a category key, not a log tag: it scopes history queries
     * and deletions, is sent as lb_id, and is passed on to the result screen.
     */
    var TAG: String = ""
    var text: String = ""

    override fun initView(bundle: Bundle?) {
        // Both extras are force-unwrapped, so a missing "bean_name" bundle or a missing "lb" or
        // "text" string throws NullPointerException; callers must supply all three.
        TAG = intent.getBundleExtra("bean_name")!!.getString("lb")!!
        text = intent.getBundleExtra("bean_name")!!.getString("text")!!
        val editText: EditText = findViewById(R.id.Act_Search)
        // The hint is also the fallback query when the user submits an empty field.
        editText.hint = text


        findViewById<RecyclerView>(R.id.Act_Search_History).flexBoxLayoutManager()
        findViewById<RecyclerView>(R.id.Act_Search_History).adapter = mRecordAdapter
    }

    override fun initData() {
        // A null and an empty result are handled alike: the history row and its divider are
        // hidden.
        val l: List<SearchRecordTKBean>? = SearchRecordTKUtils.getInstance(mActivity).queryRecord(TAG)
        if (l == null || l.isEmpty()) {
            //隐藏该控件
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.History_Line), "", 0)
        } else {
            mRecordAdapter.updateList(l)
        }
        // Tabs are requested whether or not any history exists.
        requestData()
    }

    override fun initListener() {
        findViewById<EditText>(R.id.Act_Search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Every branch returns true, so the listener consumes all editor actions, not only
            // search.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) =
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Empty input falls back to the hint, e.g. a blank field with hint "手机"
                        // records and searches "手机". If the hint is also empty, addRecord does
                        // nothing.
                        if (findViewById<EditText>(R.id.Act_Search).stringText().length == 0) {
                            addRecord(findViewById<EditText>(R.id.Act_Search).hint.toString())
                        } else addRecord(findViewById<EditText>(R.id.Act_Search).stringText())
                        true
                    } else true

        })
        // Clears the key's records from the store first, then the adapter, then hides the section.
        findViewById<ImageView>(R.id.Act_Search_DeleteRecord).setOnDoubleClickListener {
            SearchRecordTKUtils.getInstance(mActivity).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.History_Line), "", 0)
        }
        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordTKBean> {
            override fun click(bean: SearchRecordTKBean, position: Int) {
                // Removes one row. The callback's argument is checked for emptiness, and the
                // section is hidden once nothing is left. The store row is then deleted by the
                // bean's id.
                mRecordAdapter.remove(position) {
                    if (it.isEmpty()) Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.History_Line), "", 0)
                }
                SearchRecordTKUtils.getInstance(mActivity).deleteRecord(bean.id, TAG)
            }

            // Reopens results for a stored query without adding a new history row.
            override fun other(bean: SearchRecordTKBean, position: Int) {
                toResultActivity(bean.record)
            }


        })
        findViewById<TextView>(R.id.Act_Search_Cancel).setOnDoubleClickListener {
            YxsTKDisplay.finish(mActivity)
        }
    }

    fun toResultActivity(record: String) {
        //再进去查询结果界面
        val bundle: Bundle = Bundle()
        bundle.putString("lb", TAG)
        bundle.putString("text", record)
        // The edit box is set to the query after navigation starts, so it shows what was last
        // searched.
        YxsTKDisplay.toSubjectSearchResult(mActivity, findViewById<EditText>(R.id.Act_Search), bundle)
        findViewById<EditText>(R.id.Act_Search).setText(record)
    }

    /**
     * Empty text is ignored. Duplicates are not merged, so repeating a query adds another row.
     */
    fun addRecord(test: String, isFrag: Boolean = false) {
        if (test.length > 0) {
            //显示该控件
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.History_Line))
            //插入

            var str = test
            //逻辑：判断长度，如果当前适配器的长度>=8，则移除最后一位并且删除数据库最后一位
            if (mRecordAdapter.l.size >= 8) {
                // Caps history at 8. With 8 rows present, the last row is deleted from the store
                // and the adapter before the new one is added, so the count stays at 8.
                SearchRecordTKUtils.getInstance(mActivity).deleteRecord(mRecordAdapter.l[mRecordAdapter.l.size-1].id, TAG)
                mRecordAdapter.remove(mRecordAdapter.itemCount - 1) {}
            }
            if (isFrag) {
                //第一时间，判断是哪个title

                val s: String
                // Only when isFrag is set: reads the title of the current pager page. Unless it is
                // "推荐", that title is prefixed to the query, e.g. tab "手机" with query "壳" gives
                // "手机壳".
                if (((findViewById<MagicIndicator>(R.id.Act_Search_Tab).getNavigator() as CommonNavigator)
                                .getPagerTitleView(findViewById<ViewPager>(R.id.Act_Search_Page).currentItem) as TextView)
                                .text.toString() != "推荐") {
                    //点击的不是推荐，匹配
                    s = ((findViewById<MagicIndicator>(R.id.Act_Search_Tab).getNavigator() as CommonNavigator)
                            .getPagerTitleView(findViewById<ViewPager>(R.id.Act_Search_Page).currentItem) as TextView)
                            .text.toString()
                    str = s + str
                }
            }
            // The store returns the new row's id. That id goes into the bean inserted at position
            // 0, so the newest query is shown first and can later be deleted by id.
            val id: Int = SearchRecordTKUtils.getInstance(mActivity).addRecord(TAG, str)
            mRecordAdapter.add(SearchRecordTKBean(id, TAG, str), 0)

            toResultActivity(str)
        }
    }

    /**
     * Created on first access, which happens in initView.
     */
    val mRecordAdapter: HistoryTKAdapter by lazy {
        HistoryTKAdapter(mActivity, ArrayList())
    }

    /**
     * Filled only by setTab, in the order of bean.datas, so page index i matches the title
     * datas[i].
     */
    val mFragments: MutableList<Fragment> = ArrayList()


    /**
     * 获取标签推荐
     * =====================================================================================
     */

    fun requestData() {
        // The map carries lb_id plus defaults. It is posted together with the value Utils.md5
        // computes from it.
        val map: MutableMap<String, String> = defaultHashMap(this)
        map.put("lb_id", TAG)
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_SUBJECT_HOT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "获取的项目页推荐数据：" + body)
                // Only code 100 builds tabs. Any other code shows the server message as a toast
                // and leaves the pager empty.
                if (YxsUtils.getCode(body) == 100) {
                    val bean: SubjectSearchHotTKBean = YxsUtils.gsonUtils(body, SubjectSearchHotTKBean::class.java) as SubjectSearchHotTKBean
                    //处理fragment
                    setTab(bean)
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    fun setTab(bean: SubjectSearchHotTKBean) {
        for (item in bean.datas) {
            val fragment = SearchTabRecommendTKFragment()
            fragment.subjectBean = item
            mFragments.add(fragment)
        }
        val magicIndicator = findViewById<MagicIndicator>(R.id.Act_Search_Tab)

        initMagicIndicator(magicIndicator, bean)
    }

    /**
     * 初始化标签和ViewPager
     */
    private fun initMagicIndicator(magicIndicator: MagicIndicator, bean: SubjectSearchHotTKBean) {
        val commonNavigator = CommonNavigator(mActivity)
        val viewPage = findViewById<ViewPager>(R.id.Act_Search_Page)
        viewPage.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
        // Setting the limit to the fragment count keeps every tab page alive once created, so
        // swiping back does not rebuild them.
        findViewById<ViewPager>(R.id.Act_Search_Page).offscreenPageLimit = mFragments.size
        // With adjust mode off, titles keep their own width and scroll, rather than splitting the
        // bar evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                // Titles come from bean.datas while getCount uses mFragments.size. These line up
                // only because mFragments was just filled from this bean.
                colorFlipPagerTitleView.text = bean.datas[index].lb
                colorFlipPagerTitleView.normalColor = UIUtils.getColor(R.color.gray_666666)
                colorFlipPagerTitleView.selectedColor = UIUtils.getColor(R.color.yellow_f64c0f)
                colorFlipPagerTitleView.setTextSize(14f)
                // Tapping a title switches the page. The binding below then moves the indicator to
                // match.
                colorFlipPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.Act_Search_Page).currentItem = index
                }
                return colorFlipPagerTitleView
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 20dp width below, whatever the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(UIUtils.getColor(R.color.yellow_f64c0f))
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator

        // Binding forwards page scrolls and selections to the indicator, so the line and title
        // colours follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, findViewById<ViewPager>(R.id.Act_Search_Page))
    }
}

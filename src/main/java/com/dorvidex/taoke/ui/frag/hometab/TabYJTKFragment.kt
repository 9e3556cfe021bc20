/*
 * Shows a home tab with a banner, up to four category images and a paged two-column grid of items
 * filtered by a radio choice. lazyInitView sets up the grid, reads the stored category id and
 * fires the banner, list and category requests. initListener wires clicks, scrolling, refresh and
 * paging. The list request shares the page counter and the last radio choice with the radio
 * listeners and the refresh handlers, which reset page to 1 before reloading. Two radio groups
 * mirror each other: one sits in the content, and a pinned copy appears once the content's bar
 * scrolls under the top area.
 */
package com.dorvidex.taoke.ui.frag.hometab

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.example.baseutils.view.RedPointRadioButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.youth.banner.Banner
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.adapter.home.HomeClassGridTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultConfig
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.setList
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import kotlinx.android.synthetic.main.frag_home_tab_yj.*

@ContentView(R.layout.frag_home_tab_yj)
class TabYJTKFragment : LazyLoadFragment() {
    // Set once the category request returns a non-null list; requestClass then returns early, so
    // pull-to-refresh does not reload the category images.
    var classLoadSuccess: Boolean = false
    // Flips on each radio listener call, so the pair of events raised by mirroring a choice into
    // the other group triggers only one list request.
    var isCheckChange = false
    // Added to tabHeight and the status bar height to get the screen y above which the content's
    // radio bar counts as scrolled under the top.
    var searchHeight = 0
    var tabHeight = 0
    // The lazy delegate builds the adapter on first access, which happens when lazyInitView
    // attaches it to the grid.
    private val mAdapter by lazy { HomeClassGridTKAdapter(mActivity, ArrayList()) }
    // Next page to fetch. A value of 1 means the next request clears the list first, and each
    // response with code 100 advances it by one.
    private var page = 1
    // Category ids in response order; index i matches the Level i image clicked in initListener.
    var ids: MutableList<String> = mutableListOf()
    // Read from shared preferences under home_choose_project_id and sent as lb_id with the banner,
    // category and list requests.
    var lb_id: String = ""
    // Radio value of the last choice, sent as kclx; the Hot button and any unknown id give the
    // empty string.
    var lastRadioChoose = ""
    // Default kmzy value for list requests; no shown code assigns it.
    var lastRecyChoose = ""

    // Attaches the adapter and reads lb_id and tabHeight before the requests and scroll checks
    // that use them.
    override fun lazyInitView(v: View?, savedInstanceState: Bundle?) {
        Frag_Tab_Recommend_DataRecy.gridManager(2)
        Frag_Tab_Recommend_DataRecy.adapter = mAdapter
        lb_id = YxsSpUtils.getString("home_choose_project_id")
        // Comes from the argument bundle filled by newInstance.
        tabHeight = getArgumentsInt("height")
        //请求数据
        GetDataTKUtils.requestHomeBannerData(lb_id) {
            requireView().findViewById<Banner>(R.id.Frag_Tab_Recommend_Banner).defaultConfig(it) {}
        }
        //占位view高度 = 根布局高度 - 标题高度 - 单选栏高度
        Frag_Tab_Recommend_View.post {
            val layoutParams: ViewGroup.LayoutParams = Frag_Tab_Recommend_View.layoutParams
            // Example: a 1800 px root minus a 100 px title and a 120 px radio bar gives a 1580 px
            // placeholder. The work runs inside post so the three heights are measured before they
            // are read.
            layoutParams.height = Frag_Tab_Recommend_Gen.height - Frag_Tab_Recommend_Text.height - Frag_Tab_Recommend_Group.height
            Frag_Tab_Recommend_View.layoutParams = layoutParams
        }
        // Uses the default arguments, so the first load sends an empty kclx and sort 2 for page 1.
        requestData()
        requestClass()
    }

    // Each Level image opens the category at the same index in ids, which requestClass fills.
    override fun initListener() {
        //点击大类
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level0).setOnDoubleClickListener {
            if (ids.isNotEmpty()) {
                YxsTKDisplay.toClassToClass(mActivity, Bundle().apply { putString("id", ids[0]) })
            }
        }
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level1).setOnDoubleClickListener {
            if (ids.isNotEmpty()) {
                YxsTKDisplay.toClassToClass(mActivity, Bundle().apply { putString("id", ids[1]) })
            }
        }
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level2).setOnDoubleClickListener {
            if (ids.isNotEmpty()) {
                YxsTKDisplay.toClassToClass(mActivity, Bundle().apply { putString("id", ids[2]) })
            }
        }
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level3).setOnDoubleClickListener {
            if (ids.isNotEmpty()) {
                YxsTKDisplay.toClassToClass(mActivity, Bundle().apply { putString("id", ids[3]) })
            }
        }

        // Once the in-content text has moved above the top area, shows the pinned text and radio
        // bar and stops the nested scroll view from scrolling; otherwise it reverses both.
        requireView().findViewById<JudgeNestedScrollView>(R.id.Frag_Tab_Recommend_Nested).setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(view: JudgeNestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
                val location = IntArray(2)
                //获取在当前屏幕内的绝对坐标
                requireView().findViewById<TextView>(R.id.Frag_Tab_Recommend_Text).getLocationOnScreen(location)
                // Example: with tabHeight 150, a 60 px status bar and searchHeight 0, the pinned
                // copies appear once the text's top is above screen y 210.
                if (location[1] < tabHeight + YxsUtils.getStatusBarHeight(mActivity) + searchHeight) {
                    Frag_Tab_Recommend_Text_1.visi()
                    Frag_Tab_Recommend_Group_1.visi()
                    view.setNeedScroll(false)
                } else {
                    Frag_Tab_Recommend_Text_1.gone()
                    Frag_Tab_Recommend_Group_1.gone()
                    view.setNeedScroll(true)
                }
            }
        })

        //上面check加下面check
        Frag_Tab_Recommend_Group.setOnCheckedChangeListener { _, checkedId ->
            KLog.e("yxs", "触发了上部单选框")
            // Each branch checks the matching button in the lower group, which runs that group's
            // listener before this assignment finishes, and yields the value sent as kclx.
            lastRadioChoose = when (checkedId) {
                R.id.Frag_Tab_Recommend_Rad_Hot -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_Hot_1).isChecked = true
                    ""
                }
                R.id.Frag_Tab_Recommend_Rad_BK -> {
                    requireView().findViewById<RedPointRadioButton>(R.id.Frag_Tab_Recommend_Rad_BK_1).isChecked = true
                    "174"
                }
                R.id.Frag_Tab_Recommend_Rad_JC -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_JC_1).isChecked = true
                    "175"
                }
                R.id.Frag_Tab_Recommend_Rad_CJ -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_CJ_1).isChecked = true
                    "176"
                }
                R.id.Frag_Tab_Recommend_Rad_ZT -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_ZT_1).isChecked = true
                    "177"
                }
                else -> ""
            }
            // Whichever listener of the pair sees the flag false resets to page 1 and sends the
            // request; the other only clears the flag, so one user choice leads to one request.
            if (!isCheckChange) {
                page = 1
                requestData(lastRadioChoose)
                isCheckChange = true
            } else {
                isCheckChange = false
            }
        }
        // Mirrors the upper listener, mapping the same buttons to the same values in the other
        // direction.
        Frag_Tab_Recommend_Group_1.setOnCheckedChangeListener { _, checkedId ->
            KLog.e("yxs", "触发了下部单选框")
            lastRadioChoose = when (checkedId) {
                R.id.Frag_Tab_Recommend_Rad_Hot_1 -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_Hot).isChecked = true
                    ""
                }
                R.id.Frag_Tab_Recommend_Rad_BK_1 -> {
                    requireView().findViewById<RedPointRadioButton>(R.id.Frag_Tab_Recommend_Rad_BK).isChecked = true
                    "174"
                }
                R.id.Frag_Tab_Recommend_Rad_JC_1 -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_JC).isChecked = true
                    "175"
                }
                R.id.Frag_Tab_Recommend_Rad_CJ_1 -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_CJ).isChecked = true
                    "176"
                }
                R.id.Frag_Tab_Recommend_Rad_ZT_1 -> {
                    requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_ZT).isChecked = true
                    "177"
                }
                else -> ""
            }
            if (!isCheckChange) {
                page = 1
                requestData(lastRadioChoose)
                isCheckChange = true
            } else {
                isCheckChange = false
            }
        }

        //上滑加载
        Frag_Tab_Recommend_Refresh.setOnLoadMoreListener {
            // Continues from the current page with the last radio choice.
            requestData()
            // Closes the load-more footer after a two-second delay.
            it.finishLoadMore(2000)
        }
        //下拉刷新
        Frag_Tab_Recommend_Refresh.setOnRefreshListener {
            // Resets paging so requestData clears the grid, then reloads the banner, the list and
            // the categories; requestClass does nothing once categories have loaded.
            page = 1
            GetDataTKUtils.requestHomeBannerData(lb_id) { bean ->
                Frag_Tab_Recommend_Banner.setList(bean)
            }
            requestData()
            requestClass()
            it.finishRefresh(2000)
        }
        // Opens the play screen with request code 9 and passes the item id as classID.
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.ListBean> {
            override fun click(t: HomeSubjectTKBean.ListBean, position: Int) {
                YxsTKDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = Bundle().apply {
                    putString("name", "data")
                    putString("classID", t.id)
                })
            }
        })
    }

    /**
     * 请求专业大类
     * */
    private fun requestClass() {
        // Categories load at most once per fragment instance.
        if (classLoadSuccess) return
        FunctionTKUtils.getSubjectClass(lb_id) {
            // A null result hides the whole category row.
            if (it == null) {
                Frag_Tab_Recommend_Level.gone()
            } else {
                classLoadSuccess = true
                Frag_Tab_Recommend_Level.visi()
                // Every id is kept in ids, but only indices 0 to 3 get an image view, loaded from
                // class_name with a default course image as placeholder.
                it.forEachIndexed { index, bean ->
                    ids.add(bean.id)
                    when (index) {
                        0 -> {
                            requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level0).visi()
                            GlideUtils.load(mActivity, bean.class_name, R.mipmap.bg_default_course, requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level0))
                        }
                        1 -> {
                            requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level1).visi()
                            GlideUtils.load(mActivity, bean.class_name, R.mipmap.bg_default_course, requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level1))
                        }
                        2 -> {
                            requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level2).visi()
                            GlideUtils.load(mActivity, bean.class_name, R.mipmap.bg_default_course, requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level2))
                        }
                        3 -> {
                            requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level3).visi()
                            GlideUtils.load(mActivity, bean.class_name, R.mipmap.bg_default_course, requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level3))
                        }
                    }
                }
            }

        }
    }

    /**
     * 请求主列表数据
     * <br></br>radio 点击顶部单选菜单变化
     */
    private fun requestData(radio: String = lastRadioChoose, recy: String = lastRecyChoose, sort: String = "2") {
        // Page 1 clears the grid before sending, so refreshes and radio changes replace the list
        // instead of appending to it.
        if (page == 1) mAdapter.removeAll()
        val map = defaultHashMap()
        map.put("lb_id", lb_id)
        map.put("kclx", radio)
        map.put("kmzy", recy)
        map.put("sort", sort)
        map.put("page", page.toString())
        // Alongside the map itself, the request carries the result of Utils.md5 over that map.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.HOME_SUBJECT_LIST, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                // Code 100 counts as success. The page advances, the grid is made visible in its
                // container, a running load-more is finished and the items are appended.
                if (YxsUtils.getCode(body) == 100) {
                    page += 1
                    val bean = YxsUtils.gsonUtils(body, HomeSubjectTKBean::class.java) as HomeSubjectTKBean
                    Utils.visibleLayout(mActivity, requireView().findViewById<FrameLayout>(R.id.Frag_Tab_Recommend_Rel_2), R.id.Frag_Tab_Recommend_DataRecy)
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).isLoading) requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).finishLoadMore(true)
                    mAdapter.addAll(bean.list)
                } else {
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).isLoading) requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).finishLoadMore(true)
                }
                // page is still 1 only when the first-page response was not code 100, so the
                // no-class empty view replaces the grid. Example: page 1 with code 100 makes page
                // 2 and skips this; page 1 with another code keeps page 1 and shows it.
                if (page == 1) Utils.goneLayout(mActivity, requireView().findViewById<FrameLayout>(R.id.Frag_Tab_Recommend_Rel_2), intArrayOf(R.id.Frag_Tab_Recommend_DataRecy), UIUtils.getString(R.string.NoClass), R.mipmap.no_play_the_history)

            }
        })
    }

    // Estimates the horizontal scroll offset from the first visible item, taking every item as
    // wide as that one. Example: first visible position 3, width 100 and left -40 give 300 + 40 =
    // 340.
    fun getScrollXDistance(linearLayoutManager: LinearLayoutManager): Int {
        val position = linearLayoutManager.findFirstVisibleItemPosition()
        // Throws when no view exists at that position, for example when nothing is visible and the
        // position is -1.
        val firstVisiableChildView: View = linearLayoutManager.findViewByPosition(position) ?: throw NullPointerException()
        val itemWidth: Int = firstVisiableChildView.width
        return position * itemWidth - firstVisiableChildView.left
    }

    companion object {
        /**
         * Stores the height under the key "height", which lazyInitView reads back as tabHeight.
         */
        fun newInstance(height: Int): TabYJTKFragment {
            val fragment = TabYJTKFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows one home tab's course feed: a banner, up to four class shortcut images, two mirrored rows
 * of course-type radio buttons and subject chips, a sort toggle and a paged course list.
 * newInstance puts lb_id and the tab height into the arguments, and lazyInitView reads them, wires
 * the adapters, sizes a placeholder and starts the banner, class and list requests. Every filter
 * change resets page to 1 and calls requestData, which clears the list on page 1 and appends on
 * later pages. The last radio, subject and sort choices stay in fields, so refresh and load-more
 * repeat the same query. The views ending in _1 are sticky copies that the scroll listener shows
 * once the originals pass under the top bar.
 */
package com.dorvidex.taoke.ui.frag.hometab

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HomeSubjectBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassAdapter
import com.dorvidex.taoke.adapter.home.HomeClassTypeAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.defaultConfig
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.setBGColor
import com.dorvidex.taoke.utils.Extension.setBitmapBackground
import com.dorvidex.taoke.utils.Extension.setList
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsDisplay
import com.dorvidex.taoke.utils.data.GetDataUtils
import kotlinx.android.synthetic.main.frag_home_tab_yj.*

@ContentView(R.layout.frag_home_tab_yj)
class TabYJFragment : LazyLoadFragment() {

    companion object {

        /**
         * Puts both values in the arguments Bundle; lazyInitView reads them back under the same
         * "height" and "lb_id" keys, so the keys must match there.
         */
        fun newInstance(height: Int, lb_id: String): TabYJFragment {
            val tabYJFragment = TabYJFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            bundle.putString("lb_id", lb_id)
            tabYJFragment.arguments = bundle
            return tabYJFragment
        }

    }

    // Added to the status bar and tab heights when deciding whether to show the sticky copies;
    // nothing in this class changes it from 0.
    var searchHeight = 0
    // Set once the class request returns data; requestClass then returns at once, so a refresh
    // never appends a second set of ids.
    var classLoadSuccess = false
    var tabHeight = 0
    // The next page to request. Filter changes set it to 1, and a successful reply with code 100
    // increments it.
    var page = 1
    // Class ids in the order they were received; index n is opened by the Level n image, for n
    // from 0 to 3.
    var ids: MutableList<String> = ArrayList()
    var lb_id = ""
    var lastRadioChoose = ""
    var lastRecyChoose = ""
    // One adapter serves both horizontal subject lists, the original and its sticky copy, so both
    // always show the same rows.
    private val mClassTypeAdapter by lazy { HomeClassTypeAdapter(mActivity, ArrayList()) } //科目专业适配器
    private val mAdapter by lazy { HomeClassAdapter(mActivity, ArrayList()) } //课程列表适配器

    /**
     * 滑动的距离
     */
    fun getScrollXDistance(linearLayoutManager: LinearLayoutManager): Int {
        // Assumes every item has the first visible item's width. For example, position 3, width
        // 100 and left -40 give 3 * 100 - (-40) = 340 pixels already scrolled. There must be a
        // visible child, or the non-null assertion throws.
        val position: Int = linearLayoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView: View? = linearLayoutManager.findViewByPosition(position)
        val itemWidth: Int = firstVisiableChildView!!.getWidth()
        return position * itemWidth - firstVisiableChildView.getLeft()
    }

    override fun lazyInitView(
        view: View?,
        savedInstanceState: Bundle?
    ) {
        // Both subject lists get the same adapter, so one update fills both.
        Frag_Tab_Recommend_ClassTypeRecy.horizontalManager()
        Frag_Tab_Recommend_ClassTypeRecy.setAdapter(mClassTypeAdapter)
        Frag_Tab_Recommend_ClassTypeRecy_1.horizontalManager()
        Frag_Tab_Recommend_ClassTypeRecy_1.setAdapter(mClassTypeAdapter)
        Frag_Tab_Recommend_DataRecy.verticalManager()
        Frag_Tab_Recommend_DataRecy.setAdapter(mAdapter)

        // Without arguments a toast is shown, and lb_id stays empty for every request.
        arguments?.let {
            lb_id = it.getString("lb_id") ?: ""
            tabHeight = it.getInt("height")
        } ?: run {
            RxToast.error(UIUtils.getString(R.string.alivc_err_unkown))
            retainInstance
        }

        //先加载Banner 广告
        GetDataUtils.requestHomeBannerData(lb_id) {
            Frag_Tab_Recommend_Banner.defaultConfig(it) {}
        }
        //计算底部占位视图的高度
        Frag_Tab_Recommend_View.post {
            var lp = Frag_Tab_Recommend_View.layoutParams
            val frag_tab_recommend_search_des = Frag_Tab_Recommend_Gen.height - Frag_Tab_Recommend_Rel.height - Frag_Tab_Recommend_Group.height - Frag_Tab_Recommend_Lin.height
            lp.height = frag_tab_recommend_search_des
            Frag_Tab_Recommend_View.layoutParams = lp
        }
        requestData()
        requestClass()
        // Theme images and colours come from aCache. Nothing is applied when that call returns
        // null.
        val activityAllImageAndColorBean = FunctionUtils.getActivityAllImageAndColorBean(aCache)
        activityAllImageAndColorBean?.let {
            Frag_Tab_Subject_Banner_Back.setBitmapBackground(it.data?.banner_bg)
            Frag_Tab_Recommend_Lin_2.setBGColor(it.data?.bgcolor)
        }

    }
    var sortBoolean = true
    // The order last chosen with the sort button; requests that omit sort send it.
    var lastSort = "2"

    override fun initListener() {
        // The image flips between descending and ascending. The first tap shows descending and
        // sends "2", the next shows ascending and sends "1", and so on. lastSort keeps the value
        // so that later paging and refresh reuse it.
        Frag_Tab_Recommend_Sort.setOnDoubleClickListener {
            if (sortBoolean) {
                Frag_Tab_Recommend_Sort_Img.setImageResource(R.mipmap.descending_order)
                Frag_Tab_Recommend_Sort_Img_1.setImageResource(R.mipmap.descending_order)
            } else {
                Frag_Tab_Recommend_Sort_Img.setImageResource(R.mipmap.ascending)
                Frag_Tab_Recommend_Sort_Img_1.setImageResource(R.mipmap.ascending)
            }
            page = 1
            lastSort = if (sortBoolean) "2" else "1"
            requestData(sort = lastSort)
            sortBoolean = !sortBoolean
        }
        // The sticky sort button only forwards to the original, so both share a single handler and
        // state.
        Frag_Tab_Recommend_Sort_1.setOnDoubleClickListener {
            Frag_Tab_Recommend_Sort.performClick()
        }
        Frag_Tab_Recommend_Level0.setOnDoubleClickListener {
            // Each Level image opens its class only if requestClass delivered at least that many
            // ids.
            if(ids.isNotEmpty()) {
                YxsDisplay.toClassToClass(mActivity, Bundle().apply {
                    putString("id", ids[0])
                })
            }
        }
        Frag_Tab_Recommend_Level1.setOnDoubleClickListener {
            if(ids.size > 1) {
                YxsDisplay.toClassToClass(mActivity, Bundle().apply {
                    putString("id", ids[1])
                })
            }
        }
        Frag_Tab_Recommend_Level2.setOnDoubleClickListener {
            if(ids.size > 2) {
                YxsDisplay.toClassToClass(mActivity, Bundle().apply {
                    putString("id", ids[2])
                })
            }
        }
        Frag_Tab_Recommend_Level3.setOnDoubleClickListener {
            if(ids.size > 3) {
                YxsDisplay.toClassToClass(mActivity, Bundle().apply {
                    putString("id", ids[3])
                })
            }
        }
        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.KmzyListBean> {
            override fun click(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                // Scrolls each list back by the distance computed from the first list's layout
                // manager, which returns it to the start. The query then uses the tapped subject
                // id, and the list starts again at page 1.
                Frag_Tab_Recommend_ClassTypeRecy.smoothScrollBy(-getScrollXDistance((Frag_Tab_Recommend_ClassTypeRecy.layoutManager as LinearLayoutManager)), 0)
                Frag_Tab_Recommend_ClassTypeRecy_1.smoothScrollBy(-getScrollXDistance((Frag_Tab_Recommend_ClassTypeRecy.layoutManager as LinearLayoutManager)), 0)
                lastRecyChoose = bean.id
                page = 1
                requestData(recy = lastRecyChoose)
            }

            override fun other(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                super.other(bean, position)
            }

            override fun third(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                super.third(bean, position)
            }

        } )

        // Shows the sticky copies once the original bar's top on screen moves above status bar +
        // tabHeight + searchHeight. With a 60 px status bar, a tabHeight of 120 and a searchHeight
        // of 0, the threshold is 180, so a bar at y 150 shows them. setNeedScroll is switched the
        // opposite way.
        Frag_Tab_Recommend_Nested.setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(
                scrollView: JudgeNestedScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                val search = IntArray(2)
                Frag_Tab_Recommend_Rel.getLocationOnScreen(search)
                if (search[1] < YxsUtils.getStatusBarHeight(mActivity) + tabHeight + searchHeight) {
                    Frag_Tab_Recommend_Rel_1.visi()
                    Frag_Tab_Recommend_Group_1.visi()
                    Frag_Tab_Recommend_Lin_1.visi()
                    scrollView.setNeedScroll(false)
                } else {
                    Frag_Tab_Recommend_Rel_1.gone()
                    Frag_Tab_Recommend_Group_1.gone()
                    Frag_Tab_Recommend_Lin_1.gone()
                    scrollView.setNeedScroll(true)
                }
            }
        })

        //上部分Radio点击事件 点击另外一个的下部分Radio 也会触发 要避免冲突
        Frag_Tab_Recommend_Group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                KLog.e("yxs", "触发了上部单选框")
                // Each branch checks the same button in the lower group so that both rows stay in
                // sync, and it yields that button's kclx value.
                lastRadioChoose = when (checkedId) {
                    R.id.Frag_Tab_Recommend_Rad_ZT -> {
                        Frag_Tab_Recommend_Rad_ZT_1.isChecked = true
                        "177"
                    }
                    R.id.Frag_Tab_Recommend_Rad_Hot -> {
                        Frag_Tab_Recommend_Rad_Hot_1.isChecked = true
                        ""
                    }
                    R.id.Frag_Tab_Recommend_Rad_JC -> {
                        Frag_Tab_Recommend_Rad_JC_1.isChecked = true
                        "175"
                    }
                    R.id.Frag_Tab_Recommend_Rad_BK -> {
                        Frag_Tab_Recommend_Rad_BK_1.isChecked = true
                        "174"
                    }
                    R.id.Frag_Tab_Recommend_Rad_CJ -> {
                        Frag_Tab_Recommend_Rad_CJ_1.isChecked = true
                        "176"
                    }
                    else -> {
                        ""
                    }
                }
                // Checking the mirror button runs the lower group's listener inside this call.
                // Because isCheckChange starts false, that inner call makes the request and sets
                // the flag, and this outer call then clears it. Each tap therefore sends one
                // request and leaves the flag false.
                if (!isCheckChange) {
                    isCheckChange = true
                    page = 1
                    requestData(radio = lastRadioChoose)
                } else {
                    isCheckChange = false
                }
            }

        })

        //下部分Radio点击事件 点击另外一个的上部分Radio 也会触发 要避免冲突
        Frag_Tab_Recommend_Group_1.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                KLog.e("yxs", "触发了下部单选框")
                // Mirrors the upper group's mapping. Ids differ only by the _1 suffix, and the
                // same kclx values are produced.
                lastRadioChoose = when (checkedId) {
                    R.id.Frag_Tab_Recommend_Rad_ZT_1 -> {
                        Frag_Tab_Recommend_Rad_ZT.isChecked = true
                        "177"
                    }
                    R.id.Frag_Tab_Recommend_Rad_Hot_1 -> {
                        Frag_Tab_Recommend_Rad_Hot.isChecked = true
                        ""
                    }
                    R.id.Frag_Tab_Recommend_Rad_JC_1 -> {
                        Frag_Tab_Recommend_Rad_JC.isChecked = true
                        "175"
                    }
                    R.id.Frag_Tab_Recommend_Rad_BK_1 -> {
                        Frag_Tab_Recommend_Rad_BK.isChecked = true
                        "174"
                    }
                    R.id.Frag_Tab_Recommend_Rad_CJ_1 -> {
                        Frag_Tab_Recommend_Rad_CJ.isChecked = true
                        "176"
                    }
                    else -> {
                        ""
                    }
                }
                // Same handshake as the upper group: the listener that runs second, nested inside
                // the first, sends the request, and the outer one resets the flag.
                if (!isCheckChange) {
                    isCheckChange = true
                    page = 1
                    requestData(radio = lastRadioChoose)
                } else {
                    isCheckChange = false
                }
            }

        })
        //开启上拉加载更多 和 下拉刷新
        Frag_Tab_Recommend_Refresh.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        // Resets to page 1 so that requestData clears the list. requestClass does nothing here
        // once classes have loaded.
        Frag_Tab_Recommend_Refresh.setOnRefreshListener {
            page = 1
            //先加载Banner 广告
            GetDataUtils.requestHomeBannerData(lb_id) {
                Frag_Tab_Recommend_Banner.setList(it)
            }
            requestData()
            requestClass()
            it.finishRefresh(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.ListBean> {
            override fun click(bean: HomeSubjectBean.ListBean, position: Int) {
                // Opens the player with type 9 and passes the clicked course id as "classID".
                YxsDisplay.toPlayActivity(mActivity, type = 9, bundle = Bundle().apply {
                    putString("name", "data")
                    putString("classID", bean.id)
                })
            }

            override fun other(bean: HomeSubjectBean.ListBean, position: Int) {
                super.other(bean, position)
            }

            override fun third(bean: HomeSubjectBean.ListBean, position: Int) {
                super.third(bean, position)
            }
        })
    }

    /**
     * 加载四级分类
     */
    fun requestClass() {
        // A null result hides both class sections and leaves classLoadSuccess false, so the next
        // refresh tries again.
        if(classLoadSuccess) return
        FunctionUtils.getSubjectClass(lb_id) {
            if (it == null) {
                Frag_Tab_Recommend_Rel2.gone()
                Frag_Tab_Recommend_Level.gone()
                return@getSubjectClass
            }
            classLoadSuccess = true
            Frag_Tab_Recommend_Rel2.visi()
            Frag_Tab_Recommend_Level.visi()
            // Every id is added to ids. Only indexes 0 to 3 have an image view, so any later
            // entries get no image.
            it.forEachIndexed { index, bean ->
                ids.add(bean.id)
                when (index) {
                    0 -> {
                        // Loads class_name as the image source, with bg_default_course as the
                        // placeholder.
                        GlideUtils.load(
                            mActivity,
                            bean.class_name,
                            R.mipmap.bg_default_course,
                            Frag_Tab_Recommend_Level0
                        )
                    }
                    1 -> {
                        GlideUtils.load(
                            mActivity,
                            bean.class_name,
                            R.mipmap.bg_default_course,
                            Frag_Tab_Recommend_Level1
                        )
                    }
                    2 -> {
                        GlideUtils.load(
                            mActivity,
                            bean.class_name,
                            R.mipmap.bg_default_course,
                            Frag_Tab_Recommend_Level2
                        )
                    }
                    3 -> {
                        GlideUtils.load(
                            mActivity,
                            bean.class_name,
                            R.mipmap.bg_default_course,
                            Frag_Tab_Recommend_Level3
                        )
                    }
                }
            }
        }
    }

    /**
     * 一个标记，只有在Radio发生变化的情况下才会修改他 是要放置两次触发事件 而做的设计
     */
    var isCheckChange = false

    // Starts one list request with the current filters. When page is 1 the list is cleared first,
    // so page 1 always replaces rows and later pages append; success with code 100 moves page to
    // the next one. Calls that omit sort send the last chosen order ("2" until one is chosen).
    private fun requestData(radio: String = lastRadioChoose,
                            recy: String = lastRecyChoose,
                            sort: String = lastSort) {
        // Clearing only on page 1 is what lets filter changes replace the rows while load-more
        // appends.
        if (page == 1) {
            mAdapter.removeAll()
        }
        // All four filters and the page number are sent on every call. The map is also passed
        // through Utils.md5, and that result goes to postloadData with it.
        val hashMap = defaultHashMap()
        hashMap["lb_id"] = lb_id
        hashMap["kclx"] = radio
        hashMap["kmzy"] = recy
        hashMap["sort"] = sort
        hashMap["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.HOME_SUBJECT_LIST, hashMap, Utils.md5(hashMap),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    if (YxsUtils.getCode(body) == 100) {
                        ++page
                        val result = YxsUtils.gsonUtils(body, HomeSubjectBean::class.java) as HomeSubjectBean
                        // The subject chips are filled only from the first reply that finds the
                        // adapter empty; later replies do not replace them.
                        if (mClassTypeAdapter.l.size < 1) {
                            mClassTypeAdapter.updateList(result.kmzy_list)
                        }
                        Utils.visibleLayout(
                                mActivity,
                                Frag_Tab_Recommend_Rel_2,
                                intArrayOf(
                                        R.id.bullet_loading
                                )//刷新数据 就要判断 是否要显示自己写的刷新动画
                        )
                        // Finishes a pending load-more as soon as the reply arrives, on success or
                        // failure.
                        if (Frag_Tab_Recommend_Refresh.isLoading)
                            Frag_Tab_Recommend_Refresh.finishLoadMore(true)
                        mAdapter.addAll(result.list)
                    } else {
                        if (Frag_Tab_Recommend_Refresh.isLoading)
                            Frag_Tab_Recommend_Refresh.finishLoadMore(true)
                    }
                    // page is still 1 here only when a first-page reply lacked code 100, since
                    // success increments it. In that case the empty-state layout with the NoClass
                    // text is shown.
                    if (page == 1) {
                        Utils.goneLayout(
                            mActivity,
                            Frag_Tab_Recommend_Rel_2,
                            intArrayOf(R.id.bullet_loading),
                            UIUtils.getString(R.string.NoClass),
                            R.mipmap.no_play_the_history
                        )
                    }
                }
            })

    }

}

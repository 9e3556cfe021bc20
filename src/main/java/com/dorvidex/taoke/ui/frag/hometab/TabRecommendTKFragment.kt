/*
 * Builds a home recommend tab that fills a banner, a horizontal live-course list, an optional
 * advertising image and a two-column paged grid of HD courses from network requests. Each request
 * is keyed by the project id stored in preferences. lazyInitView sets up section headers, layout
 * managers and adapters, reads the height argument, then starts the banner, live/ad and first
 * HD-page requests. initListener wires double-click navigation, course and live item clicks, and
 * the refresh and load-more gestures. Pull-to-refresh resets the shared page counter and clears
 * both adapters before requesting everything again.
 */
package com.dorvidex.taoke.ui.frag.hometab

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.Bean.HomeRecommendFaceLiveTKBean
import com.dorvidex.taoke.Bean.HomeRecommendHDClassTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassGridTKAdapter
import com.dorvidex.taoke.adapter.live.LiveTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultConfig
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.setList
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import kotlinx.android.synthetic.main.frag_home_tab_recommend.*

@ContentView(R.layout.frag_home_tab_recommend)
class TabRecommendTKFragment : LazyLoadFragment() {

    // Read from the "height" argument in lazyInitView; it stays 0 when the fragment has no
    // arguments.
    var tabHeight = 0

    // Next HD-course page to request; only a successful HD response advances it, and refresh sets
    // it back to 1.
    var page = 1

    private val mHDAdapter by lazy { HomeClassGridTKAdapter(mActivity, ArrayList()) } //高清网课

    // Title and URL are filled by requestLiveAndFace from the ad data, and the ad click navigates
    // only when both are non-empty.
    var advertisingTitle = ""

    var advertisingURL = ""

    // Like mHDAdapter, it is created on first access in lazyInitView, after mActivity is
    // available.
    private val liveAdapter by lazy { LiveTKAdapter(mActivity, ArrayList()) }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        Frag_Tab_Recommend_LiveInclude.findViewById<TextView>(R.id.Include_Point_Text).text = "热门直播"
        Frag_Tab_Recommend_LiveInclude.findViewById<TextView>(R.id.Include_Point_More).text = "更多直播"
        // Only the "more" link of the live header is hidden; the header and list visibility are
        // decided later by the live response.
        Frag_Tab_Recommend_LiveInclude.findViewById<TextView>(R.id.Include_Point_More).gone() //学直播更多板块直接关闭
        Frag_Tab_Recommend_NetInclude.findViewById<TextView>(R.id.Include_Point_Text).text = "高清网课"

        Frag_Tab_Recommend_Live.horizontalManager() //直播

        Frag_Tab_Recommend_Live.adapter = liveAdapter

        // The face-to-face header and list are hidden here, and no shown code makes them visible
        // again.
        Frag_Tab_Recommend_FaceInclude.gone() //面授
        Frag_Tab_Recommend_FaceClass.gone() //面授

        Frag_Tab_Recommend_NetHDClass.gridManager(2) //高清网课
        Frag_Tab_Recommend_NetHDClass.adapter = mHDAdapter

        // With no arguments an error toast is shown and tabHeight keeps its default of 0.
        arguments.apply {
            if (this != null) {
                tabHeight = getInt("height")
            } else {
                RxToast.error(UIUtils.getString(R.string.alivc_err_unkown))
                retainInstance
            }
        }

        // The first banner load uses defaultConfig, while refresh releases the banner and uses
        // setList.
        GetDataTKUtils.requestHomeBannerData {
            Frag_Tab_Recommend_Banner.defaultConfig(it) {

            }
        }
        //请求直播和面授数据
        requestLiveAndFace()
        //请求高清网课
        requestHDClass()
    }

    override fun initListener() {
        // Each learning shortcut opens the same learning screen and differs only in the fixed
        // lb_id string it passes.
        Frag_Tab_Recommend_Learning.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id","174")
            YxsTKDisplay.toLearningActivity(mActivity, bundle)
        }

        Frag_Tab_Recommend_Basis.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id","175")
            YxsTKDisplay.toLearningActivity(mActivity, bundle)
        }

        Frag_Tab_Recommend_Teacher.setOnDoubleClickListener {
            YxsTKDisplay.toSeeTeacherActivity(mActivity)
        }

        Frag_Tab_Recommend_predict.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id","176")
            YxsTKDisplay.toLearningActivity(mActivity, bundle)
        }

        Frag_Tab_Recommend_parsing.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id","177")
            YxsTKDisplay.toLearningActivity(mActivity, bundle)
        }

        // Requests the page stored in page; finishLoadMore(1500) closes the footer after a delay
        // even if no response arrives.
        Frag_Tab_Recommend_SmartRefresh.setOnLoadMoreListener {
            requestHDClass()
            it.finishLoadMore(1500)
        }

        // page is reset before requestHDClass builds its map, so page 1 is sent. For example,
        // after two loaded pages page is 3, refresh sends "1", and a success sets it to 2.
        Frag_Tab_Recommend_SmartRefresh.setOnRefreshListener {
            page = 1
            // Both lists are emptied before refetching, so the refreshed data does not sit after
            // the old items.
            mHDAdapter.removeAll()
            liveAdapter.removeAll()
            Frag_Tab_Recommend_Banner.releaseBanner()
            GetDataTKUtils.requestHomeBannerData {
                Frag_Tab_Recommend_Banner.setList(it)
            }
            //请求直播和面授数据
            requestLiveAndFace()
            //请求高清网课
            requestHDClass()
            it.finishRefresh(1500)
        }

        mHDAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.ListBean> {
            override fun click(bean: HomeSubjectTKBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name","data")
                bundle.putString("classID",bean.id)
                // The HD course id is passed as classID, and the play screen is started with
                // request code 9.
                YxsTKDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = bundle)
            }
        })

        liveAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsTKBean.ZbKcBean> {
            override fun click(bean: ClassDetailsTKBean.ZbKcBean, position: Int) {
                val state = bean.state
                val zt = bean.zt
                val bundle = Bundle()
                bundle.putString("id", bean.id)
                // The bundle key "state" carries is_yy, while bean.state and zt are passed as
                // separate arguments.
                bundle.putString("state", bean.is_yy)
                YxsTKDisplay.toLiveDetailsActivity(mActivity, state, zt, bundle = bundle, classID = bean.id)
            }
        })
        Frag_Tab_Recommend_Advertising.setOnDoubleClickListener {
            if (advertisingTitle.isNotEmpty() && advertisingURL.isNotEmpty()) {
                YxsTKDisplay.toHtml(mActivity, title = advertisingTitle, url = advertisingURL)
            }

        }
    }

    //请求直播和面授数据
    fun requestLiveAndFace() {
        // The parameter map is passed together with an md5 computed from that same map, so every
        // entry must be added before the md5 call.
        val map = defaultHashMap(this)
        map["lx"] = "app" //分辨原生和h5的标识
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.HOME_RECOMMEND_LIVE_FACE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求的首页直播数据：" + body)
                // A code of 100 counts as success; any other code shows the server message as an
                // error toast.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, HomeRecommendFaceLiveTKBean::class.java) as HomeRecommendFaceLiveTKBean
                    // A null or empty live list hides both the section header and the list;
                    // otherwise both are shown and the adapter gets the data.
                    if (bean.zbk_data == null || bean.zbk_data.isEmpty()) {
                        Frag_Tab_Recommend_LiveInclude.gone()
                        Frag_Tab_Recommend_Live.gone()
                    } else {
                        Frag_Tab_Recommend_LiveInclude.visi()
                        Frag_Tab_Recommend_Live.visi()
                        liveAdapter.dataConversion(bean.zbk_data)
                    }

                    // The ad appears only when sy_ggao exists and has a non-empty image URL, and
                    // its title and URL are kept for the click handler.
                    if (bean.sy_ggao != null && bean.sy_ggao.img_url.isNotEmpty()) {
                        advertisingTitle = bean.sy_ggao.title
                        advertisingURL = bean.sy_ggao.url
                        Frag_Tab_Recommend_Advertising.visi()
                        GlideUtils.load(mActivity, bean.sy_ggao.img_url, Frag_Tab_Recommend_Advertising)
                    } else {
                        Frag_Tab_Recommend_Advertising.gone()
                    }
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }


    //请求高清网课
    fun requestHDClass() {
        val map = defaultHashMap(this)
        map["lx"] = "app" //分辨原生和h5的标识
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        // The current page value is read when the map is built, so a request started during
        // refresh uses the reset value.
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.HOME_RECOMMEND_HD_CLASS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, HomeRecommendHDClassTKBean::class.java) as HomeRecommendHDClassTKBean
                    // The adapter receives this page's vods_list; refresh clears the adapter
                    // before requesting page 1 again.
                    mHDAdapter.dataConversion(bean.vods_list)
                    //成功后page+1
                    page++
                    if (Frag_Tab_Recommend_SmartRefresh.isLoading()) {
                        Frag_Tab_Recommend_SmartRefresh.finishLoadMore(true)
                    }

                } else {
                    // On a non-100 code only the load-more footer is closed; no toast is shown and
                    // the list is left as it is.
                    if (Frag_Tab_Recommend_SmartRefresh.isLoading()) {
                        Frag_Tab_Recommend_SmartRefresh.finishLoadMore(true)
                    }
                }

            }

        })
    }


    companion object {

        /**
         * Stores height under the "height" argument key that lazyInitView reads into tabHeight.
         */
        fun newInstance(height: Int): TabRecommendTKFragment {
            val mTabRecommendTKFragment = TabRecommendTKFragment()
            val args = Bundle()
            args.putInt("height", height)
            mTabRecommendTKFragment.arguments = args
            return mTabRecommendTKFragment
        }
    }
}

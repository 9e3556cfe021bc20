/*
 * Shows a two-page live screen, with latest live and playback pages, inside a scroll view that
 * also holds a banner, pull-to-refresh and two copies of one tab indicator. lazyInitView fills
 * mFragments, binds both indicators to the same pager, sizes the pager, loads the banner and picks
 * the starting page. initListener swaps between the inline and pinned tab bars while scrolling,
 * and reloads the banner and the current page on refresh. The listeners and onActivityResult index
 * mFragments by the pager's current item, so that list must be filled first.
 */
package com.dorvidex.taoke.ui.frag

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.frag.live.LivePlayBackTKFragment
import com.dorvidex.taoke.ui.frag.live.NewLiveTKFragment
import com.dorvidex.taoke.utils.Extension.defaultConfig
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.Extension.invisi
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import kotlinx.android.synthetic.main.frag_live.*

@ContentView(R.layout.frag_live)
class LiveTKFragment : LazyLoadFragment() {
    // Top offset in pixels, passed in through newInstance. The scroll listener compares the inline
    // tab bar's screen y against it.
    private var mHeight = 0
    // Project id recorded at the last handled project-change result. It starts as "-1" and only
    // onActivityResult updates it.
    var lastProjectID = "-1"

    companion object {
        /**
         * Puts the height into the arguments so that lazyInitView can read it back under the same
         * "height" key.
         */
        fun newInstance(height: Int): LiveTKFragment {
            val homeFragment = LiveTKFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }

    override fun lazyInitView(rootView: View?, savedInstanceState: Bundle?) {
        mHeight = getArgumentsInt("height")
        mFragments.add(NewLiveTKFragment())
        mFragments.add(LivePlayBackTKFragment())

        Frag_Live_Page.adapter = TabViewPageTKAdapter(
            childFragmentManager, mFragments, mTitles
        )
        Frag_Live_Page.offscreenPageLimit = 2
        mActivity.initMagicIndicator(
            Frag_Live_Tab, mFragments, mTitles, Frag_Live_Page, true
        )
        mActivity.initMagicIndicator(
            Frag_Live_Tab_1, mFragments, mTitles, Frag_Live_Page, true
        )
        // Posted so that it runs after layout, when the heights are measured. The pager gets the
        // container height minus the tab bar height, for example 1800 - 120 = 1680.
        Frag_Live_Gen.post {
            val linearParams = Frag_Live_Page.layoutParams
            linearParams.height = Frag_Live_Gen.height - Frag_Live_Tab.height
            Frag_Live_Page.layoutParams = linearParams
        }

        GetDataTKUtils.requestHomeBannerData(
            YxsSpUtils.getString("home_choose_project_id")
        ) {
            Frag_Live_Banner.defaultConfig(it) {

            }
        }

        setLiveType()
    }

    val mFragments = mutableListOf<Fragment>()

    val mTitles = mutableListOf("最新直播", "直播回放")


    override fun initListener() {
        // Show the pinned tab bar once the inline one scrolls up to the top offset
        Frag_Live_Scroll.setScrollViewListener { scrollView, x, y, oldx, oldy ->
            val locationView = IntArray(2)
            Frag_Live_Tab.getLocationOnScreen(locationView)
            // The pinned bar appears once the inline bar's top is at or above mHeight and the
            // current page reports data. needScroll then turns false.
            if (locationView[1] < mHeight + 1 && (mFragments[Frag_Live_Page.currentItem] as LazyLoadFragment).isHasData) {
                Frag_Live_Tab_1.visi()
                Frag_Live_Tab.invisi()
                scrollView.needScroll = false
            } else {
                Frag_Live_Tab_1.gone()
                Frag_Live_Tab.visi()
                scrollView.needScroll = true
            }
        }

        Frag_Live_Refresh.setOnRefreshListener {
            GetDataTKUtils.requestHomeBannerData(YxsSpUtils.getString("home_choose_project_id")) {
                Frag_Live_Banner.defaultConfig(it) {

                }
            }
            // The cast expects every page in mFragments to be a LazyLoadFragment.
            val currentFragment = mFragments[Frag_Live_Page.currentItem] as LazyLoadFragment
            if (currentFragment.isVisible && currentFragment.isAdded)
                currentFragment.canLoadData()
            // Ends the refresh animation after a fixed 1500 ms delay, not when the banner or page
            // requests finish.
            it.finishRefresh(1500)
        }
    }

    private fun setLiveType() {
        // Skips the call if the pages or the pager are not set up yet, because the callback below
        // sets the pager's current item.
        if (mFragments.isEmpty() || Frag_Live_Page == null) {
            return
        }
        FunctionTKUtils.getLiveType {
            // Only "1" selects the playback page. Any other value shows latest live.
            if (it == "1") {
                Frag_Live_Page.currentItem = 1
            } else {
                Frag_Live_Page.currentItem = 0
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 8 with result 999 goes only to the first page.
        if (mFragments.size > 0 && requestCode == 8 && resultCode == 999) {
            mFragments[0].onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 2 && resultCode == 9) {
            // Reloads only when the stored project id has changed. lastProjectID is updated even
            // if the current page was not added and nothing was reloaded.
            if (lastProjectID != YxsSpUtils.getString("home_choose_project_id", "")) {
                if (mFragments.isNotEmpty() && mFragments[Frag_Live_Page.currentItem].isAdded) {
                    setLiveType()
                    (mFragments[Frag_Live_Page.currentItem] as LazyLoadFragment).canLoadData()

                }
                lastProjectID = YxsSpUtils.getString("home_choose_project_id")
            }
        }
    }

}

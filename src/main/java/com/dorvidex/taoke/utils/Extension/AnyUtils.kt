/*
 * Extension helpers that build request parameter maps seeded with the stored user id, read that id
 * back, wire a MagicIndicator tab strip to a ViewPager, and broadcast a media scan for a file.
 * defaultHashMap and getUserID both use the "user_id" key, so a map built by one can be read by
 * the other. initMagicIndicator builds a CommonNavigator whose adapter creates a colored title per
 * page and one line indicator, attaches it to the MagicIndicator, and then binds the indicator to
 * the pager so both follow the same page changes.
 */
package com.dorvidex.taoke.utils.Extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.taoke.R

import java.io.File
import java.util.HashMap

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorFlipPagerTitleView

/**
 * 创建默认的缺省HashMap
 */
fun Any.defaultHashMap() = hashMapOf("user_id" to YxsSpUtils.getString("user_ID"))

/**
 * 获取UserId
 */
fun HashMap<String, String>.getUserID() = this["user_id"]

/**
 * 初始化MagicIndicator并与ViewPager绑定
 */
fun initMagicIndicator(
    activity: Activity,
    magicIndicator: MagicIndicator,
    mFragments: List<Fragment>,
    mTitles: List<String>,
    mPage: ViewPager,
    isAdJustMode: Boolean = false
) {
    val commonNavigator = CommonNavigator(activity)
    commonNavigator.scrollPivotX = 0.65f
    commonNavigator.isAdjustMode = isAdJustMode
    // Setting the limit to the fragment count keeps every page alive, so switching tabs never
    // recreates a fragment; with 5 fragments the limit is 5.
    mPage.offscreenPageLimit = mFragments.size
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        // The tab count comes from mFragments while titles are read by the same index from
        // mTitles, so mTitles needs at least as many entries or getTitleView throws
        // IndexOutOfBoundsException.
        override fun getCount() = mFragments.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
            colorTransitionPagerTitleView.text = mTitles[index]
            colorTransitionPagerTitleView.normalColor = UIUtils.getColor(R.color.gray_666666)
            colorTransitionPagerTitleView.selectedColor = UIUtils.getColor(R.color.yellow_f64c0f)
            colorTransitionPagerTitleView.textSize = 14F
            // Clicking a title only changes the pager's page; the indicator then follows through
            // the binding made below.
            colorTransitionPagerTitleView.setOnClickListener { mPage.currentItem = index }
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                // MODE_EXACTLY draws the line at the fixed lineWidth, so every tab gets a 20dp
                // line whatever its title width.
                mode = LinePagerIndicator.MODE_EXACTLY
                // dip2px scales by screen density, so 2dp becomes 6px at density 3.0.
                lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2.0f)
                this.setColors(UIUtils.getColor(R.color.yellow_f64c0f))
            }
        }
    }
    commonNavigator.adapter.notifyDataSetChanged()
    magicIndicator.navigator = commonNavigator
    // Binding forwards the pager's scroll and selection events to the indicator, so swipes move
    // the underline and the title colors.
    ViewPagerHelper.bind(magicIndicator, mPage)
}

/**
 * 刷新相册
 */
fun Any.RefreshPhotos(file:File) = BaseUtils.getContext().sendBroadcast(
    Intent(
        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
        Uri.parse("file://${file.path}")
    )
)

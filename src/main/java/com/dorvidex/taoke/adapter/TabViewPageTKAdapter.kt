package com.dorvidex.taoke.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器，titles 供 TabLayout 使用（可为空）。
 * The list is kept by reference, so pages added to it before the adapter is set are shown.
 * The one-argument super constructor keeps setUserVisibleHint calls, which LazyLoadFragment
 * relies on.
 */
class TabViewPageTKAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>? = null
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}

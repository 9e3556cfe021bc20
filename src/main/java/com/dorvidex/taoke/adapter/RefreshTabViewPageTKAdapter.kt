package com.dorvidex.taoke.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 可刷新的 ViewPager 适配器：updateList 换掉全部页面。
 * Each new list gets fresh item ids, so the pager does not reattach the old fragments that the
 * FragmentManager still holds under the old ids.
 */
class RefreshTabViewPageTKAdapter(fm: FragmentManager, fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    private val mFragments = fragments.toMutableList()
    private var baseId = 0L

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    override fun getItemId(position: Int): Long = baseId + position

    override fun getItemPosition(any: Any): Int = POSITION_NONE

    fun updateList(list: List<Fragment>) {
        baseId += mFragments.size
        mFragments.clear()
        mFragments.addAll(list)
        notifyDataSetChanged()
    }
}

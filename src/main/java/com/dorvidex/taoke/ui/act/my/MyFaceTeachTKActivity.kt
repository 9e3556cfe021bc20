/*
 * Shows the user's face-to-face classes in two tabs, newest and past, using the my-order layout's
 * pager and tab strip. initView gives the new-class fragment type "1" and the old-class fragment
 * type "2". It then passes both to the pager adapter along with mTitles, which lists the titles in
 * the same order.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.my.faceteach.NewFaceTeachTKFragment
import com.dorvidex.taoke.ui.frag.my.faceteach.OldFaceTeachTKFragment
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.FunctionTKUtils
import kotlinx.android.synthetic.main.act_my_order.*

@ContentView(R.layout.act_my_order)
class MyFaceTeachTKActivity : BaseCoreActivity() {
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    private val mFragments = mutableListOf<Fragment>()

    private val mTitles = mutableListOf("最新面授", "历史面授")

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_FaceClass))
        val fragmentNew = NewFaceTeachTKFragment()
        fragmentNew.type = "1"
        mFragments.add(fragmentNew)
        val fragmentOld = OldFaceTeachTKFragment()
        fragmentOld.type = "2"
        mFragments.add(fragmentOld)
        Act_MyOrder_Page.adapter =
            TabViewPageTKAdapter(supportFragmentManager, mFragments, mTitles)
        // A limit of 3 is more than the two pages, so both stay created while switching tabs.
        Act_MyOrder_Page.offscreenPageLimit = 3
        initMagicIndicator(mActivity, Act_MyOrder_Tab, mFragments, mTitles, Act_MyOrder_Page, true)
    }

    override fun initListener() {
    }
}

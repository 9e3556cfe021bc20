/*
 * Shows two notice lists as swipeable tabs. A pager holds one fragment per tab, and a tab
 * indicator bound to the same pager displays the titles.
 */
package com.dorvidex.taoke.ui.act.my

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.my.MyNoticeTKFragment
import com.dorvidex.taoke.ui.frag.my.SystemNoticeTKFragment
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.FunctionTKUtils

@ContentView(R.layout.act_my_collection)
class MessageTKActivity : BaseCoreActivity() {

    /**
     * Titles are matched to fragments by index, so this order must stay aligned with the order the
     * fragments are added in initView.
     */
    val mTitles = mutableListOf("系统通知", "我的问答")
    val mFragments = mutableListOf<Fragment>()

    override fun initView(bundle: Bundle?) {

        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.My_Message_Notice))

        mFragments.add(SystemNoticeTKFragment())
        mFragments.add(MyNoticeTKFragment())
        findViewById<ViewPager>(R.id.Act_Collection_Page).adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)

        // Called after the pager has its adapter, so the indicator is built over the two pages
        // already added.
        initMagicIndicator(mActivity as Activity, findViewById(R.id.Act_Collection_Tab), mFragments, mTitles,
                findViewById(R.id.Act_Collection_Page), true)
    }

    override fun initData() {
    }

    override fun initListener() {
    }
}

/*
 * Hosts three collection tabs, for courses, question banks and teachers, in a pager with a tab
 * indicator. initView builds the fragments in the same order as mTitles, so each title's index
 * matches its fragment. Setting offscreenPageLimit to the fragment count keeps all three pages
 * created. onActivityResult hands every result to all three fragments, so each one must ignore
 * request codes it did not start.
 */
package com.dorvidex.taoke.ui.act.my

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.my.collection.CourseCollectionTKFragment
import com.dorvidex.taoke.ui.frag.my.collection.QuestionPagesCollectionTKFragment
import com.dorvidex.taoke.ui.frag.my.collection.TeacherCollectionTKFragment
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.FunctionTKUtils
import kotlinx.android.synthetic.main.act_my_collection.*

@ContentView(R.layout.act_my_collection)
class MyCollectionTKActivity : BaseCoreActivity() {

    val mFragment = mutableListOf<Fragment>()

    // The order of these titles must match the order in which initView adds the fragments.
    val mTitles = mutableListOf("课程","题库", "老师")

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity,UIUtils.getString(R.string.My_Collect))
        mFragment.add(CourseCollectionTKFragment())
        mFragment.add(QuestionPagesCollectionTKFragment())
        mFragment.add(TeacherCollectionTKFragment())
        Act_Collection_Page.adapter =
                TabViewPageTKAdapter(supportFragmentManager, mFragment)
        // With three fragments this is 3, so no tab is destroyed while switching.
        Act_Collection_Page.offscreenPageLimit = mFragment.size
        initMagicIndicator(mActivity,Act_Collection_Tab,mFragment,mTitles,Act_Collection_Page,true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragment.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}

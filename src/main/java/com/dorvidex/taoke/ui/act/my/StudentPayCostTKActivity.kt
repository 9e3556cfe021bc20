/*
 * Shows two tabs of StudentPayCostTKFragment, titled unpaid and paid, in a ViewPager linked to a
 * magic indicator; the first tab gets is_pay 0 and the second is_pay 1. Activity results are
 * forwarded to both fragments.
 */
package com.dorvidex.taoke.ui.act.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.my.StudentPayCostTKFragment
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.FunctionTKUtils
import kotlinx.android.synthetic.main.act_my_order.*

@ContentView(R.layout.act_my_order)
class StudentPayCostTKActivity : BaseCoreActivity() {

    private val mFragments: MutableList<Fragment> = ArrayList()
    // Matched by index to mFragments: title 0 goes with the is_pay 0 fragment and title 1 with the
    // is_pay 1 fragment.
    private val mTitles = mutableListOf("未缴费", "已缴费")

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity as Activity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.My_StudentPayCost))

        mFragments.add(StudentPayCostTKFragment().apply { is_pay = "0" })
        mFragments.add(StudentPayCostTKFragment().apply { is_pay = "1" })

        Act_MyOrder_Page.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments, mTitles)
        initMagicIndicator(mActivity as Activity, Act_MyOrder_Tab, mFragments, mTitles, Act_MyOrder_Page, true)
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    // Every fragment receives every result, so each must check requestCode and resultCode itself,
    // for example 999 with the order JSON from the details page.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (i in mFragments.indices) {
            val fragment = mFragments[i]
            //把结果转发给各个fragment
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}

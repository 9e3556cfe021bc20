/*
 * Builds an order list screen with three OrderTKFragment pages in a ViewPager, linked to a tab
 * indicator whose titles come from mTitles in the same order. The first page keeps the fragment's
 * default state, and the other two get state "0" and "1". initView binds a BGPlayServiceTKUtils
 * helper to the activity. onActivityResult forwards each result first to that helper and then only
 * to the fragment on the page currently shown.
 */
package com.dorvidex.taoke.ui.act.my.order

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.dorvidex.taoke.Bean.MyOrderTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.my.order.OrderTKFragment
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils

import kotlinx.android.synthetic.main.act_my_order.*

@ContentView(R.layout.act_my_order)
class MyOrderTKActivity : BaseCoreActivity() {
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    // Created lazily on first access, which in the shown code is the bind call in initView.
    private val mPlayer by lazy { BGPlayServiceTKUtils() }
    // Index-aligned with mTitles, so pager position i shows mFragments[i] under mTitles[i].
    // onActivityResult indexes this list by the pager's currentItem.
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = mutableListOf("全部", "待付款", "已付款")
    val allOrderArray: MutableList<MyOrderTKBean.ListBean> = ArrayList()
    var page = 1
    override fun initData() {
    }

    override fun initView(bundle: Bundle?) {

        mPlayer.bind(this)

        FunctionTKUtils.setTitleAndFinish(
            (mActivity as AppCompatActivity),
            UIUtils.getString(R.string.My_Order)
        )
        /*添加Fragment*/
        mFragments.add(OrderTKFragment().apply {})
        // The first fragment above is left with its default state. Only the second and third pages
        // get an explicit state.
        mFragments.add(OrderTKFragment().apply {
            state = "0"
        })
        mFragments.add(OrderTKFragment().apply {
            state = "1"
        })
        Act_MyOrder_Page.adapter =
            TabViewPageTKAdapter(supportFragmentManager, mFragments, mTitles)
        /*使页卡和ViewPage联动*/
        mActivity.initMagicIndicator(
            Act_MyOrder_Tab,
            mFragments,
            mTitles,
            Act_MyOrder_Page,
            true
        )
    }

    override fun initListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        KLog.e("yxs", "请求代码：${requestCode}---返回代码：${resultCode}")
        mPlayer.onActivityResult(requestCode,resultCode,data)
        // Pages other than the visible one never see the result. The lookup relies on initView
        // having filled mFragments so that currentItem is a valid index.
        mFragments[Act_MyOrder_Page.currentItem].onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * Shows the notice screen as always empty: on lazy init it hides the list behind a no-message
 * placeholder, and it registers no listeners.
 */
package com.dorvidex.taoke.ui.frag.my

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.dorvidex.taoke.R

/**
 * 描述:我的通知Fragment
 */
@ContentView(R.layout.refresh_recyclerview)
class MyNoticeTKFragment : LazyLoadFragment() {
    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Fra_Main_Recy), UIUtils.getString(R.string.NoMessage), R.mipmap.no_message)
    }

    override fun initListener() {

    }
}

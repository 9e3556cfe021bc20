/*
 * Shows three introduction images in a horizontal list that snaps page by page. Tapping any image
 * opens the login screen with type "splash". Before the images load, initData logs the user out.
 * If the sd_write preference is set, it also clears two download locations.
 */
package com.dorvidex.taoke.ui.act

import android.os.Bundle

import androidx.recyclerview.widget.PagerSnapHelper

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.YxsSpUtils
import com.vondear.rxtools.RxFileTool
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.GuideTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseStatusBarActivity
import com.dorvidex.taoke.utils.Constant.ConstantTKUtils
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.LoginTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_guide.*

@ContentView(R.layout.act_guide)
class GuideTKActivity : BaseStatusBarActivity() {
    private val mImageList = mutableListOf<Int>()
    // Created empty, so the images arrive only through updateList in initData.
    private val mAdapter: GuideTKAdapter by lazy { GuideTKAdapter(mActivity, mutableListOf()) }

    override fun initView(savedInstanceState: Bundle?) {
        horizontalManager(Act_Guide_Recy)
        Act_Guide_Recy.adapter = mAdapter
        // The snap helper makes each swipe settle on a single image, so the list pages like a
        // slider.
        PagerSnapHelper().attachToRecyclerView(Act_Guide_Recy)
    }

    override fun initListener() {
        mAdapter.onItemClickListener = object : BaseRecyAdapter.OnItemClick<Int> {
            override fun click(bean: Int, position: Int) {
                // The tapped image and its position are ignored, so every page leads to the same
                // login call.
                YxsTKDisplay.toLoginActivity(mActivity, true, Bundle().apply { putString("type", "splash") })
            }
        }
    }

    override fun initData() {
        LoginTKUtils.logout(aCache)
        // Files are deleted only when the sd_write preference flag is true.
        if (YxsSpUtils.getBoolean("sd_write")) {
            RxFileTool.delAllFile(FunctionTKUtils.getPath(mActivity))
            RxFileTool.delAllFile(ConstantTKUtils.LAST_VERSION_DOWNLOAD_ADDRESS)
        }
        // The order of these adds sets the page order, so introduction_one shows first.
        mImageList.apply {
            add(R.drawable.introduction_one)
            add(R.drawable.introduction_two)
            add(R.drawable.introduction_three)
        }
        mAdapter.updateList(mImageList)
    }
}

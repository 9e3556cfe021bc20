/*
 * Lets the user pick a default download quality from two rows. The choice is stored in preferences
 * as a "label,code" string under "my_default_download_quality", and "流畅,FD" is the fallback when
 * nothing is saved. initView reads the saved value to decide which of two marks is visible. Each
 * row's double-click listener swaps the marks and saves the matching string.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import kotlinx.android.synthetic.main.act_default_quality.*

@ContentView(R.layout.act_default_quality)
class DefaultQualityTKActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.My_Quality))

        // Only the label before the comma is checked. "流畅" shows Activity_Quality_SDFD, and any
        // other label, such as "高清", shows Activity_Quality_SDChoose.
        val string = YxsSpUtils.getString("my_default_download_quality", "流畅,FD").split(",")
        val firstQuality = if (string.isNotEmpty()) string[0] else "流畅"
        if (firstQuality == "流畅") {
            gone(Activity_Quality_SDChoose)
            visi(Activity_Quality_SDFD)
        } else {
            visi(Activity_Quality_SDChoose)
            gone(Activity_Quality_SDFD)
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        // The SD row writes "高清,SD", whose label is not "流畅", so the next initView restores this
        // same mark.
        Activity_Quality_RelSD.setOnDoubleClickListener {
            visi(Activity_Quality_SDChoose)
            gone(Activity_Quality_SDFD)
            YxsSpUtils.putString("my_default_download_quality", "高清,SD")
        }

        // The FD row writes the same string as the fallback default, so choosing it matches the
        // state shown when nothing was saved.
        Activity_Quality_RelFD.setOnDoubleClickListener {
            gone(Activity_Quality_SDChoose)
            visi(Activity_Quality_SDFD)
            YxsSpUtils.putString("my_default_download_quality", "流畅,FD")
        }
    }

}

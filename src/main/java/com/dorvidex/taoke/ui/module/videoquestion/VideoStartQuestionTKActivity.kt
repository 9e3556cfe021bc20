/*
 * Shows the screen reached after a video ends and sends the user on to its quiz. A double-click on
 * Act_Video_Start forwards the launching intent's "bean_name" bundle to
 * YxsTKDisplay.toVideoQuestion. The back key is swallowed, so this screen cannot be left with
 * back.
 */
package com.dorvidex.taoke.ui.module.videoquestion

import android.os.Bundle
import android.view.KeyEvent
import com.example.baseutils.annotation.ContentView
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_video_start_question.*

/**
 * Describe:视频观看完成题目
 */
@ContentView(R.layout.act_video_start_question)
class VideoStartQuestionTKActivity : BaseCoreActivity(){

    public override fun initView(savedInstanceState: Bundle?) {
    }

    override fun FirstLoad(savedInstanceState: Bundle?) {
        setStateBarTextColor(false)
    }

    override fun initListener() {
        // The bundle is read at click time and is null if the launcher put no "bean_name" extra.
        setOnDoubleClickListener(Act_Video_Start){
            YxsTKDisplay.toVideoQuestion(mActivity,intent.getBundleExtra("bean_name"))
        }
    }


    override fun initData() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key is blocked until the quiz is finished
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RxToast.info("完成测验才能继续看课哦～")
            // Returning true consumes the event so super never handles back; every other key falls
            // through to default handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}

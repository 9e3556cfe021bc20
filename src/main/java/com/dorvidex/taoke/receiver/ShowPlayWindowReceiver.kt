/*
 * Opens the floating play window when its broadcast arrives. It reads a video ID, a class ID and a
 * state from the intent, and saves the two IDs and a window-visible flag to shared preferences. It
 * then asks BGPlayWindowUtils to refresh the window.
 */
package com.dorvidex.taoke.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.baseutils.utils.YxsSpUtils
import com.socks.library.KLog
import com.dorvidex.taoke.utils.ali.background.BGPlayWindowUtils

class ShowPlayWindowReceiver : BroadcastReceiver() {

    /**
     * 打开悬浮窗
     */
    override fun onReceive(context: Context?, intent: Intent) {
        // Both IDs are force-unwrapped, so a broadcast missing either extra throws before anything
        // is saved. A missing state falls back to "1".
        val videoID = intent.getStringExtra("audioid")!!
        val classID = intent.getStringExtra("classID")!!
        val state = intent.getStringExtra("state") ?: "1"

        KLog.e("yxs", "视频播放返回状态：$state")
        YxsSpUtils.putString("home_center_class_id", classID)
        YxsSpUtils.putString("home_center_video_id", videoID)
        YxsSpUtils.putBoolean("is_show_window", true)
        BGPlayWindowUtils.getInstance(context).refreshData(videoID, classID, state)

        KLog.e("yxs", "返回ID：$videoID")
    }
}

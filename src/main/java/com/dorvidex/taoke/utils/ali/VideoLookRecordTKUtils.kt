/*
 * Saves a course item's playback progress locally, then posts the session to the video
 * watch-record endpoint. The posted fields are the course and item ids, start and end times,
 * progress, watched state, platform and playback speed. The local write comes first, so the
 * progress is still stored when the network check returns -1 and the upload is skipped.
 */
package com.dorvidex.taoke.utils.ali

import android.content.Context
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Urls

/**
 * 上传视频观看进度
 */

object VideoLookRecordTKUtils {
    /**
     * These are the values passed as state and sent as kj_zt. LOOK_OK marks the item as fully
     * watched, and LOOK_NOT marks it as unfinished.
     */
    val LOOK_OK = "1" //看完
    val LOOK_NOT = "0" //没看完

    fun videoProgressPost(context: Context, kcID: String, kjID: String, start: Long, end: Long, progress: Long, state: String, speed: Float) {
        DownLoadTwoTKUtils.getInstance(context).updateVideoProgress(kjID, progress)
        if (YxsUtils.getNetState(context) == -1) return
        val map: HashMap<String, String> = defaultHashMap()
        map["kc_id"] = kcID
        map["kj_id"] = kjID
        map["start_sj"] = start.toString()
        map["end_sj"] = end.toString()
        map["kj_jd"] = progress.toString()
        map["kj_zt"] = state
        map["lx"] = "Android"
        map["bfsd"] = speed.toString()
        KLog.e("yxs", "上传播放进度使用参数：" + map.toString())
        // The signature argument is an md5 of the finished parameter map, so every field has to be
        // set before this call. The server reply is only logged.
        MyOkGoUtils.getInstance()
                .postloadData(Urls.VIDEO_SEE_RECORD, map, Utils.md5(map),
                        object : MyStringCallBack() {
                            public override fun success(s: String?) {
                                KLog.e("yxs", "上传进度返回：" + s)
                            }
                        })
    }
}

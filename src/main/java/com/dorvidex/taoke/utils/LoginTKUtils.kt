/*
 * Tears down the local signed-in state. logout starts an asynchronous IM sign-out, deletes the
 * saved user keys, stops any Aliyun media still downloading, and then marks the optional ACache as
 * logged out; a null cache skips that last step. Other callbacks in this package write some of
 * these keys, such as user_nickname and user_is_sign_id, so clearing them here resets what those
 * callbacks stored.
 */
package com.dorvidex.taoke.utils

import com.aliyun.vodplayer.downloader.AliyunDownloadManager
import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.YxsSpUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/**
 *
 * 用户信息工具类
 */
object LoginTKUtils {

    fun logout(aCache: ACache? = null) {
        imLogout()
        YxsSpUtils.remove("can_wifi_download")
        YxsSpUtils.remove("is_login")
        YxsSpUtils.remove("user_nickname")
        YxsSpUtils.remove("user_phone")
        YxsSpUtils.remove("user_ID")
        YxsSpUtils.remove("is_certification")
        YxsSpUtils.remove("user_photo")
        YxsSpUtils.remove("privacy_agreement")
        YxsSpUtils.remove("my_default_download_quality")
        YxsSpUtils.remove("home_center_class_id")
        YxsSpUtils.remove("home_center_video_cover")
        YxsSpUtils.remove("home_center_video_id")
        YxsSpUtils.remove("user_is_sign_id")
        YxsSpUtils.remove("Wx_Code")
        // An exception while stopping downloads is only printed, so the cache step below still
        // runs.
        try {
            val aliyunDownloadManager = AliyunDownloadManager.getInstance(BaseUtils.getContext())
            if (aliyunDownloadManager.downloadingMedias != null && aliyunDownloadManager.downloadingMedias.isNotEmpty()) {
                aliyunDownloadManager.stopDownloadMedias(aliyunDownloadManager.downloadingMedias)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        aCache?.setLogout()
    }

    /**
     * 退出im
     */
    fun imLogout() {
        // The server call is skipped when no IM user is logged in, and its outcome is only logged.
        if (!TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            TIMManager.getInstance().logout(object : TIMCallBack {
                override fun onSuccess() {
                    KLog.e("yxs", "im退出成功")
                }

                override fun onError(i: Int, s: String?) {
                    KLog.e("yxs", "im退出失败---" + i + "----" + s)
                }
            })
        }
    }
}

// Stand-in for the Aliyun VOD downloader 3.x (not served here): asks the app for fresh STS credentials (the stand-in never needs them).
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encrypt);
}

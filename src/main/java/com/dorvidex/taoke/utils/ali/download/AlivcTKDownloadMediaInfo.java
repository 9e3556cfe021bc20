/*
 * Mutable holder for one AliyunDownloadMediaInfo. TKDownloadDataProvider.deleteAllDownloadInfo
 * unwraps a list of these to stop and remove each download.
 */
package com.dorvidex.taoke.utils.ali.download;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

/**
 * 下载管理中的一条下载信息
 */
public class AlivcTKDownloadMediaInfo {
    private AliyunDownloadMediaInfo aliyunDownloadMediaInfo;

    public AliyunDownloadMediaInfo getAliyunDownloadMediaInfo() {
        return aliyunDownloadMediaInfo;
    }

    public void setAliyunDownloadMediaInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
    }
}

// Stand-in for the Aliyun VOD downloader 3.x (not served here): one quality of one video to download.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    private final String vid;
    private final String title;
    private final String quality;
    private final String savePath;
    private final String sizeStr;

    AliyunDownloadMediaInfo(String vid, String title, String quality, String savePath, String sizeStr) {
        this.vid = vid;
        this.title = title;
        this.quality = quality;
        this.savePath = savePath;
        this.sizeStr = sizeStr;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public String getSavePath() {
        return savePath;
    }

    /** The size in megabytes with the unit, e.g. "0.01MB". */
    public String getSizeStr() {
        return sizeStr;
    }
}

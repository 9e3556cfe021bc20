/*
 * Describes one downloaded or queued audio or video item as a Serializable value: the constructor
 * fills most fields at once, setters change them as the download moves on, and getters read them
 * back. isDownLoad holds one of the five status constants and dataType one of the two kind
 * constants; the two groups share numbers, so 0 means DOWNLOADING in one field and AUDIO in the
 * other. Only getProgress, getAd and getLogo change what they return; every other accessor passes
 * its field straight through.
 */
package com.dorvidex.taoke.Bean;

import java.io.Serializable;

/**
 * 下载的类
 */

public class DownLoadTwoTKBean implements Serializable {

    // 音频文件
    public static final int AUDIO     = 0;
    // 视频文件
    public static final int VIDEO     = 1;

    // 下载状态
    // 正在下载
    public static final int DOWNLOADING    = 0;
    // 下载完成
    public static final int DOWNLOAD_FINISH = 1;
    // 等待下载
    public static final int DOWNLOAD_WAIT = 2;
    // 暂停下载
    public static final int DOWNLOAD_PAUSE = 3;
    // 下载出错
    public static final int DOWNLOAD_ERROR = 4;

    // 主键
    private int      _id ;
    // 标题
    private String   title;
    // 课程封面图
    private String   cover;
    // 课件ID
    private String   classID;
    // 视频ID
    private String   videoID;
    // 文件大小
    private String   size;
    // 下载进度
    private int      downProgress;
    // 已下载的文件大小
    private long     progress;
    // 下载状态
    private int      isDownLoad;
    // 文件保存的路径
    private String   savePath;
    // 数据类别 音频还是视频
    private int      dataType;

    private String belongTo;
    /**
     * ad and logo may be null; their getters return "0" in that case, while toString prints the
     * raw null.
     */
    private String ad;
    private String logo;
    // 课件ID
    private String   kjID;

    /**
     * Sets every field except downProgress, which keeps its default 0 until setDownProgress is
     * called; a negative progress is stored as given and only hidden by getProgress.
     */
    public DownLoadTwoTKBean(int _id, String title, String cover, String classID, String videoID, String size,
                             long progress, int isDownLoad, String savePath, int dataType, String belongTo, String ad, String logo,
                             String kjID) {
        this._id = _id;
        this.title = title;
        this.cover = cover;
        this.classID = classID;
        this.videoID = videoID;
        this.size = size;
        this.progress = progress;
        this.isDownLoad = isDownLoad;
        this.savePath = savePath;
        this.dataType = dataType;
        this.belongTo = belongTo;
        this.ad = ad;
        this.logo = logo;
        this.kjID = kjID;
    }


    public int get_id() {
        return _id;
    }


    public void set_id(int _id) {
        this._id = _id;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getCover() {
        return cover;
    }


    public void setCover(String cover) {
        this.cover = cover;
    }


    public String getClassID() {
        return classID;
    }


    public void setClassID(String classID) {
        this.classID = classID;
    }


    public String getVideoID() {
        return videoID;
    }


    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }


    public String getSize() {
        return size;
    }


    public void setSize(String size) {
        this.size = size;
    }


    public long getProgress() {
        // Clamps a negative stored value to 0, e.g. -1 reads as 0 and 2048 reads as 2048;
        // setProgress still keeps the raw value, and toString shows it.
        if (progress < 0) {
            return 0;
        }
        return progress;
    }


    public void setProgress(long progress) {
        this.progress = progress;
    }


    /**
     * Returns the raw status; nothing here checks that it is one of 0 to 4.
     */
    public int getIsDownLoad() {
        return isDownLoad;
    }


    public void setIsDownLoad(int isDownLoad) {
        this.isDownLoad = isDownLoad;
    }


    public int getDownProgress() {
        return downProgress;
    }


    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }


    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getAd() {
        // Only null is replaced by "0"; an empty or any other string is returned unchanged.
        return ad == null ? "0" : ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getLogo() {
        return logo == null ? "0" : logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getKjID() {
        return kjID;
    }

    public void setKjID(String kjID) {
        this.kjID = kjID;
    }

    @Override
    public String toString() {
        // Prints the fields themselves, not the getters, so it can show a negative progress or a
        // null ad and logo that the getters would report as 0 or "0".
        return "DownLoadTwoTKBean{" +
                "_id=" + _id +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", classID='" + classID + '\'' +
                ", videoID='" + videoID + '\'' +
                ", size='" + size + '\'' +
                ", downProgress=" + downProgress +
                ", progress=" + progress +
                ", isDownLoad=" + isDownLoad +
                ", savePath='" + savePath + '\'' +
                ", dataType=" + dataType +
                ", belongTo='" + belongTo + '\'' +
                ", ad='" + ad + '\'' +
                ", logo='" + logo + '\'' +
                ", kjID='" + kjID + '\'' +
                '}';
    }
}

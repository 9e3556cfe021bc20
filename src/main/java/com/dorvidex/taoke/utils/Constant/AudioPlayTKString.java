/*
 * Shared string constants: an action name, keys for passing an audio id and play time, prepared
 * and complete markers, and keys for passing video id, courseware id and cover to the home video
 * lesson page.
 */
package com.dorvidex.taoke.utils.Constant;

/**
 * @description 音频播放常量
 */

public class AudioPlayTKString {
    public static final String UPDATE_ACTION = "com.dorvidex.xueyuan.updatetime";    //更新动作

    public static final String AudioID = "audioid";
    public static final String AudioPlayTime = "audioplaytime";

    public static final String OnPrepared = "onprepared";
    public static final String OnComplete = "oncomplete";

    public static final String HOME_CENTER_VIDEO_ID = "home_center_video_id";      //首页视频教课页传递id Key

    public static final String HOME_CENTER_CLASS_ID = "home_center_class_id";      //首页视频教课页传递课件id Key

    public static final String HOME_CENTER_VIDEO_COVER = "home_center_video_cover";      //首页视频教课页传递视频封面 Key

}

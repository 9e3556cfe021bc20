/*
 * Two playback kinds a player can be in: video or audio only.
 */
package com.dorvidex.taoke.utils.ali.dialog;

/**
 * 播放方式：视频、音频
 */
public enum YxsTKPlayState {
    Video, Audio
}

/*
 * Two player screen modes, which ViewAction.setScreenModeStatus passes to overlay controls.
 */
package com.dorvidex.taoke.utils.ali.dialog;

/**
 * 播放器屏幕模式：小屏、全屏
 */
public enum AliyunScreenTKMode {
    Small, Full
}

/*
 * Shared contract for player overlay controls: reset, show, hide for a reason, and follow the
 * screen mode.
 */
package com.dorvidex.taoke.utils.ali.interfaces;

import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode;

/**
 * 播放器上层控件的共同动作
 */
public interface ViewAction {
    /**
     * 隐藏方式：普通隐藏、锁屏隐藏
     */
    enum HideType {
        Normal, Lock
    }

    void reset();

    void show();

    void hide(HideType type);

    void setScreenModeStatus(AliyunScreenTKMode mode);
}

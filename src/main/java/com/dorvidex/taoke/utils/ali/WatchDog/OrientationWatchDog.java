/*
 * Wraps a given OrientationEventListener. startWatch enables it only when the device can sense
 * orientation, and stopWatch disables it. After destroy, both calls do nothing.
 */
package com.dorvidex.taoke.utils.ali.WatchDog;

import android.view.OrientationEventListener;

/**
 * 屏幕方向监听（开关与释放）
 */
public class OrientationWatchDog {
    private OrientationEventListener mListener;

    public OrientationWatchDog(OrientationEventListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mListener != null && mListener.canDetectOrientation()) mListener.enable();
    }

    public void stopWatch() {
        if (mListener != null) mListener.disable();
    }

    public void destroy() {
        stopWatch();
        mListener = null;
    }
}

package com.example.baseutils.utils;

import com.example.baseutils.BaseUtils;

/**
 * 定位：取一次位置交给回调
 * The location device (a Baidu location SDK) is not available here. This stand-in reports one
 * "no fix" result (0.0, 0.0) on the main thread after start(), so the callers' flow runs.
 */
public class BDLocationUtils {

    private static BDLocationUtils mLocationUtils;

    private PositionSucc mListener;

    public static BDLocationUtils getInstence() {
        if (mLocationUtils == null) {
            mLocationUtils = new BDLocationUtils();
        }
        return mLocationUtils;
    }

    public BDLocationUtils onCreate(PositionSucc listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        final PositionSucc listener = mListener;
        if (listener != null) {
            BaseUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.succ(0.0, 0.0);
                }
            });
        }
    }

    /**
     * 定位成功回调：先经度后纬度（longitude, latitude）
     */
    public interface PositionSucc {
        void succ(double longitude, double latitude);
    }
}

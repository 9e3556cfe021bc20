package com.example.baseutils.utils;

import com.example.baseutils.BaseUtils;

/**
 * 定位：取一次位置交给回调
 * The location device (a Baidu location SDK) is not available here. This stand-in reports one
 * "no fix" result (0.0, 0.0) on the main thread after start(), so the callers' flow runs; a test may set
 * FIX to stand for the device's position (latitude, longitude).
 */
public class BDLocationUtils {

    private static BDLocationUtils mLocationUtils;

    private PositionSucc mListener;

    public static double[] FIX = {0.0, 0.0};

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
                    listener.succ(FIX[0], FIX[1]);
                }
            });
        }
    }

    /**
     * 定位成功回调：先纬度后经度（latitude, longitude），如扫码与签到的调用处所取
     */
    public interface PositionSucc {
        void succ(double latitude, double longitude);
    }
}

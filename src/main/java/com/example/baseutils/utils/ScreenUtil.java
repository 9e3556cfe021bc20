/*
 * Returns the current screen width in pixels from the display metrics.
 */
package com.example.baseutils.utils;

import android.content.Context;

/**
 * 屏幕工具
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

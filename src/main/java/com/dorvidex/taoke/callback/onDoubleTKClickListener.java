/*
 * Drops any click that arrives 500 ms or less after the last accepted click, and passes the rest
 * to onDoubleClick.
 */
package com.dorvidex.taoke.callback;

import android.view.View;

/**
 * 防止快速重复点击的点击监听：两次点击间隔不足 MIN_CLICK_DELAY_TIME 毫秒时，第二次点击被忽略
 */
public abstract class onDoubleTKClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks update lastClickTime. For example, clicks at 1000, 1300 and 1600 ms
        // are passed, dropped and passed.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onDoubleClick(v);
        }
    }

    protected abstract void onDoubleClick(View v);
}

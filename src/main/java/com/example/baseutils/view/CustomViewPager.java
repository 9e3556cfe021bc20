/*
 * A LazyViewPager that ignores touch input, so swipes never change the page, while setCurrentItem
 * from code still does.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页面 ViewPager：不能左右滑动，只通过底部 Tab 切换
 */
public class CustomViewPager extends LazyViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false here and in onTouchEvent means touches are neither intercepted nor consumed
     * by the pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

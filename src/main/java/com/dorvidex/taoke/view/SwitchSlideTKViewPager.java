/*
 * While noScroll is set, both touch methods return false before reaching ViewPager, so the pager
 * neither intercepts touches from its children nor reacts to swipes. setCurrentItem still changes
 * pages.
 */
package com.dorvidex.taoke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的ViewPager，关闭后只能通过代码切页
 */
public class SwitchSlideTKViewPager extends ViewPager {
    private boolean noScroll = false;

    public SwitchSlideTKViewPager(Context context) {
        super(context);
    }

    public SwitchSlideTKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true turns swiping off, false turns it on.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}

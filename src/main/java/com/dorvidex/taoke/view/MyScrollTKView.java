/*
 * A ScrollView that, on every intercept check, asks its fourth ancestor not to intercept touch
 * events if that ancestor is a NestedScrollView, then keeps the normal ScrollView interception.
 */
package com.dorvidex.taoke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * 嵌套在NestedScrollView中竖直滚动时，禁止外层NestedScrollView拦截触摸事件
 */

public class MyScrollTKView extends ScrollView {
    public MyScrollTKView(Context context) {
        super(context);
    }

    public MyScrollTKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollTKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Assumes at least four parent levels; getParent() returns null at the top, so shallower
        // nesting throws here.
        if (getParent().getParent().getParent().getParent() instanceof NestedScrollView) {
            getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * A ViewPager that keeps one listener registered through its own setOnPageChangeListener, removing
 * the previous one before adding the new one.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager，页面的懒加载由页面本身（LazyLoadFragment）完成。
 * 使用自己的 OnPageChangeListener，setOnPageChangeListener 会替换上一次设置的监听
 */
public class LazyViewPager extends ViewPager {

    private OnPageChangeListener mListener;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload is chosen only for arguments typed as LazyViewPager.OnPageChangeListener.
     * Passing null just removes the current listener.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (mListener != null) {
            removeOnPageChangeListener(mListener);
        }
        mListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}

/*
 * A NestedScrollView that reports scroll offsets to one optional listener and decides for each
 * drag whether to take the gesture. onInterceptTouchEvent records where a touch starts, then on
 * movement compares horizontal and vertical travel. The needScroll flag, set by callers through
 * setNeedScroll, can turn interception off altogether so that nested content scrolls instead.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可判断滑动方向的 NestedScrollView：回调滚动位置；横向拖动交给子控件（如 ViewPager）；
 * needScroll 为 false 时自身不再拦截滑动，由内部列表接管（Tab 悬停）
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private ScrollViewListener scrollViewListener;
    private boolean needScroll = true;
    private float downX;
    private float downY;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public boolean getNeedScroll() {
        return needScroll;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On down, super still runs so the scroll view records its own starting point, but false
        // is returned so the child receives the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Mostly sideways drags stay with children: 30 px across and 10 px down gives 30 >
                // 10, so no interception.
                if (!needScroll || Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Other actions, and vertical moves while needScroll is true, use NestedScrollView's own
        // decision.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(JudgeNestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}

/*
 * A touch layer that feeds every touch event to a GestureDetector and maps scrolls to one of three
 * drag kinds, plus single and double taps. The kind is fixed on the first scroll of a drag and
 * kept in mDirection. When onTouchEvent sees ACTION_UP or ACTION_CANCEL, it reports onGestureEnd
 * and resets mDirection. While the lock flag is set, scrolls and double taps are ignored.
 */
package com.dorvidex.taoke.utils.ali.dialog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 覆盖在播放画面上的手势层：横向滑动（进度）、左侧竖滑（亮度）、右侧竖滑（音量）、单击、双击
 */
public class GestureViewTK extends View {

    /**
     * Each distance callback gets the start coordinate of the drag and the current one.
     */
    public interface GestureListener {
        void onHorizontalDistance(float startX, float distance);

        void onLeftVerticalDistance(float startY, float distance);

        void onRightVerticalDistance(float startY, float distance);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }

    /**
     * These are the values of mDirection. NONE also means no drag has been recognised yet in the
     * current touch sequence.
     */
    private static final int NONE = 0, HORIZONTAL = 1, LEFT_VERTICAL = 2, RIGHT_VERTICAL = 3;

    private GestureListener mListener;
    private boolean isLocked = false;
    private int mDirection = NONE;
    private final GestureDetector mDetector;

    public GestureViewTK(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector deliver the later scroll and tap
                // callbacks for this sequence.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector waits out the double-tap timeout before calling this, so a double
                // tap does not also fire a single tap.
                if (mListener != null) mListener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null && !isLocked) mListener.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector missed the down event. Returning false then
                // leaves the event to super.onTouchEvent.
                if (mListener == null || isLocked || e1 == null) return false;
                // The direction is fixed by the first movement of a drag.
                if (mDirection == NONE) {
                    // distanceX and distanceY are the last step's deltas, and a tie counts as
                    // horizontal. A vertical drag is split at the view's horizontal middle using
                    // its start point, so with width 1080 a start at x 400 gives LEFT_VERTICAL.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mDirection = HORIZONTAL;
                    } else if (e1.getX() < getWidth() / 2f) {
                        mDirection = LEFT_VERTICAL;
                    } else {
                        mDirection = RIGHT_VERTICAL;
                    }
                }
                if (mDirection == HORIZONTAL) {
                    // The listener gets absolute positions and not the step delta, so it computes
                    // the total drag itself.
                    mListener.onHorizontalDistance(e1.getX(), e2.getX());
                } else if (mDirection == LEFT_VERTICAL) {
                    mListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                } else {
                    mListener.onRightVerticalDistance(e1.getY(), e2.getY());
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        mListener = listener;
    }

    /**
     * While locked only single taps get through.
     */
    public void setScreenLockStatus(boolean locked) {
        isLocked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // onGestureEnd fires only after a recognised drag, so a plain tap never reports a
            // gesture end.
            if (mDirection != NONE && mListener != null) {
                mListener.onGestureEnd();
            }
            mDirection = NONE;
        }
        // super.onTouchEvent runs only when the detector did not take the event.
        return handled || super.onTouchEvent(event);
    }
}

/*
 * Draws a grey ring with a progress arc over it that starts at the top and grows during an
 * Animation. setProgressNum takes progressNum / maxNum, capped at 1. Each animation frame sets
 * sweepAngle to that fraction of 360 times the interpolated time, then invalidates so onDraw
 * paints it. On each frame an optional listener can supply text for the bound TextView and
 * recolour the progress paint. Every frame reads maxNum and the listener, so set them before
 * setProgressNum.
 */
package com.dorvidex.taoke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * 环形进度（成绩报告的得分圆环），动画过程中由监听决定文字与进度颜色
 */
public class CircleBarTKView extends View {

    public interface OnAnimationListener {
        /**
         * Text for the bound TextView at this point of the animation.
         */
        String howToChangeText(float interpolatedTime, float updateNum, float maxNum);

        /**
         * Lets the caller recolour the progress paint at this point of the animation.
         */
        void howTiChangeProgressColor(Paint paint, float interpolatedTime, float updateNum, float maxNum);
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private TextView mTextView;
    private OnAnimationListener mListener;
    /**
     * The denominator of the progress fraction. A value of zero or less draws no arc.
     */
    private float maxNum = 100f;
    /**
     * The current arc length in degrees, from 0 to 360, written only by the running animation.
     */
    private float sweepAngle = 0f;

    public CircleBarTKView(Context context) {
        this(context, null);
    }

    public CircleBarTKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(20f);
        mBgPaint.setColor(Color.parseColor("#EEEEEE"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(20f);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#F64C0F"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the 20px stroke inside the view, so a 200x200 view
        // gets the rect from 10 to 190.
        float half = mBgPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // -90 degrees is the top of the circle, and the sweep runs clockwise.
        canvas.drawArc(mRect, -90, sweepAngle, false, mProgressPaint);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        mListener = listener;
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Animates the ring from 0 to progressNum / maxNum of the circle over durationMs.
     */
    public void setProgressNum(float progressNum, int durationMs) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, progressNum 75 with maxNum 100 gives 0.75, so at interpolatedTime
                // 0.5 the sweep is 135 degrees. A value above the maximum is capped to a full
                // circle.
                float ratio = maxNum > 0 ? Math.min(progressNum / maxNum, 1f) : 0f;
                sweepAngle = 360f * ratio * interpolatedTime;
                if (mListener != null) {
                    if (mTextView != null) {
                        // The text is set only when both a listener and a TextView are present.
                        // Without a listener, the TextView is left unchanged.
                        mTextView.setText(mListener.howToChangeText(interpolatedTime, progressNum, maxNum));
                    }
                    mListener.howTiChangeProgressColor(mProgressPaint, interpolatedTime, progressNum, maxNum);
                }
                invalidate();
            }
        };
        animation.setDuration(durationMs);
        // startAnimation replaces any running animation, so a second call restarts the ring from
        // 0.
        startAnimation(animation);
    }
}

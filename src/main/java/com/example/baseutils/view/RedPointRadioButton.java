/*
 * A radio button that draws a small red dot near its top after haveMessage, until noMessage clears
 * it. Both methods set a flag and invalidate so that onDraw repaints.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 右上角可显示小红点的 RadioButton（有新消息时）
 */
public class RedPointRadioButton extends AppCompatRadioButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHaveMessage = false;

    public RedPointRadioButton(Context context) {
        super(context);
    }

    public RedPointRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void haveMessage() {
        mHaveMessage = true;
        invalidate();
    }

    public void noMessage() {
        mHaveMessage = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHaveMessage) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            mPaint.setColor(Color.RED);
            // Next to the top-right corner of the icon above the text, or of the button itself.
            Drawable top = getCompoundDrawables()[1];
            // With a centred top icon, (width + icon width) / 2 is the icon's right edge: width
            // 200 and icon 60 give 130. Without an icon the dot sits two radii in from the right.
            float cx = top != null ? (getWidth() + top.getBounds().width()) / 2f : getWidth() - radius * 2;
            // The radius is 4dp, and the centre sits two radii below the top padding.
            canvas.drawCircle(cx, getPaddingTop() + radius * 2, radius, mPaint);
        }
    }
}

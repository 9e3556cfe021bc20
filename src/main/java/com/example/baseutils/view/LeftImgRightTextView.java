/*
 * A horizontal, vertically centered row built in code from an image view and a text view, filled
 * from the standard src and text attributes of the layout tag. haveNewMessage and noMessage set a
 * flag and redraw. dispatchDraw then paints a red dot on the image's top-right corner while the
 * flag is set.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 左图右文，XML 中可用 android:src 和 android:text
 */
public class LeftImgRightTextView extends LinearLayout {

    public ImageView img_left;

    public TextView tv_text;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHaveMessage = false;

    public LeftImgRightTextView(Context context) {
        this(context, null);
    }

    public LeftImgRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        img_left = new ImageView(context);
        tv_text = new TextView(context);
        // 8dp of left padding separates the text from the image; at density 3 this is 24 px.
        tv_text.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(img_left);
        addView(tv_text);
        // Attribute ids must be in ascending order: src < text.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        // A missing attribute, or null attrs from the one-argument constructor, yields null,
        // leaving the image empty and the text blank.
        img_left.setImageDrawable(ta.getDrawable(0));
        tv_text.setText(ta.getText(1));
        ta.recycle();
    }

    /** 图标右上角显示小红点（有新消息） */
    public void haveNewMessage() {
        mHaveMessage = true;
        invalidate();
    }

    public void noMessage() {
        mHaveMessage = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dot is painted after the children, so it sits over the image. Its centre is on the
        // image's right edge, one radius below its top: radius 8 px at density 2.
        super.dispatchDraw(canvas);
        if (mHaveMessage) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            mPaint.setColor(Color.RED);
            canvas.drawCircle(img_left.getRight(), img_left.getTop() + radius, radius, mPaint);
        }
    }
}

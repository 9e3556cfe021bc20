/*
 * A freehand drawing pad. Touches are added to one Path, which onDraw strokes with a round 8px
 * black pen. isSign reports whether any movement has been drawn, and getmBitmap draws the same
 * path onto a new transparent bitmap. clear empties the path and resets the flag together.
 */
package com.dorvidex.taoke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板
 */
public class SignatureTKView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean isSign = false;

    public SignatureTKView(Context context) {
        this(context, null);
    }

    public SignatureTKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new stroke in the same path. Returning true keeps the later
                // move events coming to this view.
                mPath.moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                // A tap without movement does not set the flag, so a tap alone does not count as a
                // signature.
                isSign = true;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * true once something has been drawn since the last clear.
     */
    public boolean isSign() {
        return isSign;
    }

    /**
     * The signature on a transparent bitmap of the view's size.
     */
    public Bitmap getmBitmap() {
        // The 1-pixel minimum gives createBitmap a valid size before layout. Only the path is
        // drawn, not the view background.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPath(mPath, mPaint);
        return bitmap;
    }

    public void clear() {
        mPath.reset();
        isSign = false;
        invalidate();
    }
}

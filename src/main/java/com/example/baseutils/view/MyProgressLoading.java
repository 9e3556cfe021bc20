/*
 * A modal loading dialog whose content is built in code: a spinner over a white caption on a
 * rounded, translucent dark panel. showD resets the caption and shows the dialog unless its
 * activity is finishing. A custom caption from setText therefore has to be set after showD.
 */
package com.example.baseutils.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框（转圈 + 文字）
 */
public class MyProgressLoading extends Dialog {

    private static final String DEFAULT_TEXT = "加载中...";

    private final Context mContext;

    private final TextView mText;

    public MyProgressLoading(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Sizes are in dp scaled by density: 20dp of padding, half of that above the caption, and
        // 8dp corners.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setPadding(0, padding / 2, 0, 0);
        mText.setText(DEFAULT_TEXT);
        layout.addView(mText);
        setContentView(layout);
        // Touches outside the dialog do not dismiss it; cancelling with back stays at the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示（恢复默认文字）；页面正在关闭时不显示
     */
    public void showD() {
        // Only an Activity context can be checked for finishing; with any other context the dialog
        // shows without this check.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mText.setText(DEFAULT_TEXT);
        // Calling showD again while the dialog is showing only resets the caption.
        if (!isShowing()) {
            show();
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }
}

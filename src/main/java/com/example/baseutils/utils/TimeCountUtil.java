/*
 * CountDownTimer for a verification-code button. After start(), each tick disables the button and
 * shows the whole seconds left. The finish restores the text captured in the constructor.
 */
package com.example.baseutils.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class TimeCountUtil extends CountDownTimer {

    private final Activity mActivity;
    private final TextView mButton;
    private final CharSequence mText;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Cancelling stops further ticks and onFinish, so a closing activity's button is not
        // touched.
        if (mActivity.isFinishing()) {
            cancel();
            return;
        }
        mButton.setEnabled(false);
        // Integer division drops the fraction: 59,500 ms shows "59s".
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}

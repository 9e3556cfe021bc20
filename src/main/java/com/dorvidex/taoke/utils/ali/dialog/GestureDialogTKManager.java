/*
 * Shows small centred popups with the seek target, brightness or volume while a drag runs, and
 * turns the drag into a clamped value. Each show call builds its PopupWindow once. When a new drag
 * starts (the popup is not yet showing), the show call also snapshots the starting value. The
 * matching update call offsets that snapshot by the drag and writes the text. dismissSeekDialog
 * also hands back the final position, so the caller can seek once at the end of the drag.
 */
package com.dorvidex.taoke.utils.ali.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 手势操作时居中显示的进度、亮度、音量提示
 */
public class GestureDialogTKManager {
    private final Activity mActivity;
    private PopupWindow mSeekDialog, mBrightnessDialog, mVolumeDialog;
    /**
     * -1 means no drag-chosen position, and dismissSeekDialog resets the field to it.
     */
    private int mSeekPosition = -1;
    private int mInitBrightness, mBrightness;
    private int mInitVolume, mVolume;

    public GestureDialogTKManager(Activity activity) {
        mActivity = activity;
    }

    private PopupWindow showDialog(PopupWindow dialog, View parent) {
        if (dialog == null) {
            TextView text = new TextView(mActivity);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x99000000);
            text.setGravity(Gravity.CENTER);
            text.setPadding(30, 20, 30, 20);
            // The TextView stays the popup's content for its whole life, and the cast in setText
            // relies on that.
            dialog = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent not yet attached to a window has no token, so showing is skipped and the popup
        // is only kept.
        if (!dialog.isShowing() && parent.getWindowToken() != null) {
            dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        return dialog;
    }

    private void setText(PopupWindow dialog, String text) {
        if (dialog != null) ((TextView) dialog.getContentView()).setText(text);
    }

    private void dismiss(PopupWindow dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void showSeekDialog(View parent, int position) {
        // Only the first call of a drag stores the start position. Later calls keep the value that
        // updateSeekDialog wrote.
        if (mSeekDialog == null || !mSeekDialog.isShowing()) mSeekPosition = position;
        mSeekDialog = showDialog(mSeekDialog, parent);
    }

    /**
     * The target is current + seekPoint, kept within 0..duration.
     */
    public void updateSeekDialog(long duration, long current, long seekPoint) {
        // For example, duration 60000, current 55000 and seekPoint 10000 give 60000, while
        // seekPoint -70000 gives 0.
        long target = Math.max(0, Math.min(duration, current + seekPoint));
        mSeekPosition = (int) target;
        setText(mSeekDialog, TimeFormaterTK.formatMs(target) + " / " + TimeFormaterTK.formatMs(duration));
    }

    /**
     * Returns the position chosen by the drag, or -1 when no seek dialog was shown.
     */
    public int dismissSeekDialog() {
        int position = -1;
        if (mSeekDialog != null && mSeekDialog.isShowing()) {
            position = mSeekPosition;
            mSeekDialog.dismiss();
        }
        mSeekPosition = -1;
        return position;
    }

    public void showBrightnessDialog(View parent) {
        if (mBrightnessDialog == null || !mBrightnessDialog.isShowing()) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // A negative screenBrightness means the window follows the system setting, so 50 is
            // assumed. Otherwise the 0..1 value becomes a percent, so 0.8 gives 80.
            mInitBrightness = params.screenBrightness < 0 ? 50 : (int) (params.screenBrightness * 100);
            mBrightness = mInitBrightness;
        }
        mBrightnessDialog = showDialog(mBrightnessDialog, parent);
    }

    /**
     * percent is the drag in percent of the view height, downwards positive, so dragging up
     * brightens. Returns the new brightness 0..100.
     */
    public int updateBrightnessDialog(int percent) {
        // For example, a start of 50 with a 20 percent drag down gives 30. A 70 percent drag up
        // (percent -70) gives 120, which is clamped to 100.
        mBrightness = Math.max(0, Math.min(100, mInitBrightness - percent));
        setText(mBrightnessDialog, "亮度 " + mBrightness + "%");
        return mBrightness;
    }

    public void showVolumeDialog(View parent, int current) {
        if (mVolumeDialog == null || !mVolumeDialog.isShowing()) {
            // The snapshot is taken only at the start of a drag, as for brightness.
            mInitVolume = current;
            mVolume = current;
        }
        mVolumeDialog = showDialog(mVolumeDialog, parent);
    }

    /**
     * Same direction as the brightness: dragging up raises the volume. Returns 0..100.
     */
    public int updateVolumeDialog(int percent) {
        mVolume = Math.max(0, Math.min(100, mInitVolume - percent));
        setText(mVolumeDialog, "音量 " + mVolume + "%");
        return mVolume;
    }

    /**
     * These dismiss calls return nothing, because each update call has already returned the latest
     * value.
     */
    public void dismissBrightnessDialog() {
        dismiss(mBrightnessDialog);
    }

    public void dismissVolumeDialog() {
        dismiss(mVolumeDialog);
    }
}

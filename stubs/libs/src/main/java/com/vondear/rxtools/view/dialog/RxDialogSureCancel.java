// Stand-in for RxTools 1.x (not served here): title, content and cancel/sure buttons.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSureCancel extends RxDialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;
    private final TextView cancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        titleView = addText(root, "");
        contentView = addText(root, "");
        LinearLayout buttons = addButtonRow();
        cancelView = addText(buttons, "取消");
        sureView = addText(buttons, "确定");
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSureView() {
        return sureView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setSure(String sure) {
        sureView.setText(sure);
    }

    public void setCancel(String cancel) {
        cancelView.setText(cancel);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}

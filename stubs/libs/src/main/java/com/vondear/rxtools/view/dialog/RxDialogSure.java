// Stand-in for RxTools 1.x (not served here): title, content and one sure button.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class RxDialogSure extends RxDialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;

    public RxDialogSure(Context context) {
        super(context);
        titleView = addText(root, "");
        contentView = addText(root, "");
        sureView = addText(addButtonRow(), "确定");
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

    public void setSureListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }
}

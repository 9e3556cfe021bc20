// Stand-in for RxTools 1.x (not served here): an input field with cancel/sure buttons that call
// the OnDialogClickListener.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogEditSureCancel extends RxDialog {
    public interface OnDialogClickListener {
        void Sure();

        void Cancel();
    }

    private final EditText editText;
    private final TextView sureView;
    private final TextView cancelView;

    public RxDialogEditSureCancel(Context context) {
        super(context);
        editText = new EditText(context);
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = addButtonRow();
        cancelView = addText(buttons, "取消");
        sureView = addText(buttons, "确定");
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        sureView.setOnClickListener(v -> listener.Sure());
        cancelView.setOnClickListener(v -> listener.Cancel());
    }
}

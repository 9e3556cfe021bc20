/*
 * Provides a full-width comment composer dialog pinned to the bottom of the screen, with an edit
 * box, cancel and post buttons, a length counter and an optional checkbox. Views are only inflated
 * in onCreate, which the first show() triggers, so methods that touch them depend on the dialog
 * having been shown once. Posting hands non-empty text to the listener and clears the box before
 * dismissing. dismiss() stashes any text still in the box into builder, and show() restores it.
 * isShow tracks whether the keyboard is taken to be up, and the back key either hides the keyboard
 * or closes the dialog.
 */
package com.dorvidex.taoke.utils.dialog.CommandDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.onDoubleTKClickListener;

import java.util.Objects;

/**
 * 发送评论的composebar
 */

public class SendCommandTKDialog extends AlertDialog {
    /**
     * Null until onCreate inflates the layout; setText checks for this.
     */
    private BackTKEditText mEdit_commane;
    private TextView tv_cancel, tv_post,tv_length;
    private CheckBox checkBox;
    /**
     * Set true by show(), and false whenever cancel, post or back hides the keyboard.
     */
    private boolean isShow = false;
    /**
     * Obtained once in the constructor and handed to YxsUtils.PackUpInputKey each time the
     * keyboard is hidden.
     */
    private final InputMethodManager mInputKey;
    // 关闭时保存未发送的输入内容，再次显示时恢复
    private StringBuilder builder = new StringBuilder();

    public SendCommandTKDialog(Context context) {
        super(context, R.style.CustomDialog);
        mInputKey = YxsUtils.getInputKeyState(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = View.inflate(getContext(), R.layout.dialog_command, null);
        mEdit_commane = (BackTKEditText) view.findViewById(R.id.Item_Dialog_Edit);
        tv_cancel = (TextView) view.findViewById(R.id.Item_Dialog_Cancel);
        tv_post = (TextView) view.findViewById(R.id.Item_Dialog_Post);
        tv_length = (TextView) view.findViewById(R.id.Item_Dialog_Edit_length);
        checkBox = (CheckBox) view.findViewById(R.id.Item_Dialog_Edit_Public);
        setSendListener();
        initListener();
        setContentView(view);
        // Full width, content height and bottom gravity make the window sit as a strip along the
        // bottom edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);
    }

    private OnSendCommandListener sendListener;

    public void setSendListener() {
        tv_cancel.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                YxsUtils.PackUpInputKey(mInputKey, mEdit_commane);
                isShow = false;
                dismiss();
            }
        });
        tv_post.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                // requireNonNull throws if the edit box reports null text; empty text only shows a
                // toast and leaves the dialog open.
                if (!Objects.requireNonNull(mEdit_commane.getText()).toString().isEmpty()) {
                    // With no listener set, the click does nothing: the text stays and the dialog
                    // remains open.
                    if (sendListener != null) {
                        sendListener.send(mEdit_commane.getText().toString());
                        YxsUtils.PackUpInputKey(mInputKey, mEdit_commane);
                        isShow = false;
                        // The box is cleared before dismiss() so that dismiss stores nothing and
                        // the next show starts empty.
                        mEdit_commane.setText("");
                        dismiss();
                    }
                } else {
                    RxToast.info(UIUtils.getString(R.string.Input_Null));
                }
            }
        });
        mEdit_commane.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against a fixed 200, e.g. 15 characters gives "15/200";
                // this only updates the label.
                tv_length.setText(s.length() + "/" + 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setText(String msg) {
        // Before onCreate the call is ignored, and a non-empty builder later replaces the text in
        // show().
        if (mEdit_commane != null)
            mEdit_commane.setText(msg);
    }

    /**
     * Passing false hides the checkbox (GONE), and passing true makes it visible unless it already
     * is. checkBox exists only after onCreate.
     */
    public void setCheckVisibility(boolean state) {
        if (state && checkBox.getVisibility() == View.VISIBLE) {
            return;
        } else {
            checkBox.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    //获取勾选状态
    public boolean getCheckState() {
        return checkBox.isChecked();
    }

    private void initListener() {
        //Editext获取到焦点 就需要改变 soft
        mEdit_commane.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the alt-focusable flag is cleared and the keyboard is
                // requested as always visible, so the keyboard can appear over this dialog.
                if (hasFocus) {
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        //输入框的返回键回调：键盘显示时先收起键盘，否则关闭对话框
        mEdit_commane.setCallBack(new BackTKEditText.PressBackCallBack() {
            @Override
            public void callBack() {
                if (isShow) {
                    YxsUtils.PackUpInputKey(mInputKey, mEdit_commane);
                    isShow = false;
                } else {
                    dismiss();
                }
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Example: type "hi" and press cancel, and builder becomes "hi"; after a successful post
        // the box is already empty, so builder is cleared.
        if (mEdit_commane != null && !mEdit_commane.getText().toString().isEmpty()) {
            builder.delete(0, builder.length());
            builder.append(mEdit_commane.getText().toString());
        } else {
            builder.delete(0, builder.length());
        }
    }

    @Override
    public void show() {
        // super.show() runs first because it runs onCreate on the first call, which creates
        // mEdit_commane.
        super.show();
        mEdit_commane.setFocusable(true);
        mEdit_commane.setFocusableInTouchMode(true);
        mEdit_commane.requestFocus();
        isShow = true;
        // Restores the stashed text and puts the cursor after it, e.g. "hi" gives selection 2.
        if (builder.length() > 0) {
            mEdit_commane.setText(builder.toString());
            mEdit_commane.setSelection(builder.length());
        }
    }

    public void setSendListener(OnSendCommandListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Lets callers correct the keyboard flag, which decides whether the next back press hides the
     * keyboard or dismisses.
     */
    public void setIsShow(boolean show) {
        isShow = show;
    }

    /**
     * Receives the typed text on post; it is never called with empty text.
     */
    public interface OnSendCommandListener {
        public void send(String msg);
    }
}

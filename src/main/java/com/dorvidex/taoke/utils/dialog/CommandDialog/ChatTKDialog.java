/*
 * A full-width comment input dialog anchored to the bottom. Its views are built in onCreate, which
 * runs on the first show. Send needs non-empty text and a registered listener; then it hands the
 * text over, hides the keyboard, clears the field and dismisses. The back key, caught by
 * BackTKEditText, first hides the keyboard and then dismisses, tracked by isShow. dismiss saves
 * unsent text into builder, and show puts it back.
 */
package com.dorvidex.taoke.utils.dialog.CommandDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.onDoubleTKClickListener;

import java.util.Objects;

public class ChatTKDialog extends AlertDialog {

    private BackTKEditText mEdit_comment;
    private TextView tv_post;
    /**
     * Obtained once from YxsUtils and passed to PackUpInputKey whenever the keyboard must be
     * hidden.
     */
    private final InputMethodManager mInputKey;
    /**
     * True from show until the keyboard is hidden by a send or a back press; it decides what the
     * next back press does.
     */
    private boolean isShow = false;

    public ChatTKDialog(Context context) {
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
        View views = View.inflate(getContext(), R.layout.dialog_command, null);
        mEdit_comment = views.findViewById(R.id.Dialog_Chat_Edit);
        tv_post = views.findViewById(R.id.Dialog_Chat_Send);
        setSendListener();
        initListener();
        setContentView(views);
        // The window is set to full width, wrap-content height and bottom gravity after
        // setContentView.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
    }

    public void setSendListener() {
        tv_post.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                // Empty text shows a toast and returns, so nothing is sent and the dialog stays
                // open.
                if (Objects.requireNonNull(mEdit_comment.getText()).toString().isEmpty()) {
                    RxToast.info(UIUtils.getString(R.string.Input_Null));
                    return;
                }
                // Without a listener a non-empty send does nothing, and the text stays in the
                // field.
                if (sendListener != null) {
                    sendListener.send(mEdit_comment.getText().toString());
                    YxsUtils.PackUpInputKey(mInputKey, mEdit_comment);
                    isShow = false;
                    // Clearing before dismiss means dismiss sees empty text and empties builder,
                    // so sent text is not restored on the next show.
                    mEdit_comment.setText("");
                    dismiss();
                }
            }
        });
    }

    public void setText(String content) {
        // Before the first show, onCreate has not bound the field yet, so the call has no effect.
        if (mEdit_comment != null) {
            mEdit_comment.setText(content);
        }
    }

    //文本框拦截返回键
    private void initListener() {
        mEdit_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clears FLAG_ALT_FOCUSABLE_IM so the window can take keyboard input, and asks
                    // for the keyboard to stay visible whenever the field gains focus.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mEdit_comment.setCallBack(new BackTKEditText.PressBackCallBack() {
            @Override
            public void callBack() {
                // First back press: if the keyboard is up, hide it. The next press, with isShow
                // false, dismisses.
                if (isShow) {
                    YxsUtils.PackUpInputKey(mInputKey, mEdit_comment);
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
        // mEdit_comment is null if the dialog was never shown, and then builder is just emptied.
        if (mEdit_comment != null && !mEdit_comment.getText().toString().isEmpty()) {
            builder.delete(0, builder.length());
            builder.append(mEdit_comment.getText().toString());
        } else {
            builder.delete(0, builder.length());
        }
    }

    /**
     * Holds the unsent draft from one dismiss to the next show.
     */
    private StringBuilder builder = new StringBuilder();

    @Override
    public void show() {
        // Runs first so that on the first show onCreate has bound mEdit_comment before it is used.
        super.show();
        mEdit_comment.setFocusable(true);
        mEdit_comment.setFocusableInTouchMode(true);
        mEdit_comment.requestFocus();
        isShow = true;
        // Puts the draft back with the cursor at its end; an empty draft leaves the field as it
        // is.
        if (builder.length() > 0) {
            mEdit_comment.setText(builder.toString());
            mEdit_comment.setSelection(builder.length());
        }
    }

    private OnSendCommandListener sendListener;

    public void setSendListener(OnSendCommandListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setIsShow(boolean isShow) {
        // Lets a caller correct the keyboard state when it hides the keyboard itself, so the next
        // back press takes the right branch.
        this.isShow = isShow;
    }

    public interface OnSendCommandListener {
        void send(String content);
    }
}

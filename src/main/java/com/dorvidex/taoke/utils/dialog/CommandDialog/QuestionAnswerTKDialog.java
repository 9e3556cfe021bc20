/*
 * An answer input dialog anchored to the bottom. It is built in onCreate on the first show and
 * uses the pop_animation window animation. Submit and back keys work like the chat dialog: the
 * first back press hides the keyboard and the next one dismisses. Submit reads no text; it hides
 * the keyboard and dismisses. Callers learn about show and dismiss through
 * OnQuestionAnswerListener, which is called after the dialog's own show and dismiss work.
 */
package com.dorvidex.taoke.utils.dialog.CommandDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.example.baseutils.utils.YxsUtils;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.onDoubleTKClickListener;

/**
 * 名称：互动答案输入
 */
public class QuestionAnswerTKDialog extends AlertDialog {

    private BackTKEditText mEdit;
    private Button submit;
    /**
     * True from show until a submit or back press hides the keyboard; it chooses between hiding
     * the keyboard and dismissing.
     */
    private boolean isShow = false;
    private final InputMethodManager mInputKey;

    public QuestionAnswerTKDialog(Context context) {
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
        View views = View.inflate(getContext(), R.layout.dialog_question_answer, null);
        mEdit = views.findViewById(R.id.Dialog_Question_Answer_Edit);
        submit = views.findViewById(R.id.submit);
        setSendListener();
        initListener();
        setContentView(views);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window win = getWindow();
        // Sets the window animation style on the current attributes before setAttributes(lp)
        // applies the size and gravity.
        if (win.getAttributes() != null) {
            win.getAttributes().windowAnimations = R.style.pop_animation;
        }
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
    }

    public void setSendListener() {
        submit.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                // Nothing checks or passes on the text here; submit only hides the keyboard and
                // closes.
                YxsUtils.PackUpInputKey(mInputKey, mEdit);
                isShow = false;
                dismiss();
            }
        });
    }

    private void initListener() {
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Lets the window take keyboard input and keeps the keyboard visible while the
                    // field has focus.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mEdit.setCallBack(new BackTKEditText.PressBackCallBack() {
            @Override
            public void callBack() {
                if (isShow) {
                    YxsUtils.PackUpInputKey(mInputKey, mEdit);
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
        // Runs after every call to dismiss, including those from submit and from the second back
        // press.
        if (onListener != null) {
            onListener.dismiss();
        }
    }

    @Override
    public void show() {
        // Runs first so that onCreate has bound mEdit before focus is requested.
        super.show();
        mEdit.setFocusable(true);
        mEdit.setFocusableInTouchMode(true);
        mEdit.requestFocus();
        isShow = true;
        // Called only after the field has focus and isShow is true.
        if (onListener != null) {
            onListener.onShow();
        }
    }

    private OnQuestionAnswerListener onListener;

    public void setListener(OnQuestionAnswerListener onListener) {
        this.onListener = onListener;
    }

    public void setIsShow(boolean isShow) {
        // Lets a caller keep the back-key state in step when it hides the keyboard itself.
        this.isShow = isShow;
    }

    public void setText(String content) {

    }

    public interface OnQuestionAnswerListener {
        void onShow();

        void dismiss();
    }
}

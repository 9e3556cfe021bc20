package com.dorvidex.taoke.utils.dialog.CommandDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BackTKEditText extends AppCompatEditText {

    public BackTKEditText(Context context) {
        super(context);
    }

    public BackTKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keys come here before the input method. Back key events return true and so are consumed
     * here; other keys pass on as usual. The callback fires for the back key on any action
     * except ACTION_UP, including repeats.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (callBack != null) {
                callBack.callBack();
            }
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEventPreIme(event);
    }

    private PressBackCallBack callBack;

    public void setCallBack(PressBackCallBack callBack) {
        this.callBack = callBack;
    }

    interface PressBackCallBack {
        void callBack();
    }

}

/*
 * A Dialog subclass that adds no behaviour: the one-argument constructor uses the yxsdialog theme,
 * and the others pass the theme or the cancel settings straight to Dialog.
 */
package com.dorvidex.taoke.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorvidex.taoke.R;

public class NoBackTKDialog extends Dialog {
    public NoBackTKDialog(Context context) {
        super(context, R.style.yxsdialog);
    }

    public NoBackTKDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected NoBackTKDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}

// Stand-in for RxTools 1.x (not served here): every kind is a plain short Toast on the context
// given to RxTool.init; a null message shows as empty.
package com.vondear.rxtools.view;

import android.widget.Toast;

import com.vondear.rxtools.RxTool;

public class RxToast {
    public static void error(String msg) {
        showToast(msg);
    }

    public static void info(String msg) {
        showToast(msg);
    }

    public static void warning(String msg) {
        showToast(msg);
    }

    public static void success(String msg) {
        showToast(msg);
    }

    public static void normal(String msg) {
        showToast(msg);
    }

    public static void showToast(String msg) {
        Toast.makeText(RxTool.getContext(), msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shared status-bar setup: after BaseCoreActivity's creation, it makes the status bar translucent
 * and transparent, and from API 23 it lays content under the bar with dark icons. Any loading
 * dialog is hidden on pause.
 */
package com.dorvidex.taoke.ui.baseui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.example.baseutils.utils.UIUtils;
import com.dorvidex.taoke.MyApp;
import com.dorvidex.taoke.R;

public abstract class BaseStatusBarActivity extends BaseCoreActivity {
    protected MyApp application;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApp) getApplication();
        // API 19 and up get a translucent status bar; older versions pass false.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        } else {
            setTranslucentStatus(false);
        }
        UIUtils.setStatusBar(this, 1, R.color.transparent);


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // loading is inherited, and a dialog still showing is dismissed when the screen leaves the
        // front.
        if (loading.isShowing()) {
            loading.dismiss();
        }
    }
}

/*
 * Resolves strings, colors, drawables and dimensions through BaseUtils.getContext(), converts dp
 * to pixels, and configures an activity's status bar.
 */
package com.example.baseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.example.baseutils.BaseUtils;

/**
 * 资源与屏幕相关工具类
 */
public class UIUtils {

    public static String getString(int id) {
        return BaseUtils.getContext().getResources().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(BaseUtils.getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseUtils.getContext(), id);
    }

    /**
     * 获取尺寸（像素）
     */
    public static int getDimention(int id) {
        return BaseUtils.getContext().getResources().getDimensionPixelSize(id);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置状态栏
     *
     * @param type  1：透明沉浸式状态栏（内容延伸到状态栏下）  3：状态栏着色并使用黑色图标
     * @param color 状态栏颜色资源
     */
    public static void setStatusBar(Activity activity, int type, int color) {
        Window window = activity.getWindow();
        // The status bar color only shows when the translucent flag is cleared and the window
        // draws system bar backgrounds, so both flags are set before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getColor(color));
        View decor = window.getDecorView();
        if (type == 1) {
            // Type 1 replaces all UI visibility flags, while type 3 ORs its flag onto the existing
            // ones; any other type only sets the color.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (type == 3) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

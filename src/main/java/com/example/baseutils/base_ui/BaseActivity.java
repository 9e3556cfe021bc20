/*
 * A template base activity. onCreate runs a fixed sequence of hooks that subclasses fill in, and
 * onDestroy undoes the registration with BaseUtils. Each screen also gets its own ACache, a
 * loading dialog, and helpers for status bar icon colour, translucent status and a theme check.
 */
package com.example.baseutils.base_ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.R;
import com.example.baseutils.utils.ACache;
import com.example.baseutils.view.MyProgressLoading;

/**
 * Activity基类  子类提供布局文件，并初始化UI、数据和事件
 * 顺序：入栈 -> 状态栏 -> FirstLoad -> setContentView -> initView -> initData -> initListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this at the start of onCreate.
     */
    public AppCompatActivity mActivity;

    public ACache aCache;

    public MyProgressLoading loading;

    protected BaseUtils mBaseUtils = BaseUtils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // 页面栈：SplashTKActivity 与 finishAllActivity 依赖它
        mBaseUtils.addActivity(this);
        aCache = ACache.get(this);
        // The loading dialog is created here but not shown.
        loading = new MyProgressLoading(this, R.style.DialogStyle);
        setTitleBarColor();
        // Subclasses choose the icon colour by overriding setIsNeedBlackStateBar, which defaults
        // to dark icons.
        setStateBarTextColor(setIsNeedBlackStateBar());
        // Runs after the default status bar, so a FirstLoad override can change it again.
        FirstLoad(savedInstanceState);
        // A screen without a layout (MiddleTKActivity: a pass-through page) sets none.
        if (getLayoutResID() != 0) setContentView(getLayoutResID());
        // initView runs after the layout is set, so views can be looked up there.
        initView(savedInstanceState);
        initData();
        initListener();
    }

    /**
     * 最先加载（setContentView 之前）
     */
    protected void FirstLoad(Bundle savedInstanceState) {
    }

    /**
     * 返回一个布局文件id
     */
    public abstract int getLayoutResID();

    /**
     * 初始化UI
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件
     */
    protected abstract void initListener();

    /**
     * 设置状态栏颜色，默认不处理
     */
    protected void setTitleBarColor() {
    }

    /**
     * 状态栏文字是否为黑色
     */
    protected boolean setIsNeedBlackStateBar() {
        // True gives dark status bar icons, which suit light backgrounds.
        return true;
    }

    /**
     * 状态栏文字颜色 true:黑色图标  false:白色图标
     */
    public void setStateBarTextColor(boolean black) {
        // Reading the current flags and changing only the light-status-bar bit keeps any other
        // system UI flags as they were. This flag has effect from API 23.
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (black) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 设置透明状态栏
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    /**
     * 当前主题是否为透明或悬浮窗口（8.0 上这类窗口不能固定屏幕方向）
     */
    protected boolean isTranslucentOrFloating() {
        // Attribute ids must be in ascending order: windowIsFloating < windowIsTranslucent.
        TypedArray ta = obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        // Index 0 is windowIsFloating and index 1 is windowIsTranslucent, in the order of the
        // array. Either one being true gives true.
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        // A TypedArray must be recycled after use.
        ta.recycle();
        return result;
    }

    @Override
    protected void onDestroy() {
        // The activity is removed before super.onDestroy, so it leaves the activity stack before
        // the framework tears it down.
        mBaseUtils.removeActivity(this);
        super.onDestroy();
    }
}

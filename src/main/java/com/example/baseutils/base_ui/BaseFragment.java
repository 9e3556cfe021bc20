/*
 * Base for fragments whose subclasses supply a layout id and three setup hooks. onCreateView
 * inflates the layout once into rootView and returns that same view on later calls. onViewCreated
 * then marks the view ready and runs initView, initData and initListener in that order. isVisible
 * is set by onResume and by a visible hint, and cleared by onPause; canLoadData is the hook called
 * when a visible hint arrives after the view exists.
 */
package com.example.baseutils.base_ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.baseutils.R;
import com.example.baseutils.utils.ACache;
import com.example.baseutils.view.MyProgressLoading;

/**
 * Fragment基类  子类提供布局文件，并初始化UI、数据和事件
 */
public abstract class BaseFragment extends Fragment {
    public boolean isVisible = false; //判断是否显示

    public Activity mActivity;

    public ACache aCache;

    public MyProgressLoading loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // FirstLoad runs before aCache, rootView and loading are set on the first pass, so an
        // override can't rely on them there.
        FirstLoad();
        aCache = ACache.get(mActivity);
        // A fragment's view can be destroyed and recreated while the fragment lives on. The kept
        // rootView is reused then, but it must first leave its old parent, because a view that
        // already has a parent can't be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(provideContentViewId(), container, false);
            // The progress dialog is built only with the first inflation, so it is kept across
            // view recreation together with rootView.
            loading = new MyProgressLoading(mActivity, R.style.DialogStyle);
        } else {
            // 复用已创建的布局，先从原父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public View rootView;

    /**
     * 最先加载
     */
    protected void FirstLoad() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //标志着UI初始化成功
        isViewLoadSucc = true;
        initView(rootView, savedInstanceState);
        initData();
        initListener();


    }

    /**
     * 初始化UI
     *
     * @param view
     */
    public abstract void initView(View view, Bundle savedInstanceState);


    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化事件
     */
    public abstract void initListener();

    /**
     * 设置状态栏颜色
     *
     * @param activity
     */
    public void setStateBarColor(Activity activity) {

    }


    /**
     * 返回一个布局文件id
     *
     * @return
     */
    protected abstract int provideContentViewId();


    protected boolean isViewLoadSucc = false;


    /**
     * 表示是否可以加载数据了
     */
    public void canLoadData() {


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onViewCreated does nothing, and no later call retries it. So
        // canLoadData fires only for hints received once the view exists.
        if (isVisibleToUser && isViewLoadSucc) {
            isVisible = true;
            canLoadData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

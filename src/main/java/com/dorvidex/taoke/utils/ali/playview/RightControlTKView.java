/*
 * A right-side panel that inflates control_right and holds two RecyclerViews: mRecy as a one-row
 * grid and mLandRecy as a vertical list. setAdapter or setVerticalAdapter chooses which one is
 * visible. show toggles the panel with a fade in or out, while hide only fades it out. isShowing
 * records the state that was asked for and changes as soon as an animation starts, not when it
 * ends. setScreenModeStatus sets mRecy's side margins.
 */
package com.dorvidex.taoke.utils.ali.playview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baseutils.utils.UIUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxImageTool;
import com.dorvidex.function.Adapter.BaseRecyAdapter;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode;
import com.dorvidex.taoke.utils.ali.interfaces.ViewAction;

/**
 * 名称：右侧弹出栏
 */
public class RightControlTKView extends RelativeLayout implements ViewAction {
    public RightControlTKView(@NonNull Context context) {
        super(context);
        init();
    }

    public RightControlTKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RightControlTKView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts false whatever visibility the layout gives, so the first show() always takes the
     * fade-in branch.
     */
    private boolean isShowing = false;
    /**
     * Milliseconds. Used for both fades and as the delay before the panel is set GONE.
     */
    private int VIEW_SHOW_TIME = 200;

    void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.control_right, this, true);
        mRecy = findViewById(R.id.control_recy);
        mLandRecy = findViewById(R.id.control_land_recy);
    }

    private RecyclerView mRecy;
    private RecyclerView mLandRecy;

    RightControlTKView setAdapter(BaseRecyAdapter adapter) {
        // With an empty list it returns early and changes nothing, so the views keep whatever
        // adapter and visibility they had.
        if (adapter.getL().size() < 1) {
            return this;
        }
        mRecy.setVisibility(View.VISIBLE);
        mLandRecy.setVisibility(View.GONE);
        // The span count equals the item count, so every item fits in one row; 4 items give 4
        // columns.
        mRecy.setLayoutManager(new GridLayoutManager(getContext(), adapter.getL().size()));
        mRecy.setAdapter(adapter);
        return this;
    }

    RightControlTKView setVerticalAdapter(BaseRecyAdapter adapter) {
        // Same empty-list guard as setAdapter, then it shows mLandRecy and hides mRecy.
        if (adapter.getL().size() < 1) {
            return this;
        }
        KLog.e("yxs", "长度：" + adapter.getL().size());
        mRecy.setVisibility(GONE);
        mLandRecy.setVisibility(VISIBLE);
        mLandRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mLandRecy.setAdapter(adapter);
        return this;
    }

    @Override
    public void show() {
        // Acts as a toggle: a second call while showing fades the panel out.
        if (isShowing()) {
            hideAni();
        } else {
            showAni();
        }
    }

    /**
     * The type is ignored; a panel that is already hidden stays hidden.
     */
    @Override
    public void hide(HideType type) {
        if (isShowing()) hideAni();
    }

    @Override
    public void setScreenModeStatus(AliyunScreenTKMode mode) {
        if (mode == AliyunScreenTKMode.Full) {
            // The cast needs mRecy's params to be RelativeLayout params, which means its parent in
            // control_right must be a RelativeLayout. Full mode uses dp_30 on each side and any
            // other mode uses dp_5, each value going through RxImageTool.dp2px first.
            LayoutParams layoutParams = (LayoutParams) mRecy.getLayoutParams();
            layoutParams.leftMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_30));
            layoutParams.rightMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_30));
            mRecy.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = (LayoutParams) mRecy.getLayoutParams();
            layoutParams.leftMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_5));
            layoutParams.rightMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_5));
            mRecy.setLayoutParams(layoutParams);
        }
    }

    void setHeight(AliyunScreenTKMode mode) {

    }

    @Override
    public void reset() {

    }

    /**
     * 布局动画-显示
     */
    public void showAni() {
        // Made visible first so the fade can be seen; the view then stays visible.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        // Animates the view's alpha from 0 to 1 whatever its current alpha is, so a call during a
        // fade-out jumps straight to transparent.
        ObjectAnimator scaleAnimY
                = ObjectAnimator.ofFloat(this, "alpha", 0f, 1.0f).setDuration(VIEW_SHOW_TIME);
        scaleAnimY.start();
        isShowing = true;
    }

    /**
     * 布局动画-隐藏
     */
    public void hideAni() {
        ObjectAnimator scaleAnimY
                = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0f).setDuration(VIEW_SHOW_TIME);
        scaleAnimY.start();
        // Sets GONE only after the fade has finished, and checks isShowing again first. Example:
        // hideAni runs at t=0 and showAni at t=100, which makes isShowing true. At t=200 the
        // runnable sees true and leaves the panel visible.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowing && getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                }
            }
        }, VIEW_SHOW_TIME);
        // Set at once, so isShowing() already reports false during the fade-out and a quick show()
        // fades back in.
        isShowing = false;
    }

    public RecyclerView getRecy() {
        return mRecy;
    }

    public RecyclerView getLandRecy() {
        return mLandRecy;
    }

    public boolean isShowing() {
        return isShowing;
    }
}

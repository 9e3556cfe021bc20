/*
 * Builds a video-player overlay with a top bar, a portrait bottom bar, a landscape bottom bar, a
 * lock button and a loading spinner. It passes taps and seek gestures to listener interfaces that
 * the host sets, and hides the bars after five seconds without interaction. Each handled tap, each
 * seek start or stop, and each show or hide call goes through postLockRunnable, which cancels any
 * pending hideRunnable and posts it again, so the countdown restarts on every interaction. The
 * handlers, the animation methods and the timer all read the shared fields isLock, isLive,
 * aliyunScreenMode and isShowControlView. The host is expected to call setScreenModeStatus when
 * the screen mode changes, setMediaInfo once the duration is known, and setVideoPosition as
 * playback advances.
 */
package com.dorvidex.taoke.utils.ali.playview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.example.baseutils.utils.glide.GlideUtils;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.onDoubleTKClickListener;
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils;
import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode;
import com.dorvidex.taoke.utils.ali.dialog.TimeFormaterTK;
import com.dorvidex.taoke.utils.ali.dialog.YxsTKPlayState;
import com.dorvidex.taoke.utils.ali.interfaces.ViewAction;

public class BaseControlTKView extends RelativeLayout implements ViewAction {

    /**
     * Idle delay in milliseconds before hideRunnable runs; postLockRunnable restarts this full
     * delay after every interaction.
     */
    private static final int VIEW_SHOW_TIME = 5000;

    /**
     * Because inflate is called with attachToRoot true, it returns the root passed in, so this
     * refers to this view itself.
     */
    protected View rootView;

    private LinearLayout lin_top, lin_bottom, lin_land_bottom;
    private ProgressBar mProgress;
    private ImageView img_back, img_share, img_water_mark, img_lock, img_bottom_play, img_fullscreen, img_listen
            , img_timing, img_land_bottom_play, img_land_play_next;
    private TextView tv_title, tv_4gTips, tv_directory, tv_now_progress, tv_all_progress, tv_land_now_progress, tv_speed,
            tv_land_all_progress, tv_land_quality, tv_land_directory, tv_land_speed;
    private SeekBar seekBar, landSeekBar;

    private SeekBarChangeListener mSeekListener;//进度条监听器

    private ImageViewClickListener mImageListener;//image监听

    private TextViewClickListener mTextListener;//text监听

    private StateChangeListener stateChangeLinstener;//全局状态监听

    /**
     * Changed only by setScreenModeStatus. The animation methods and hideRunnable check it to
     * decide whether to hide or show the system navigation as well.
     */
    private AliyunScreenTKMode aliyunScreenMode = AliyunScreenTKMode.Small;//屏幕的状态

    /**
     * Flipped by the lock button. While true, hideAnimation slides the bars out only for
     * HideType.Lock, and showAnimation leaves them hidden, so only the lock button can come back.
     */
    private boolean isLock = false;//是否上锁

    /**
     * Written only by show and hide. hideRunnable reads it through isShowControlView to decide
     * whether there is anything to hide.
     */
    private boolean isShowControlView = true;//是否显示控制视图

    /**
     * Set only by liveGoneLayout and never cleared here. Once set, the lock button stays hidden,
     * the full-screen button skips the state gate, and setScreenModeStatus no longer swaps the
     * bottom bars.
     */
    private boolean isLive = false;//是否为直播

    /**
     * Runs after the idle delay. If the bars are showing, they are hidden. If the bars are already
     * hidden but the lock button is still visible (after locking), it is hidden too. hide reposts
     * this runnable through hideAnimation, but on the next run both checks are false, so the chain
     * stops. The Activity cast requires the view's context to be an Activity.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowControlView()) {
                hide(HideType.Normal);
                if (aliyunScreenMode == AliyunScreenTKMode.Full) {
                    YxsUtils.hideBottomUIMenu((Activity) getContext());
                }
            } else if (img_lock.getVisibility() == VISIBLE) {
                hide(HideType.Normal);
                if (aliyunScreenMode == AliyunScreenTKMode.Full) {
                    YxsUtils.hideBottomUIMenu((Activity) getContext());
                }
            }
        }
    };

    /**
     * Each constructor funnels into init, so the layout and listeners are in place whichever way
     * the view is created.
     */
    public BaseControlTKView(Context context) {
        super(context);
        init();
    }

    public BaseControlTKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseControlTKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflation has to come before findID, because findViewById only finds children once they are
     * attached. A subclass that overrides init must keep this order.
     */
    protected void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.control_top_bottom_layout, this, true);
        findID();
    }

    /**
     * Looks up every child once and caches it in a field. The rest of the class relies on these
     * fields being non-null, so every id must exist in control_top_bottom_layout.
     */
    protected void findID() {
        //小屏幕
        img_back = findViewById(R.id.Control_Back);
        img_water_mark = findViewById(R.id.Control_WaterMark);
        img_lock = findViewById(R.id.Control_Lock);
        img_bottom_play = findViewById(R.id.Control_Bottom_Play);
        img_fullscreen = findViewById(R.id.Control_FullScreen);
        img_listen = findViewById(R.id.Control_Listen);
        img_timing = findViewById(R.id.Control_Timimg);
        img_share = findViewById(R.id.Control_Share);

        tv_title = findViewById(R.id.Control_Title);
        tv_4gTips = findViewById(R.id.Control_Control_4GTips);
        tv_directory = findViewById(R.id.Control_Directory);
        tv_now_progress = findViewById(R.id.Control_Now_progress);
        tv_all_progress = findViewById(R.id.Control_All_progress);
        tv_speed = findViewById(R.id.Control_Speed);
        seekBar = findViewById(R.id.Control_SeekBar);

        lin_top = findViewById(R.id.Control_Top_Layout);
        lin_bottom = findViewById(R.id.Control_Bottom_Layout);
        mProgress = findViewById(R.id.Control_Center_Loading);
        //全屏幕
        lin_land_bottom = findViewById(R.id.Control_land_Bottom_Layout);
        tv_land_quality = findViewById(R.id.Control_land_Quality);
        tv_land_directory = findViewById(R.id.Control_land_Directory);
        tv_land_now_progress = findViewById(R.id.Control_land_Now_progress);
        tv_land_all_progress = findViewById(R.id.Control_land_All_progress);
        tv_land_speed = findViewById(R.id.Control_land_Speed);

        img_land_bottom_play = findViewById(R.id.Control_land_Bottom_Play);
        img_land_play_next = findViewById(R.id.Control_land_Bottom_Next);
        landSeekBar = findViewById(R.id.Control_land_SeekBar);

        // Replaces only the right padding of the landscape bar with dp_10 and keeps the other
        // three sides. setScreenModeStatus later pads the views inside it separately.
        lin_land_bottom.setPadding(lin_land_bottom.getPaddingLeft(), lin_land_bottom.getPaddingTop(),
                UIUtils.getDimention(R.dimen.dp_10), lin_land_bottom.getPaddingBottom());

        // Listeners are attached after all lookups, because the handlers capture the fields
        // assigned above.
        setClickListener();

        // Posting through lin_bottom delays the first hideRunnable until after layout, so
        // hideAnimation translates by real heights rather than zero. Since isShowControlView
        // starts true, this first run slides the bars out soon after the view appears, unless show
        // or hide ran first.
        lin_bottom.post(new Runnable() {
            @Override
            public void run() {
                //初始化handler的发送时间
                post(hideRunnable);
            }
        });

    }

    /**
     * Every handler follows one pattern: forward to the matching listener if one is set and its
     * gate allows it, then restart the hide countdown. When a gate blocks the action, the tap
     * still counts as interaction and keeps the bars up.
     */
    protected void setClickListener() {
        img_back.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mImageListener != null) {
                    mImageListener.onBackClick();
                }
                postLockRunnable();
            }
        });
        img_lock.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // Locking hides the bars with HideType.Lock so the lock button stays visible for
                // unlocking. Unlocking slides the bars back in. The icon and the listener are
                // updated after the animation starts.
                isLock = !isLock;

                if (isLock) {
                    hideAnimation(HideType.Lock);
                } else {
                    showAnimation();
                }

                img_lock.setImageResource(isLock ? R.mipmap.lock : R.mipmap.unlock);
                if (mImageListener != null) {
                    mImageListener.onLockClick(isLock);
                }
            }
        });
        img_bottom_play.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // Play is blocked while the state listener reports loading or while
                // isTitlesVisible is false. With no state listener set, both checks pass.
                if (mImageListener != null && (stateChangeLinstener == null || !stateChangeLinstener.isLoad()) && isTitlesVisible()) {
                    mImageListener.onBottomPlayClick();
                }
                postLockRunnable();
            }
        });
        img_land_bottom_play.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mImageListener != null && (stateChangeLinstener == null || !stateChangeLinstener.isLoad()) && isTitlesVisible()) {
                    mImageListener.onBottomPlayClick();
                }
                postLockRunnable();
            }
        });
        img_fullscreen.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // In live mode, full screen is allowed even when isTitlesVisible is false, so the
                // button keeps working with the reduced live layout.
                if (mImageListener != null && (isTitlesVisible() || isLive)) {
                    mImageListener.onFullScreenClick();
                }
                postLockRunnable();
            }
        });
        img_listen.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mImageListener != null && (stateChangeLinstener == null || !stateChangeLinstener.isLoad()) && isTitlesVisible()) {
                    mImageListener.onListenClick();
                }
                postLockRunnable();
            }
        });
        img_timing.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mImageListener != null && isTitlesVisible()) {
                    mImageListener.onTimingClick();
                }
                postLockRunnable();
            }
        });
        img_share.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mImageListener != null) {
                    mImageListener.onShareClick();
                }
                postLockRunnable();
            }
        });
        img_land_play_next.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (mImageListener != null) {
                    mImageListener.onPlayNextClick();
                }
                postLockRunnable();
            }
        });
        tv_land_quality.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // Quality, directory and speed taps only need a text listener and a true
                // isTitlesVisible; loading does not block them.
                if (mTextListener != null && isTitlesVisible()) {
                    mTextListener.onQualityClick();
                }
                postLockRunnable();
            }
        });
        tv_directory.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mTextListener != null && isTitlesVisible()) {
                    mTextListener.onDirectoryClick();
                }
                postLockRunnable();
            }
        });
        tv_land_directory.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mTextListener != null && isTitlesVisible()) {
                    mTextListener.onDirectoryClick();
                }
                postLockRunnable();
            }
        });
        tv_land_speed.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mTextListener != null && isTitlesVisible()) {
                    mTextListener.onSpeedClick();
                }
                postLockRunnable();
            }
        });
        tv_speed.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mTextListener != null && isTitlesVisible()) {
                    mTextListener.onSpeedClick();
                }
                postLockRunnable();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the label, so programmatic setVideoPosition calls
                // don't trigger this. Full and Small update the same portrait label; any other
                // mode value leaves it unchanged.
                if (fromUser && isTitlesVisible()) {
                    if (aliyunScreenMode == AliyunScreenTKMode.Full) {
                        tv_now_progress.setText(TimeFormaterTK.formatMs(progress));
                    } else if (aliyunScreenMode == AliyunScreenTKMode.Small) {
                        tv_now_progress.setText(TimeFormaterTK.formatMs(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The start and end callbacks share one gate, but isTitlesVisible can change
                // between them, so a listener may get onStart without onEnd, or the reverse.
                if (mSeekListener != null && isTitlesVisible()) {
                    mSeekListener.onStart();
                }
                postLockRunnable();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null && isTitlesVisible()) {
                    // Passes the drop position in the same units as the duration used for setMax
                    // in setMediaInfo.
                    mSeekListener.onEnd(seekBar.getProgress());
                }
                postLockRunnable();
            }
        });
        landSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && isTitlesVisible()) {
                    if (aliyunScreenMode == AliyunScreenTKMode.Full) {
                        // The landscape bar updates both time labels so the portrait label is in
                        // step if the mode changes later.
                        tv_now_progress.setText(TimeFormaterTK.formatMs(progress));
                        tv_land_now_progress.setText(TimeFormaterTK.formatMs(progress));
                    } else if (aliyunScreenMode == AliyunScreenTKMode.Small) {
                        tv_now_progress.setText(TimeFormaterTK.formatMs(progress));
                        tv_land_now_progress.setText(TimeFormaterTK.formatMs(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null && isTitlesVisible()) {
                    mSeekListener.onStart();
                }
                postLockRunnable();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null && isTitlesVisible()) {
                    mSeekListener.onEnd(seekBar.getProgress());
                }
                postLockRunnable();
            }
        });
        // Starts the first countdown once all handlers are attached.
        postLockRunnable();
    }

    /**
     * Sets the top padding and resets left, right and bottom padding to zero, overriding any
     * padding from the layout.
     */
    public void setTopPadding(int px) {
        lin_top.setPadding(0, px, 0, 0);
    }

    /**
     * ImageView监听
     */
    interface ImageViewClickListener {
        void onBackClick();

        void onLockClick(boolean isLock);

        void onBottomPlayClick();

        void onListenClick();

        void onTimingClick();

        void onFullScreenClick();

        void onShareClick();

        void onPlayNextClick();
    }

    public void setImageListener(ImageViewClickListener listener) {
        this.mImageListener = listener;
    }

    /**
     * TextView监听
     */
    interface TextViewClickListener {
        void onQualityClick();

        void onDirectoryClick();

        void onSpeedClick();
    }

    public void setTextListener(TextViewClickListener listener) {
        this.mTextListener = listener;
    }

    /**
     * 进度条监听
     */
    interface SeekBarChangeListener {
        void onStart();

        void onEnd(int progress);
    }

    public void setSeekListener(SeekBarChangeListener listener) {
        this.mSeekListener = listener;
    }

    /*
     * 设置一些初始化信息
     * */
    public void setMediaInfo(AliyunVodPlayer mPlayer, String title) {
        if (title != null && !title.isEmpty()) {
            tv_title.setText(title);
        } else if (mPlayer.getMediaInfo().getTitle() != null && !mPlayer.getMediaInfo().getTitle().isEmpty() && title == null) {
            tv_title.setText(mPlayer.getMediaInfo().getTitle());
        } else if (DownLoadTwoTKUtils.getInstance(getContext()).queryVideoTitle(mPlayer.getMediaInfo().getVideoId()) != null && title == null) {
            tv_title.setText(DownLoadTwoTKUtils.getInstance(getContext()).queryVideoTitle(mPlayer.getMediaInfo().getVideoId()));
        }
        tv_all_progress.setText(TimeFormaterTK.formatMs(mPlayer.getDuration()));
        tv_land_all_progress.setText(TimeFormaterTK.formatMs(mPlayer.getDuration()));
        // Both bars use the duration as their max, so progress values are positions on the same
        // scale as the duration and can be formatted by formatMs directly.
        seekBar.setMax((int) mPlayer.getDuration());
        landSeekBar.setMax((int) mPlayer.getDuration());
    }

    /*
     * 用于重置视图
     * */
    @Override
    public void reset() {
        // Also sets both maxima to 0. SeekBar clamps progress to the max, so setVideoPosition
        // calls before the next setMediaInfo leave both bars at zero.
        tv_land_now_progress.setText("00:00");
        tv_now_progress.setText("00:00");
        tv_land_all_progress.setText("00:00");
        tv_all_progress.setText("00:00");
        landSeekBar.setProgress(0);
        seekBar.setProgress(0);
        landSeekBar.setMax(0);
        seekBar.setMax(0);
    }

    /**
     * 显示底部和头部布局
     */
    @Override
    public void show() {
        // The flag is set after the animation starts. While locked, only the lock button appears,
        // but the flag still becomes true.
        showAnimation();
        isShowControlView = true;
    }

    /**
     * 隐藏底部和头部布局
     */
    @Override
    public void hide(HideType hideType) {
        hideAnimation(hideType);
        isShowControlView = false;
    }

    /**
     * @param mode 设置屏幕大小之后，需要立即调用show方法显示底部和头部布局。
     */
    @Override
    public void setScreenModeStatus(AliyunScreenTKMode mode) {
        // show() is already called at the end here. In Full mode, the landscape time label and the
        // share button get extra right padding equal to the navigation bar height plus dp_10 or
        // dp_25, so they clear the system bar. Small mode drops back to the fixed dimensions.
        aliyunScreenMode = mode;
        if (mode == AliyunScreenTKMode.Full) {
            tv_land_all_progress.setPadding(tv_land_all_progress.getPaddingLeft(), tv_land_all_progress.getPaddingTop(),
                    YxsUtils.getNavigationBarHeight(getContext()) + UIUtils.getDimention(R.dimen.dp_10)
                    , tv_land_all_progress.getPaddingBottom());

            img_share.setPadding(img_share.getPaddingLeft(), img_share.getPaddingTop(),
                    YxsUtils.getNavigationBarHeight(getContext()) + UIUtils.getDimention(R.dimen.dp_25)
                    , img_share.getPaddingBottom());

            // In live mode the bottom bars are not swapped, keeping the reduced layout from
            // liveGoneLayout. The full-screen button is still toggled.
            if (!isLive) {
                tv_land_quality.setVisibility(VISIBLE);
                lin_bottom.setVisibility(GONE);
                lin_land_bottom.setVisibility(VISIBLE);
                tv_directory.setVisibility(VISIBLE);
            }
            img_fullscreen.setVisibility(INVISIBLE);
        } else {
            img_share.setPadding(img_share.getPaddingLeft(), img_share.getPaddingTop(),
                    UIUtils.getDimention(R.dimen.dp_25), img_share.getPaddingBottom());

            tv_land_all_progress.setPadding(tv_land_all_progress.getPaddingLeft(), tv_land_all_progress.getPaddingTop(),
                    UIUtils.getDimention(R.dimen.dp_10), tv_land_all_progress.getPaddingBottom());

            if (!isLive) {
                tv_land_quality.setVisibility(VISIBLE);
                tv_directory.setVisibility(GONE);
                lin_bottom.setVisibility(VISIBLE);
                lin_land_bottom.setVisibility(GONE);
            }
            img_fullscreen.setVisibility(VISIBLE);
        }
        show();
        // The system navigation is shown on every mode change, even in Full. The next hideRunnable
        // or hideAnimation hides it again in Full mode.
        YxsUtils.showBottomUIMenu((Activity) getContext());
    }

    //设置显示视频仅播放音频
    public void setAudioOrVideoState(YxsTKPlayState audioOrVideoState) {
        // In Video state the icon offers audio-only playback; any other state, including null,
        // shows the video icon.
        if (audioOrVideoState == YxsTKPlayState.Video) {
            img_listen.setImageResource(R.mipmap.nav_audio);
        } else {
            img_listen.setImageResource(R.mipmap.video);
        }
    }

    //设置视频显示的进度
    public void setVideoPosition(int position) {
        // Moves both bars together, so the hidden bar is already correct when the screen mode
        // switches.
        tv_now_progress.setText(TimeFormaterTK.formatMs(position));
        seekBar.setProgress(position);
        tv_land_now_progress.setText(TimeFormaterTK.formatMs(position));
        landSeekBar.setProgress(position);
    }

    //设置播放按钮是播放还是暂停
    public void setPlayState(boolean isPlay) {
        // true shows R.mipmap.play and false shows R.mipmap.suspended on both play buttons.
        img_bottom_play.setImageResource(isPlay ? R.mipmap.play : R.mipmap.suspended);
        img_land_bottom_play.setImageResource(isPlay ? R.mipmap.play : R.mipmap.suspended);
    }

    /**
     * Each bar moves off-screen by its own height in 200 ms: the top bar upward, the bottom bars
     * downward. Only visible bottom bars are animated. When locked, a Normal hide skips the slide
     * but still hides the lock button. With Lock, the lock button is kept so the user can unlock.
     */
    void hideAnimation(HideType hideType) {
        if (!isLock || hideType == HideType.Lock) {
            ObjectAnimator.ofFloat(lin_top, "translationY", 0, -lin_top.getHeight()).setDuration(200).start();
            if (lin_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator.ofFloat(lin_bottom, "translationY", 0, lin_bottom.getHeight()).setDuration(200).start();
            }
            if (lin_land_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator.ofFloat(lin_land_bottom, "translationY", 0, lin_land_bottom.getHeight()).setDuration(200).start();
            }
            if (aliyunScreenMode == AliyunScreenTKMode.Full) {
                YxsUtils.hideBottomUIMenu((Activity) getContext());
            }
        }
        if (hideType != HideType.Lock) img_lock.setVisibility(GONE);
        postLockRunnable();
    }

    /**
     * Reverses hideAnimation's slide. When locked, the bars stay off-screen and only the lock
     * button reappears (not in live mode), so a tap on a locked player shows just the lock.
     */
    void showAnimation() {
        if (!isLock) {
            ObjectAnimator.ofFloat(lin_top, "translationY", -lin_top.getHeight(), 0).setDuration(200).start();
            if (lin_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator.ofFloat(lin_bottom, "translationY", lin_bottom.getHeight(), 0).setDuration(200).start();
            }
            if (lin_land_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator.ofFloat(lin_land_bottom, "translationY", lin_land_bottom.getHeight(), 0).setDuration(200).start();
            }
            if (aliyunScreenMode == AliyunScreenTKMode.Full) {
                YxsUtils.showBottomUIMenu((Activity) getContext());
            }
        }
        if (!isLive) img_lock.setVisibility(VISIBLE);
        postLockRunnable();
    }

    /**
     * Removing before posting keeps at most one pending hide, due VIEW_SHOW_TIME after the latest
     * call. For example, taps 3 s apart keep the bars visible until 5 s after the last one.
     */
    void postLockRunnable() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, VIEW_SHOW_TIME);
    }

    //开启加载动画
    public void startLoading() {
        mProgress.setVisibility(VISIBLE);
    }

    //关闭加载动画
    public void endLoading() {
        mProgress.setVisibility(GONE);
    }

    //设置页面的视频清晰度
    public void setQuality(String quality) {
        // Null or empty falls back to the default label instead of clearing the text.
        if (quality != null && !quality.isEmpty()) {
            tv_land_quality.setText(quality);
        } else {
            tv_land_quality.setText("清晰度");
        }
    }

    public void setSpeed(String speed) {
        // Both speed labels get an x prefix; for example "1.5" becomes "x1.5". Null or empty
        // restores the default label.
        if (speed != null && !speed.isEmpty()) {
            tv_speed.setText("x" + speed);
            tv_land_speed.setText("x" + speed);
        } else {
            tv_speed.setText("倍速");
            tv_land_speed.setText("倍速");
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }


    public void loadWaterMark(String markType) {
        // Returns early when the host AppCompatActivity is destroyed, so neither the view nor an
        // image load is touched. Other context types skip this check.
        if (getContext() instanceof AppCompatActivity && ((AppCompatActivity) getContext()).isDestroyed()) {
            return;
        }
        // Null or empty is treated as "0", which hides the watermark. Values other than "0", "1"
        // and "2" match no case and leave the watermark unchanged.
        if (markType == null || markType.isEmpty()) {
            markType = "0";
        }
        switch (markType) {
            case "0":
                img_water_mark.setVisibility(GONE);
                break;
            case "1":
                img_water_mark.setVisibility(VISIBLE);
                GlideUtils.load(getContext(), R.mipmap.logo_lucency, img_water_mark);
                break;
            case "2":
                img_water_mark.setVisibility(VISIBLE);
                GlideUtils.load(getContext(), R.mipmap.ios_logo_two, img_water_mark);
                break;
        }

    }

    /**
     * isLive is set first so later setScreenModeStatus and showAnimation calls respect the live
     * layout. INVISIBLE keeps the space of the hidden progress views, so the bar's layout doesn't
     * shift, while GONE removes the lock, listen and timing buttons.
     */
    public void liveGoneLayout() {//直播布局需要修改成的样子
        isLive = true;
        img_lock.setVisibility(GONE);
        img_listen.setVisibility(GONE);
        img_timing.setVisibility(GONE);
        tv_directory.setVisibility(INVISIBLE);
        tv_all_progress.setVisibility(INVISIBLE);
        tv_now_progress.setVisibility(INVISIBLE);
        tv_speed.setVisibility(INVISIBLE);
        img_bottom_play.setVisibility(INVISIBLE);
        tv_now_progress.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
    }

    public boolean isShowControlView() {
        return isShowControlView;
    }

    //显示4g提示
    public void show4GTips(String fileSize) {
        try {
            tv_4gTips.setVisibility(VISIBLE);
            long fileSizeTwo = Long.parseLong(fileSize);
            tv_4gTips.setText("非WiFi播放，本视频约" + fileSizeTwo / 1024 / 1024 + "流量");
            // After 1500 ms on the shared handler, the tip fades out over 2500 ms and is set to
            // GONE when the fade ends. Without the GONE it would stay in layout after fading.
            BaseUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(2500);
                    tv_4gTips.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tv_4gTips.setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 1500);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Inverts the listener: actions are allowed when the listener reports false, and always when
     * no listener is set. Most tap handlers and both seek bars use this as their gate.
     */
    public boolean isTitlesVisible() {
        if (stateChangeLinstener == null) {
            return true;
        } else
            return !stateChangeLinstener.isTitlesVisible();
    }

    /**
     * Queried on every gated tap. isLoad blocks play and listen, and isTitlesVisible is inverted
     * by the method above.
     */
    interface StateChangeListener {
        boolean isTitlesVisible();

        boolean isLoad();
    }

    public void setStateChangeListener(StateChangeListener listener) {
        stateChangeLinstener = listener;
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * Returns the portrait time label's text, such as "00:00" after reset, or an empty string if
     * the label was not found.
     */
    public String getNowTextTime() {
        if (tv_now_progress == null) {
            return "";
        } else
            return tv_now_progress.getText().toString();
    }
}

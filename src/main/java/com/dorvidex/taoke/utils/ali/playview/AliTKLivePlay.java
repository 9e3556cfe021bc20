/*
 * Plays a live stream inside a RelativeLayout by wrapping an AliyunVodPlayer: preparedLive builds
 * a local source from the URL and prepares it asynchronously, and onPrepared starts playback and
 * hides the cover. A network watchdog pauses playback and shows confirm dialogs when the
 * connection moves from Wi-Fi to mobile data or drops, and resumes or re-prepares the stream when
 * the network returns. Gestures change brightness and volume, toggle the controls or switch screen
 * mode, while the control overlay drives play/pause, share, back and full screen. The host must
 * forward its onResume, onStop and onDestroy to the methods of the same names, which start and
 * stop the watchdogs, save and restore the play state and release the player.
 */
package com.dorvidex.taoke.utils.ali.playview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.PlayCompletionTKListener;
import com.dorvidex.taoke.utils.ali.WatchDog.NetWatchdog;
import com.dorvidex.taoke.utils.ali.WatchDog.OrientationWatchDog;
import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode;
import com.dorvidex.taoke.utils.ali.dialog.GestureDialogTKManager;
import com.dorvidex.taoke.utils.ali.dialog.GestureViewTK;
import com.dorvidex.taoke.utils.ali.interfaces.ViewAction;
import com.dorvidex.taoke.utils.dialog.ShareToTKDialog;

/**
 * Registers itself as the player's prepared and completion listener and as the watchdog's network
 * listener, so all of those callbacks arrive on this view.
 */
public class AliTKLivePlay extends RelativeLayout implements IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener, NetWatchdog.NetChangeListener, NetWatchdog.NetConnectedListener {

    /**
     * Starts as Small; changed by changeScreenMode and read by onBack, the double tap and the
     * full-screen button to decide which way to toggle.
     */
    private AliyunScreenTKMode mCurrentScreenMode = AliyunScreenTKMode.Small;
    private AliyunVodPlayer mPlayer;
    private TextureView mTextureView;
    /**
     * Wraps the TextureView's current SurfaceTexture and is handed to the player as its output;
     * replaced each time a new texture becomes available.
     */
    private Surface mSurface;
    private VideoTKView mVideoView;
    private GestureViewTK gesture;
    private GestureDialogTKManager mGestureDialogManager;
    private int currentVolume;
    /**
     * Reported to the control overlay through its state-change listener; onPrepared sets it to
     * false.
     */
    private boolean isLoad = false;
    private NetWatchdog mNetWatchDog;
    private OrientationWatchDog mOrientationWatchDog;  // 屏幕方向改变监听器
    private BaseControlTKView mControlView;
    /**
     * When true, changeScreenMode forces Full whatever is requested, and onResume re-applies the
     * screen mode from the current device orientation.
     */
    private boolean mIsFullScreenLocked = false;
    private RxDialogSureCancel mNetChangeDialog;//网络变化对话框
    private RxDialogSureCancel mNetDisConnectDialog;//网络断开对话框
    /**
     * Set once the user picks "keep watching" in the mobile-data dialog; after that onWifiTo4G
     * still pauses but no longer asks.
     */
    private boolean isCanMobilePlay = false;
    /**
     * Captured by savePlayerState in onStop and read by resumePlayerState in onResume; null before
     * the first onStop, in which case resuming changes nothing.
     */
    private IAliyunVodPlayer.PlayerState mPlayerState;//播放状态
    /**
     * Height of this view after its first layout, used as the Small-mode height; stays 0 until the
     * Runnable posted in initPlayer runs.
     */
    private int PlayerHeight = 0;
    private ShareToTKDialog shareDialog;    //分享对话框

    /**
     * When non-null, changeScreenMode resizes this view's layout params instead of asking the
     * Activity to rotate.
     */
    private IAliyunVodPlayer.LockPortraitListener mLockPortraitListener = null; // 锁定竖屏监听器:用于在锁定竖屏时，使下方Activity按照竖屏规则显示
    private PlayCompletionTKListener playComplateListener = null;      // 完成监听播放器

    /**
     * Last URL given to preparedLive, reused to re-prepare the stream after the network returns or
     * the user accepts mobile data.
     */
    private String liveUrl = "";
    private int lastChoosePosition = 0;//上次选中的
    private String liveID = "";    //直播间ID

    public AliTKLivePlay(Context context) {
        super(context);
        init();
    }

    public AliTKLivePlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliTKLivePlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The player is created before initTextureView and initPlayer because both register on it.
     * Children are added in the order gesture layer, cover view, texture, control overlay, so each
     * later one is drawn over the earlier ones and the controls are on top.
     */
    void init(){
        setKeepScreenOn(true);
        mPlayer = new AliyunVodPlayer(getContext());
        initGestureDialogManager();
        initGestureView();
        initVideoView();
        initTextureView();
        initPlayer();
        initNetWatchDog();
        initNetChangeDialog();
        initNetDisConnectDialog();
        initControlView();
    }



    public void onResume(){
        // Only while full screen is locked does the mode get realigned with whatever orientation
        // the device has when the host resumes.
        if (mIsFullScreenLocked) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeScreenMode(AliyunScreenTKMode.Small);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeScreenMode(AliyunScreenTKMode.Full);
            }
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.startWatch();
        }
        if (mControlView != null) {
            mControlView.show();
        }
        // Runs after the watchdogs restart, restoring the play state saved by onStop.
        resumePlayerState();
    }

    /**
     * 停止或者释放播放器，需要释放监听器
     */
    public void onStop(){
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }
        // Records the state and then pauses, so a stream left playing is restarted by the next
        // onResume.
        savePlayerState();
    }

    void initTextureView(){
        mTextureView = new TextureView(getContext());

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // A new SurfaceTexture can arrive after an earlier one, so the previous Surface is
                // released before a new one wraps the texture and is given to the player.
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = new Surface(surfaceTexture);
                mPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
             }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true means TextureView releases the SurfaceTexture itself
                // when it is destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Added after the gesture layer and cover view, so the video draws over both.
        addSubView(mTextureView);
    }

    /**
     * 初始化播放器
     */
    void initPlayer(){
        // Posted so getHeight is read after layout; reading it here directly would give 0 and
        // break the Small-mode height.
        post(new Runnable() {
            @Override
            public void run() {
                PlayerHeight = getHeight();
            }
        });
        /*
         * 设置播放器事件监听
         */
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);

        // 切换清晰度
        mPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {

            }

            @Override
            public void onChangeQualityFail(int code, String msg) {

            }
        });

        // Mirrors buffering onto the control overlay: the loading indicator starts on onLoadStart
        // and ends on onLoadEnd.
        mPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                if (mControlView != null) {
                    mControlView.startLoading();
                }
            }

            @Override
            public void onLoadEnd() {
                KLog.e("yxs", "onLoadEnd");
                if (mControlView != null) {
                    mControlView.endLoading();
                }
            }

            @Override
            public void onLoadProgress(int progress) {
                KLog.e("yxss", "加载进度：" + progress);
            }
        });
    }

    /**
     * 点击手势的回调
     */
    private void initGestureView() {
        gesture = new GestureViewTK(getContext());
        addSubView(gesture);
        gesture.setOnGestureListener(new GestureViewTK.GestureListener() {
            @Override
            public void onLeftVerticalDistance(float oldX, float newX) {
                // The drag is converted to a percentage of this view's height; for example oldX
                // 300 and newX 450 on a 600 px tall view give (150 * 100 / 600) = 25.
                int distance = (int) ((newX - oldX) * 100 / getHeight());
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showBrightnessDialog(AliTKLivePlay.this);
                    // The manager turns the percentage into a brightness value, which is applied
                    // to the player; without a manager (non-Activity context) the gesture does
                    // nothing.
                    int brightness = mGestureDialogManager.updateBrightnessDialog(distance);
                    mPlayer.setScreenBrightness(brightness);
                }
            }

            @Override
            public void onRightVerticalDistance(float oldX, float newX) {
                int distance = (int) ((newX - oldX) * 100 / getHeight());
                // The player's current volume is read first so the volume dialog starts from it
                // before the drag percentage is applied.
                int volume = mPlayer.getVolume();
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showVolumeDialog(AliTKLivePlay.this, volume);
                    int newVolume = mGestureDialogManager.updateVolumeDialog(distance);
                    // The new volume is kept in the field as well as applied to the player.
                    currentVolume = newVolume;
                    mPlayer.setVolume(newVolume);
                }
            }

            @Override
            public void onHorizontalDistance(float oldX, float newX) {
            }

            @Override
            public void onGestureEnd() {
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.dismissBrightnessDialog();
                    mGestureDialogManager.dismissVolumeDialog();
                }
            }

            @Override
            public void onSingleTap() {
                if (mControlView != null) {
                    if (mControlView.isShowControlView()) {
                        mControlView.hide(ViewAction.HideType.Normal);
                    } else {
                        mControlView.show();
                    }
                }

            }

            @Override
            public void onDoubleTap() {
                if (mCurrentScreenMode == AliyunScreenTKMode.Full) {
                    changeScreenMode(AliyunScreenTKMode.Small);
                } else {
                    changeScreenMode(AliyunScreenTKMode.Full);
                }
            }
        });
    }

    /**
     * 初始化亮度和音量的手势对话框管理器
     */
    private void initGestureDialogManager() {
        Context context = getContext();
        // Only an Activity context gets a manager; otherwise it stays null and the brightness and
        // volume gestures are skipped.
        if (context instanceof Activity) {
            mGestureDialogManager = new GestureDialogTKManager((Activity) context);
        }
    }

    private void initVideoView() {
        mVideoView = new VideoTKView(getContext());
        addSubView(mVideoView);
    }

    /**
     * 设置网络监听器
     */
    private void initNetWatchDog() {
        mNetWatchDog = new NetWatchdog(getContext());
        mNetWatchDog.setNetChangeListener(this);// 移动网络和wifi的判断事件
        mNetWatchDog.setNetConnectedListener(this); // 网络监听事件;网络连接发生改变时会回调这几个方法
    }

    /**
     * 从wifi到移动网络弹窗
     */
    private void initNetChangeDialog() {
        mNetChangeDialog = new RxDialogSureCancel(getContext());//网络变化对话框
        TextView titleView = mNetChangeDialog.getTitleView();
        titleView.setText(UIUtils.getString(R.string.Tips));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_f64c0f));
        mNetChangeDialog.setContent("您正处于3G/4G环境下播放视频将花费您的流量");
        mNetChangeDialog.setSure("关闭视频");
        mNetChangeDialog.setCancel("任性观看");
        // "Close video" goes through onBack, which leaves full screen if active and otherwise
        // finishes the Activity.
        mNetChangeDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                mNetChangeDialog.dismiss();
            }
        });
        mNetChangeDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so later Wi-Fi-to-mobile switches pause without showing this dialog
                // again.
                isCanMobilePlay = true;
                // A non-zero position means the stream had been playing, so it is simply
                // restarted; at position 0 the stream is prepared again from liveUrl.
                if(mPlayer != null&&mPlayer.getCurrentPosition() != 0) {
                    mPlayer.start();
                }else{
                    preparedLive(liveUrl);
                }
                mNetChangeDialog.dismiss();
            }
        });
    }

    /**
     * 网络断开的弹窗
     */
    private void initNetDisConnectDialog() {
        mNetDisConnectDialog = new RxDialogSureCancel(getContext());//网络断开对话框
        TextView titleView = mNetDisConnectDialog.getTitleView();
        titleView.setText(UIUtils.getString(R.string.Tips));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_f64c0f));
        mNetDisConnectDialog.setContent("网络连接失败，请检查网络设置");
        mNetDisConnectDialog.setSure("关闭视频");
        mNetDisConnectDialog.setCancel("我知道了");
        // Same close path as the mobile-data dialog: leave full screen or finish the Activity.
        mNetDisConnectDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                mNetDisConnectDialog.dismiss();
            }
        });
        // Only dismisses; playback stays paused until onReNetConnected restarts or re-prepares it.
        mNetDisConnectDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNetDisConnectDialog.dismiss();
            }
        });
    }


    /**
     * 初始化控制View
     */
    private void initControlView(){
        mControlView = new BaseControlTKView(getContext());
        // The context is cast to Activity, so this view requires an Activity context; any other
        // context throws ClassCastException here.
        shareDialog = new ShareToTKDialog((Activity) getContext());
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the padding is set after layout: status bar height plus the dp_3
                // dimension keeps the top controls below the status bar.
                mControlView.setTopPadding(YxsUtils.getStatusBarHeight(getContext()) + UIUtils.getDimention(R.dimen.dp_3));
            }
        });
        addSubView(mControlView);
        mControlView.liveGoneLayout();

        mControlView.setImageListener(new BaseControlTKView.ImageViewClickListener() {
            /**
             * 分享
             */
            @Override
            public void onShareClick() {
                // Shares whatever ID was last given to setLiveID; the empty string if none was
                // set.
                shareDialog.setShareID(liveID);
                shareDialog.setShareType(ShareToTKDialog.Companion.getLIVE());
                shareDialog.show();
            }

            @Override
            public void onListenClick() {}

            @Override
            public void onBackClick() {
                onBack();
            }

            /**
             * 底部的播放按钮点击事件
             */
            @Override
            public void onBottomPlayClick() {
                switchPlayerState();
            }

            @Override
            public void onTimingClick() {

            }

            @Override
            public void onPlayNextClick() {

            }

            /**
             * 全屏按钮点击事件
             */
            @Override
            public void onFullScreenClick() {
                // Picks the opposite of the current mode, Small to Full or Full to Small.
                AliyunScreenTKMode currentMode = mCurrentScreenMode == AliyunScreenTKMode.Small ? AliyunScreenTKMode.Full : AliyunScreenTKMode.Small;
                changeScreenMode(currentMode);
            }

            @Override
            public void onLockClick(boolean isLock) {
                // Forwards the lock state to the gesture layer, which gets the lock flag.
                gesture.setScreenLockStatus(isLock);
            }
        });
        mControlView.setTextListener(new BaseControlTKView.TextViewClickListener() {
            @Override
            public void onDirectoryClick() {

            }

            @Override
            public void onSpeedClick() {

            }

            @Override
            public void onQualityClick() {

            }
        });
        mControlView.setStateChangeListener(new BaseControlTKView.StateChangeListener() {
            @Override
            public boolean isLoad() {
                // Lets the overlay query the isLoad flag from this view.
                return isLoad;
            }

            @Override
            public boolean isTitlesVisible() {
                return true;
            }
        });
    }

    /**
     * 播放直播
     */
    public void preparedLive(String url){
        // The URL is stored before anything else so network callbacks can re-prepare the same
        // stream later.
        liveUrl = url;
        mControlView.startLoading();
        // Stops whatever was playing on the player before the new source is prepared; the overlay
        // is reset afterwards.
        reset();
        mControlView.reset();
        AliyunLocalSource.AliyunLocalSourceBuilder aliyunLocalSourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        aliyunLocalSourceBuilder.setSource(url);
        AliyunLocalSource aliyunLocalSource = aliyunLocalSourceBuilder.build();
        // Asynchronous: playback starts later in onPrepared, which also ends the loading indicator
        // started above.
        mPlayer.prepareAsync(aliyunLocalSource);
    }

    void addSubView(View view) {
        // Every child fills the whole view, so the layers overlap exactly.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    private void switchPlayerState() {
        // Started pauses; Paused or Prepared starts; any other state leaves the button press
        // without effect.
        IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            pause();
        } else if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared) {
            start();
        }
    }

    /**
     * 播放暂停
     */
    private void pause() {
        // Also pauses when isPlaying reports true though the state differs; the play icon is only
        // updated when a pause is actually issued.
        if (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started
                || mPlayer.isPlaying()) {
            mPlayer.pause();
            mControlView.setPlayState(false);
        }
    }

    private void start() {
        IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
        // Starts only from Paused or Prepared, or when already playing, and then sets the
        // overlay's play icon.
        if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared
                || mPlayer.isPlaying()) {
            mPlayer.start();
            mControlView.setPlayState(true);
        }
    }

    /** 网络切换的回调 */
    @Override
    public void onWifiTo4G() {
        // Playback pauses on every switch; the dialog appears only if mobile playback was not yet
        // accepted and it is not already open, so repeated callbacks don't stack dialogs.
        mPlayer.pause();
        if (mNetChangeDialog != null && !isCanMobilePlay && !mNetChangeDialog.isShowing()) {
            mNetChangeDialog.show();
        }
    }

    /**
     * 网络断开的回调
     */
    @Override
    public void onNetDisconnected() {
        // Pauses and shows the disconnect dialog unless it is already showing.
        mPlayer.pause();
        if (mNetDisConnectDialog != null && !mNetDisConnectDialog.isShowing()) {
            mNetDisConnectDialog.show();
        }
    }

    /**
     * 网络连接的回调
     */
    @Override
    public void onReNetConnected(boolean isReconnect) {
        // Restarts if the stream had a position, otherwise re-prepares from liveUrl, then closes
        // the disconnect dialog since the network is back.
        if(mPlayer != null&&mPlayer.getCurrentPosition() != 0) {
            mPlayer.start();
        }else{
            preparedLive(liveUrl);
        }
        if (mNetDisConnectDialog != null && mNetDisConnectDialog.isShowing()) {
            mNetDisConnectDialog.dismiss();
        }
    }

    @Override
    public void on4GToWifi() {
        // Same resume-or-re-prepare rule as a reconnect; the mobile-data dialog is closed because
        // its warning no longer applies.
        if(mPlayer != null&&mPlayer.getCurrentPosition() != 0) {
            mPlayer.start();
        }else{
            preparedLive(liveUrl);
        }

        if (mNetChangeDialog != null && mNetChangeDialog.isShowing()) {
            mNetChangeDialog.dismiss();
        }
    }

    /**
     * 改变屏幕模式
     */
    public void changeScreenMode(AliyunScreenTKMode mode) {
        // With full screen locked the result is always Full; e.g. a request for Small while locked
        // still ends in Full.
        AliyunScreenTKMode newMode = mode;

        if (mIsFullScreenLocked) {
            newMode = AliyunScreenTKMode.Full;
        }

        // The stored mode changes only when the requested mode differs from the current one, and
        // it takes the possibly forced newMode.
        if (mode != mCurrentScreenMode) {
            mCurrentScreenMode = newMode;
        }

        Context context = getContext();
        if (context instanceof Activity) {
            // Without a lock-portrait listener the Activity is asked to rotate; with one, the
            // orientation is kept and only this view is resized.
            if (newMode == AliyunScreenTKMode.Full) {
                if (getLockPortraitMode() == null) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    // 设置新模式
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(lp);
                }
            } else if (newMode == AliyunScreenTKMode.Small) {
                if (getLockPortraitMode() == null) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    // Restores the height measured after first layout; this is 0 if the posted
                    // measurement has not run yet.
                    lp.height = PlayerHeight;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(lp);
                }
            }
        }

        // The overlay is told the final mode even when the context is not an Activity and no
        // resize happened.
        if (mControlView != null) {
            mControlView.setScreenModeStatus(newMode);
        }
    }

    /**
     * 设置锁定竖屏监听器:用于在锁定竖屏时，使下方Activity按照竖屏规则显示
     */
    public void setLockPortraitMode(IAliyunVodPlayer.LockPortraitListener lockPortraitListener) {
        this.mLockPortraitListener = lockPortraitListener;
    }

    /**
     * 获得锁定竖屏监听器
     *
     * @return 锁定竖屏监听器对象
     */
    public IAliyunVodPlayer.LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }

    /**
     * 播放器准备完成
     */
    @Override
    public void onPrepared() {
        // A live stream starts as soon as it is prepared; then the overlay gets the player, shows
        // the playing icon, stops loading and the cover is hidden.
        mPlayer.start();
        isLoad = false;
        KLog.e("yxs", "OnPreared");
        mControlView.setMediaInfo(mPlayer, null);
        mControlView.setPlayState(true);
        mControlView.endLoading();
        mVideoView.CoverState(false);
    }

    @Override
    public void onCompletion() {
        // Forwards completion only when a listener was set through setPlayCompleteListener.
        if (playComplateListener != null) {
            playComplateListener.onCompletion();
        }
    }

    /**
     * 加载封面
     */
    public void loadCover(String url){
        if (mVideoView != null) {
            mVideoView.loadCover(url);
        }
    }

    /**
     * 加载标题
     */
    public void loadTitle(String title) {
        if (mControlView != null) {
            mControlView.setTitle(title);
        }
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    /**
     * 恢复播放器状态
     */
    private void resumePlayerState() {
        // Only Paused and Started are restored; null or any other saved state leaves the player as
        // it is, and restoring Paused calls pause, which only acts if the player is playing.
        if (mPlayer == null) {
            return;
        }
        //恢复状态
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            pause();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            start();
        }
    }

    /**
     * 保存播放器状态
     */
    private void savePlayerState() {
        if (mPlayer == null) {
            return;
        }
        // The state must be read before pausing, otherwise every saved state would be Paused and
        // onResume would never restart playback.
        mPlayerState = mPlayer.getPlayerState();
        pause();
    }

    /**
     * 屏幕方向发生改变的时候调用
     */
    public void onOrientationChange(AliyunScreenTKMode mode) {
        // Only the height changes here, the width is kept: Full fills the parent, any other mode
        // goes back to PlayerHeight.
        Log.e("yxs", "屏幕方向发生了改变：" + mode);
        if (mode == AliyunScreenTKMode.Full) {
            // 设置新模式
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = PlayerHeight;
            setLayoutParams(lp);
        }
    }

    /**
     * 播放完成的回调
     *
     * @param listener 播放完成的回调
     */
    public void setPlayCompleteListener(PlayCompletionTKListener listener) {
        this.playComplateListener = listener;
    }

    /**
     * 重置播放器
     */
    void reset() {
        // Pause, stop, reset leaves the player ready for a new prepareAsync call.
        mPlayer.pause();
        mPlayer.stop();
        mPlayer.reset();
    }

    /**
     * 返回按钮点击
     */
    public boolean onBack(){
        // Returns true when the press was used to leave full screen; otherwise finishes an
        // Activity context with the exit animation and returns false.
        if (mCurrentScreenMode == AliyunScreenTKMode.Full) {
            changeScreenMode(AliyunScreenTKMode.Small);
            return true;
        }else{
            if(getContext() instanceof Activity){
                Activity activity = (Activity) getContext();
                activity.finish();
                activity.overridePendingTransition(0,R.anim.y_translate);
            }
        }
        return false;
    }

    public void onDestroy() {
        KLog.e("yxs", "自定义播放器退出了");
        // Must be the last call on this view: the player is released and nulled, while
        // preparedLive, the play/pause paths and the network callbacks use mPlayer without a null
        // check.
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.destroy();
        }
        mOrientationWatchDog = null;

        if (mNetWatchDog != null) {
            // The network watchdog is stopped and dropped so no further network callbacks reach
            // the released player.
            mNetWatchDog.stopWatch();
        }
        mNetWatchDog = null;
    }

    /**
     * Does nothing; disconnection is handled by onNetDisconnected, which pauses and shows the
     * dialog.
     */
    @Override
    public void onNetUnConnected() {
    }

}

/*
 * Hosts two Aliyun VOD players in one RelativeLayout: one for an optional intro clip (片头) and one
 * for the lesson. Layered child views handle the picture, gestures, cover, audio mode, controls
 * and a side panel. A lesson enters through AutoPlay, which plays a downloaded file through
 * preparedLocal or fetches STS credentials and plays remotely through preparedVID; either may
 * first start the intro. The lesson player's onPrepared and the intro player's completion both
 * lead into prepared, which starts the lesson only once the intro is out of the way, then seeks to
 * the saved position and syncs the controls. A self-rearming Handler drives progress, quiz jumps
 * and the sleep timer, while postRecord stores and uploads viewing progress when a lesson is
 * switched, finished or left.
 */
package com.dorvidex.taoke.utils.ali.playview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.NumberUtils;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.Utils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.dorvidex.function.Adapter.BaseRecyAdapter;
import com.dorvidex.taoke.Bean.ClassDetailsDirectionTKBean;
import com.dorvidex.taoke.Bean.DownLoadOneTKBean;
import com.dorvidex.taoke.Bean.DownLoadTwoTKBean;
import com.dorvidex.taoke.Bean.STSTKBean;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.adapter.play.LandScapeDirectionTKAdapter;
import com.dorvidex.taoke.callback.PlayCompletionTKListener;
import com.dorvidex.taoke.receiver.ShowPlayWindowReceiver;
import com.dorvidex.taoke.sql.DownLoadOneTKUtils;
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils;
import com.dorvidex.taoke.sql.PlayProgressTKUtils;
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity;
import com.dorvidex.taoke.utils.STSRefreshTKUtils;
import com.dorvidex.taoke.utils.YxsTKDisplay;
import com.dorvidex.taoke.utils.ali.VideoLookRecordTKUtils;
import com.dorvidex.taoke.utils.ali.WatchDog.NetWatchdog;
import com.dorvidex.taoke.utils.ali.WatchDog.OrientationWatchDog;
import com.dorvidex.taoke.utils.ali.aliadapter.QualityTKAdapter;
import com.dorvidex.taoke.utils.ali.aliadapter.SpeedTKAdapter;
import com.dorvidex.taoke.utils.ali.aliadapter.TimingTKAdapter;
import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode;
import com.dorvidex.taoke.utils.ali.dialog.GestureDialogTKManager;
import com.dorvidex.taoke.utils.ali.dialog.GestureViewTK;
import com.dorvidex.taoke.utils.ali.dialog.YxsTKPlayState;
import com.dorvidex.taoke.utils.ali.interfaces.QualityChangeListener;
import com.dorvidex.taoke.utils.ali.interfaces.SpeedChangeListener;
import com.dorvidex.taoke.utils.ali.interfaces.TimingChangeListener;
import com.dorvidex.taoke.utils.ali.interfaces.ViewAction;
import com.dorvidex.taoke.utils.dialog.ShareToTKDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The view is itself the lesson player's prepared and completion listener and the network
 * watchdog's listener; the intro player gets anonymous listeners instead.
 */
public class AliTKPlayView extends RelativeLayout implements IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener, NetWatchdog.NetChangeListener, NetWatchdog.NetConnectedListener {

    private AliyunVodPlayer mPlayer;//视频
    private AliyunVodPlayer mTitlesPlayer;//片头
    private GestureViewTK gesture;//手势VIEW
    private VideoTKView mVideoView;//视频-音频图层
    private AudioTKView mAudioView;//音频图层
    private BaseControlTKView mControlView;//操作图层
    private RightControlTKView mRightControl;//右边图层
    private GestureDialogTKManager mGestureDialogManager;//手势操作管理
    private TextureView mTextureView;//视频
    private TextureView mTitlesTextureView;//片头
    private Surface mSurface;//视频界面
    private Surface mTitlesSurface;//片头界面
    private NetWatchdog mNetWatchDog;//网络监听
    private RxDialogSureCancel mNetChangeDialog;//切换网络
    private RxDialogSureCancel mNetDisConnectDialog;//断开网络
    private AliyunScreenTKMode mCurrentScreenMode = AliyunScreenTKMode.Small;//屏幕状态
    private SpeedTKAdapter mSpeedAdapter;//播放速度控制器
    private QualityTKAdapter mQualityAdapter;//画质控制器
    private TimingTKAdapter mTimingAdapter;//定时控制器
    private LandScapeDirectionTKAdapter mDirectionAdapter;//目录控制器
    private boolean inSeek = false;//是否正在拖动
    private ShareToTKDialog shareDialog;//分享弹窗
    /**
     * True from the moment a lesson source is handed to prepareAsync until onPrepared clears it;
     * while true the progress tick skips UI work, network callbacks stay quiet, and the intro's
     * completion leaves starting the lesson to onPrepared.
     */
    private boolean isLoad = false;
    private boolean mIsFullScreenLocked = false;
    /**
     * Snapshot taken by savePlayerState in onStop and read back by resumePlayerState in onResume.
     */
    private IAliyunVodPlayer.PlayerState mPlayerState;
    private OrientationWatchDog mOrientationWatchDog;
    /**
     * Created at field initialisation, so the Handler binds to the looper of the thread
     * constructing the view.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);
    private boolean isCompleted = false;//当前课是否播放完成
    private boolean isLoadLocal = false;//当前课是否播放本地课程
    private boolean isCanMobilePlay = false;//是否允许手机流量播放

    private boolean onTitlesComplete = false;//片头广告是否播放完毕
    /**
     * Set true at the end of prepared and false in onCompletion; the network callbacks pause,
     * resume or prompt only while it is true.
     */
    private boolean isPrepared = false;//是否开始准备话
    /**
     * While true, AutoPlay on mobile data shows the data-size chooser instead of loading; picking
     * audio or video in that chooser clears it for good.
     */
    private boolean isFirstVisible = true;//是否第一次进入界面
    private boolean isAbout = false;//是否是关于界面
    /**
     * 播放器高度
     */
    private int PlayerHeight = 0;
    private YxsTKPlayState playState = YxsTKPlayState.Video;//视频状态

    private IAliyunVodPlayer.LockPortraitListener mLockPortraitListener = null;//锁定竖屏
    private PlayCompletionTKListener playCompleteListener = null;//播放完成自动下一章监听

    private String title = "";//当前视频名称
    private ClassDetailsDirectionTKBean.KcmlBean mBean = null;//视频（音频）集合
    private DownLoadTwoTKBean mLocalBean = null;//本地缓存视频（音频）
    private int lastChoosePosition = 0;//最后播放的视频（音频）
    private String classID = "-1";//课ID
    /**
     * "-1" means nothing has been prepared yet, which makes postRecord skip the upload.
     */
    private String lastPlayVideoID = "-1";//最后一次播放视频ID
    /**
     * Set when the lesson actually starts in prepared; postRecord sends it as the session start,
     * and -1 also blocks the upload.
     */
    private long recordStartTime = -1;//开始播放时间（上传服务器参考）
    /**
     * Resume position in milliseconds; -1 or 0 means start from the beginning, and only 0 lets
     * getIsLoadAd allow the intro.
     */
    private int playTime = 0;
    /**
     * Quality keys passed to changeQuality; the SQ rendition is what audio mode plays, and SD is
     * what switching back to video requests.
     */
    private final String AUDIO_FORMAT = "SQ";//音频格式
    private final String VIDEO_FORMAT = "SD";//视频格式
    /**
     * Video id of the remote intro, used by preparedTitleVID and by the gate in prepared.
     */
    private String mTitles = "";//片头
    /**
     * Lookup key for a downloaded intro; preparedLocal overwrites it with the downloaded file's
     * data type.
     */
    private String lb_id = "";//classID
    /**
     * Delay between progress ticks in milliseconds; the speed adapter drops it to 500 above 1x.
     */
    private int looperTime = 1000;//更新进度时间

    public AliTKPlayView(Context context) {
        super(context);
        init();
    }

    public AliTKPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliTKPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both players must exist before the init steps that register listeners or read the current
     * quality. Children stack in the order they are added, so the control layer and side panel end
     * up above the two texture views, which in turn sit above the gesture, cover and audio layers.
     */
    void init() {
        setKeepScreenOn(true);
        mPlayer = new AliyunVodPlayer(getContext());
        mTitlesPlayer = new AliyunVodPlayer(getContext());
        initGestureDialogManager();
        initGestureView();
        initVideoView();
        initAudioView();
        initTextureView();
        initPlayer();
        initNetWatchDog();
        initNetChangeDialog();
        initNetDisConnectDialog();
        initControlView();
        initRightControl();
    }

    public void onResume() {
        // Derives the screen mode from the current configuration; changeScreenMode returns at once
        // if the mode has not changed.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeScreenMode(AliyunScreenTKMode.Small);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenMode(AliyunScreenTKMode.Full);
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
        resumePlayerState();

    }

    /**
     * Stops both watchdogs, then saves and pauses the playback state so onResume can restore it.
     */
    public void onStop() {
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }
        savePlayerState();
    }

    //初始化视频表面
    void initTextureView() {
        //显示视频
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A fresh Surface is built each time the texture becomes available and handed to
                // the player. Returning true from onSurfaceTextureDestroyed lets TextureView
                // release the SurfaceTexture itself.
                mSurface = new Surface(surface);
                mPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        //显示片头
        mTitlesTextureView = new TextureView(getContext());
        mTitlesTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mTitlesSurface = new Surface(surface);
                mTitlesPlayer.setSurface(mTitlesSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Same release-and-clear pattern as the lesson surface, so a recreated texture
                // always gets a new Surface.
                if (mTitlesSurface != null) {
                    mTitlesSurface.release();
                    mTitlesSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        addSubView(mTextureView);
        addSubView(mTitlesTextureView);
    }

    void initPlayer() {
        // getHeight is still 0 inside the constructor, so the height is read after layout; it is
        // recorded once and reused by every return to small mode.
        post(new Runnable() {
            @Override
            public void run() {
                PlayerHeight = getHeight();
            }
        });

        //视频
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Clears the drag flag once the player reports the seek finished; seekTo and the
                // seek bar set it beforehand.
                inSeek = false;
            }
        });
        mPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The first rendered frame starts the progress loop; after that each tick re-arms
                // itself.
                startProgressUpdateTimer();
            }
        });
        mPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                KLog.e("yxs", "清晰度切换成功：" + finalQuality);
                // The adapter's map turns the returned quality key into the label shown on the
                // control bar.
                mQualityAdapter.setDefaultQuality(finalQuality);
                mControlView.endLoading();
                mControlView.setQuality(mQualityAdapter.getMap().get(finalQuality));
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                RxToast.success("切换失败：" + code + "----" + msg);
                mControlView.endLoading();
                KLog.e("yxs", "清晰度切换失败：" + code + "---" + msg);
            }
        });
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
            public void onLoadProgress(int i) {
                KLog.e("yxs", "加载进度：" + i);
            }
        });

        //片头
        mTitlesPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mTitlesTextureView.setVisibility(VISIBLE);
                mTitlesPlayer.start();
                mControlView.setPlayState(true);
                mControlView.endLoading();
                mVideoView.CoverState(false);
            }
        });

        mTitlesPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                KLog.e("yxs", "片头播放完成：" + isLoad);
                mTitlesTextureView.setVisibility(GONE);
                // The lesson picture is restored only in video mode; in audio mode the audio layer
                // stays in front.
                if (playState == YxsTKPlayState.Video) {
                    mTextureView.setVisibility(VISIBLE);
                }
                mControlView.startLoading();
                mVideoView.CoverState(true);
                // If the lesson already finished preparing (isLoad false), it is started here with
                // the intro treated as done; otherwise onPrepared will start it later, reading
                // onTitlesComplete set just below.
                if (!isLoad) {
                    prepared(true);
                }
                onTitlesComplete = true;
            }
        });
    }

    private void initGestureView() {
        gesture = new GestureViewTK(getContext());
        addSubView(gesture);
        gesture.setOnGestureListener(new GestureViewTK.GestureListener() {
            @Override
            public void onHorizontalDistance(float startX, float distance) {
                // Horizontal seeking is ignored while the side panel is open or when the control
                // view reports the intro state as not visible.
                if (mRightControl.isShowing() || !mControlView.isTitlesVisible()) {
                    return;
                }
                long duration = mPlayer.getDuration();
                long currentPosition = mPlayer.getCurrentPosition();
                long seekPoint = 0;
                IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
                if (state == IAliyunVodPlayer.PlayerState.Prepared
                        || state == IAliyunVodPlayer.PlayerState.Paused
                        || state == IAliyunVodPlayer.PlayerState.Started) {
                    // The swipe length is cast to long before scaling, so the target is the swiped
                    // fraction of the width applied to the duration. Example: distance 600, startX
                    // 300, duration 600000 ms and width 1200 give 300 × 600000 / 1200 = 150000 ms;
                    // in any other player state the value stays 0.
                    seekPoint = (long) (distance - startX) * duration / getWidth();
                }
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showSeekDialog(AliTKPlayView.this, (int) currentPosition);
                    mGestureDialogManager.updateSeekDialog(duration, currentPosition, seekPoint);
                }

            }

            @Override
            public void onLeftVerticalDistance(float startY, float distance) {
                if (mRightControl.isShowing()) {
                    return;
                }
                // Converts the vertical swipe into a percentage of the view height, e.g. a 270 px
                // swipe on a 1080 px view gives 25, which the dialog manager turns into the
                // brightness it returns.
                int dis = (int) ((distance - startY) * 100 / getHeight());
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showBrightnessDialog(AliTKPlayView.this);
                    int brightness = mGestureDialogManager.updateBrightnessDialog(dis);
                    mPlayer.setScreenBrightness(brightness);
                }
            }

            @Override
            public void onRightVerticalDistance(float startY, float distance) {
                if (mRightControl.isShowing()) {
                    return;
                }
                // Same height-percentage scaling as brightness, applied on top of the player's
                // current volume shown in the dialog.
                int dis = (int) ((distance - startY) * 100 / getHeight());
                int current = mPlayer.getVolume();
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showVolumeDialog(AliTKPlayView.this, current);
                    int volume = mGestureDialogManager.updateVolumeDialog(dis);
                    mPlayer.setVolume(volume);
                }
            }

            @Override
            public void onGestureEnd() {
                if (mRightControl.isShowing()) {
                    return;
                }
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.dismissBrightnessDialog();
                    mGestureDialogManager.dismissVolumeDialog();
                    // The seek dialog returns the drag target. A target at or past the duration is
                    // pulled back one second, e.g. 650000 on a 600000 ms clip becomes 599000, and
                    // a negative result skips the seek.
                    int position = mGestureDialogManager.dismissSeekDialog();
                    //判断当前进度有没有跳快播放列表
                    if (mPlayer != null && position >= mPlayer.getDuration()) {
                        position = (int) (mPlayer.getDuration() - 1000);
                    }
                    if (position >= 0) {
                        seekTo(position);
                    }
                }
            }

            @Override
            public void onSingleTap() {
                // While the side panel is open, taps go to its show call; otherwise a tap toggles
                // the control layer.
                if (mRightControl.isShowing()) {
                    mRightControl.show();
                } else {
                    if (mControlView != null) {
                        if (mControlView.isShowControlView()) {
                            mControlView.hide(ViewAction.HideType.Normal);
                        } else {
                            mControlView.show();
                        }
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                // Double tap toggles play and pause only when the control view reports the intro
                // state as visible.
                if (mControlView.isTitlesVisible()) {
                    switchPlayerState();
                }
            }
        });
    }

    private void initGestureDialogManager() {
        Context context = getContext();
        // The dialog manager exists only for an Activity context; the gesture callbacks null-check
        // it, so gestures still report but no dialogs appear otherwise.
        if (context instanceof Activity) {
            mGestureDialogManager = new GestureDialogTKManager((Activity) context);
        }
    }

    private void initVideoView() {
        mVideoView = new VideoTKView(getContext());
        addSubView(mVideoView);
        mVideoView.setOnListener(new VideoTKView.OnPlayWayChooseListener() {
            @Override
            public void onAudio() {
                KLog.e("yxs", "点击的音频");
                // Choosing a mode in the data-size chooser clears isFirstVisible, so the following
                // AutoPlay loads directly instead of showing the chooser again.
                isFirstVisible = false;
                playState = YxsTKPlayState.Audio;
                AutoPlay(mBean, lastChoosePosition);
                mVideoView.goneDataSize();
            }

            @Override
            public void onVideo() {
                KLog.e("yxs", "点击的视频");
                isFirstVisible = false;
                playState = YxsTKPlayState.Video;
                AutoPlay(mBean, lastChoosePosition);
                mVideoView.goneDataSize();
            }
        });
    }

    //网络监听做初始化
    private void initNetWatchDog() {
        mNetWatchDog = new NetWatchdog(getContext());
        mNetWatchDog.setNetChangeListener(this);
        mNetWatchDog.setNetConnectedListener(this);
    }

    private void initNetChangeDialog() {
        mNetChangeDialog = new RxDialogSureCancel(getContext());
        mNetChangeDialog.setCanceledOnTouchOutside(false);
        mNetChangeDialog.setCancelable(false);
        TextView title = mNetChangeDialog.getTitleView();
        title.setText(UIUtils.getString(R.string.Tips));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_f64c0f));
        mNetChangeDialog.setContent("您正处于3G/4G环境下播放视频将花费您的流量");
        mNetChangeDialog.setSure("关闭视频");
        mNetChangeDialog.setCancel("任性观看");
        // The confirm button closes the player through onBack, which leaves full screen first if
        // it is active.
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
                // Mobile playback stays allowed for the rest of this view's life; nothing in the
                // class sets the flag back to false. A started lesson resumes, and one still at
                // time 0 is reloaded through AutoPlay.
                isCanMobilePlay = true;
                if (mPlayer != null) {
                    if (mPlayer.getCurrentTime() != 0) {
                        mPlayer.start();
                    } else {
                        AutoPlay(mBean, lastChoosePosition);
                    }
                }
                mNetChangeDialog.dismiss();
            }
        });
    }

    private void initNetDisConnectDialog() {
        mNetDisConnectDialog = new RxDialogSureCancel(getContext());
        mNetDisConnectDialog.setCanceledOnTouchOutside(false);
        mNetDisConnectDialog.setCancelable(false);
        TextView title = mNetDisConnectDialog.getTitleView();
        title.setText(UIUtils.getString(R.string.Tips));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_f64c0f));
        mNetDisConnectDialog.setContent("网络连接失败，请检查网络设置");
        mNetDisConnectDialog.setSure("关闭视频");
        mNetDisConnectDialog.setCancel("我知道了");
        mNetDisConnectDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                mNetDisConnectDialog.dismiss();
            }
        });

        mNetDisConnectDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNetDisConnectDialog.dismiss();
            }
        });
    }

    private void initControlView() {
        mControlView = new BaseControlTKView(getContext());
        // The context is cast to Activity for the share dialog, so the view needs an Activity
        // context to be constructed.
        shareDialog = new ShareToTKDialog((Activity) getContext());
        shareDialog.setShareType(ShareToTKDialog.Companion.getCLAZZ());
        post(new Runnable() {
            @Override
            public void run() {
                // The top padding is the status bar height plus dp_3, computed after the view is
                // attached.
                int statusHeight = YxsUtils.getStatusBarHeight(getContext());
                mControlView.setTopPadding(statusHeight + UIUtils.getDimention(R.dimen.dp_3));
            }
        });

        addSubView(mControlView);
        mControlView.setImageListener(new BaseControlTKView.ImageViewClickListener() {
            @Override
            public void onBackClick() {
                onBack();
            }

            @Override
            public void onBottomPlayClick() {
                // Both beans null means no lesson has been chosen yet.
                if (mBean == null && mLocalBean == null) {
                    RxToast.info(UIUtils.getString(R.string.please_choose_video));
                    return;
                }
                switchPlayerState();
            }

            @Override
            public void onPlayNextClick() {
                // Play-next goes through the same completion listener used when a lesson ends on
                // its own.
                if (playCompleteListener != null) {
                    playCompleteListener.onCompletion();
                }
            }

            @Override
            public void onFullScreenClick() {
                AliyunScreenTKMode mode;
                if (mCurrentScreenMode == AliyunScreenTKMode.Small) {
                    mode = AliyunScreenTKMode.Full;
                } else {
                    mode = AliyunScreenTKMode.Small;
                }
                changeScreenMode(mode);
            }

            @Override
            public void onLockClick(boolean isLock) {
                gesture.setScreenLockStatus(isLock);
            }

            @Override
            public void onListenClick() {
                if (mBean == null && mLocalBean == null) {
                    RxToast.info(UIUtils.getString(R.string.please_choose_video));
                    return;
                }
                KLog.e("yxs", "点击了切换音频");
                if (playState == YxsTKPlayState.Video) {
                    switchToAudio();
                } else {
                    switchToVideo();
                }
            }

            @Override
            public void onTimingClick() {
                hideContentView();
                mRightControl.setAdapter(mTimingAdapter).show();
            }

            @Override
            public void onShareClick() {
                shareDialog.setShareID(classID);
                shareDialog.show();
            }
        });

        mControlView.setTextListener(new BaseControlTKView.TextViewClickListener() {
            @Override
            public void onQualityClick() {
                hideContentView();
                mRightControl.setAdapter(mQualityAdapter).show();
            }

            @Override
            public void onSpeedClick() {
                hideContentView();
                mRightControl.setAdapter(mSpeedAdapter).show();
            }

            @Override
            public void onDirectoryClick() {
                hideContentView();
                mRightControl.setVerticalAdapter(mDirectionAdapter).show();
            }
        });

        mControlView.setSeekListener(new BaseControlTKView.SeekBarChangeListener() {
            @Override
            public void onStart() {
                inSeek = true;
            }

            @Override
            public void onEnd(int progress) {
                // After a lesson has completed, releasing the seek bar does not seek; otherwise
                // inSeek stays true until the player's seek-complete callback clears it.
                if (isCompleted) {
                    inSeek = false;
                } else {
                    seekTo(progress);
                    inSeek = true;
                }
            }
        });

        mControlView.setStateChangeListener(new BaseControlTKView.StateChangeListener() {
            @Override
            public boolean isLoad() {
                return isLoad;
            }

            @Override
            public boolean isTitlesVisible() {
                // A missing intro texture view counts as visible.
                return mTitlesTextureView == null || mTitlesTextureView.getVisibility() == VISIBLE;
            }
        });
    }

    //切换音频
    void switchToAudio() {
        //本地下载文件
        if (mLocalBean != null && mBean == null) {
            DownLoadTwoTKBean bean = DownLoadTwoTKUtils.getInstance(getContext()).queryAudioSavePath(mLocalBean.getVideoID());
            if (bean != null) {
                KLog.e("yxs", "查询的音频ID：" + bean.toString());
                mAudioView.loadImg(bean.getCover());
                playState = YxsTKPlayState.Audio;
                visibilityLayout();
                preparedLocal(bean);
            } else {
                //服务器下载文件
                if (!mPlayer.getMediaInfo().getQualities().contains(AUDIO_FORMAT)) {
                    RxToast.info(UIUtils.getString(R.string.NotAudio));
                } else {
                    playState = YxsTKPlayState.Audio;
                    visibilityLayout();
                    mPlayer.changeQuality(AUDIO_FORMAT);
                }
            }
        } else {
            //服务器下载文件
            if (!mPlayer.getMediaInfo().getQualities().contains(AUDIO_FORMAT)) {
                RxToast.info(UIUtils.getString(R.string.NotAudio));
            } else {
                mAudioView.loadImg(mBean.getKj_pic());
                mPlayer.changeQuality(AUDIO_FORMAT);
                playState = YxsTKPlayState.Audio;
                visibilityLayout();
            }
        }
    }

    //切换视频
    void switchToVideo() {
        if (mLocalBean != null && mBean == null) {
            //本地下载
            DownLoadTwoTKBean bean = DownLoadTwoTKUtils.getInstance(getContext()).queryAudioSavePath(mLocalBean.getVideoID());
            if (bean != null) {
                KLog.e("yxs", "查询的视频ID：" + bean.toString());
                mAudioView.loadImg(mLocalBean.getCover());
                playState = YxsTKPlayState.Video;
                visibilityLayout();
                preparedLocal(bean);
            } else {
                //服务器下载
                if (!mPlayer.getMediaInfo().getQualities().contains(VIDEO_FORMAT)) {
                    RxToast.info(UIUtils.getString(R.string.NotVideo));
                } else {
                    playState = YxsTKPlayState.Video;
                    visibilityLayout();
                    mPlayer.changeQuality(VIDEO_FORMAT);
                }
            }
        } else {
            //服务器下载
            if (!mPlayer.getMediaInfo().getQualities().contains(VIDEO_FORMAT)) {
                RxToast.info(UIUtils.getString(R.string.NotVideo));
            } else {
                playState = YxsTKPlayState.Video;
                visibilityLayout();
                mAudioView.loadImg(mBean.getKj_pic());
                mPlayer.changeQuality(VIDEO_FORMAT);
            }
        }
    }

    /**
     * 调整页面显示
     */
    void visibilityLayout() {
        // Starts the loading spinner; prepared or the quality-change callbacks end it later.
        mControlView.startLoading();
        if (playState == YxsTKPlayState.Video) {
            mTextureView.setVisibility(VISIBLE);
            mVideoView.setVisibility(VISIBLE);
            mAudioView.setVisibility(GONE);
        } else {
            mTextureView.setVisibility(GONE);
            mVideoView.setVisibility(GONE);
            mAudioView.setVisibility(VISIBLE);
        }
        if (mControlView != null) {
            mControlView.setAudioOrVideoState(playState);
        }
    }

    /**
     * 隐藏底部栏（待优化）
     */
    void hideContentView() {
        // Collapses the control bar before the side panel opens so the two do not overlap.
        if (mControlView != null && mControlView.isShowControlView()) {
            mControlView.hide(ViewAction.HideType.Normal);
        }
    }

    /**
     * 音频
     */
    void initAudioView() {
        // The audio layer starts hidden and its text link switches back to video.
        mAudioView = new AudioTKView(getContext());
        addSubView(mAudioView);
        mAudioView.setVisibility(GONE);
        mAudioView.setOnTextClickListener(new AudioTKView.OnTextClickListener() {
            @Override
            public void onToVideo() {
                switchToVideo();
            }
        });
    }

    /**
     * 初始化操作控制器
     */
    void initRightControl() {
        mRightControl = new RightControlTKView(getContext());
        addSubView(mRightControl);
        mSpeedAdapter = new SpeedTKAdapter(getContext());
        mRightControl.setVisibility(GONE);
        //适配器处理
        mPlayer.getCurrentQuality();
        mSpeedAdapter.setListener(new SpeedChangeListener() {
            @Override
            public void change(float speed) {
                // Faster speeds halve the tick interval so the progress display keeps pace: at 2x
                // a 1000 ms tick would move 2000 ms of media, while 500 ms moves 1000 ms. The new
                // interval takes effect at the next re-arm.
                if (speed > 1) {
                    looperTime = 500;
                } else {
                    looperTime = 1000;
                }
                mPlayer.setPlaySpeed(speed);
                mControlView.setSpeed(speed + "");
                mRightControl.show();
            }
        });
        // Starts with an empty list; prepared fills it from the media info once a source is ready.
        mQualityAdapter = new QualityTKAdapter(new ArrayList<>(), getContext(), mPlayer.getCurrentQuality());
        mQualityAdapter.setListener(new QualityChangeListener() {
            @Override
            public void change(String s) {
                // Quality changes are refused in audio mode, since audio mode is itself the SQ
                // quality.
                if (playState == YxsTKPlayState.Audio) {
                    RxToast.info("请先切回视频哦～");
                    return;
                }
                mQualityAdapter.setDefaultQuality(s);
                RxToast.info("正在切换清晰度，请稍候！");
                mControlView.startLoading();
                mPlayer.changeQuality(s);
                mRightControl.show();
            }
        });

        // Its chosen entry is read in onCompletion, and the progress tick feeds it position and
        // duration.
        mTimingAdapter = new TimingTKAdapter(getContext());
        mTimingAdapter.setListener(new TimingChangeListener() {
            @Override
            public void onTimingChange(String s) {
                mRightControl.show();
            }

            @Override
            public boolean isShow() {
                return mRightControl.isShowing();
            }
        });

        mDirectionAdapter = new LandScapeDirectionTKAdapter(getContext(), new ArrayList<ClassDetailsDirectionTKBean.KcmlBean>(), mRightControl.getLandRecy());
        mDirectionAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClick<ClassDetailsDirectionTKBean.KcmlBean>() {
            @Override
            public void click(ClassDetailsDirectionTKBean.KcmlBean data, int pos) {
                ((ALiPlayTKActivity) getContext()).switchVideo(data, pos);
                mRightControl.show();
            }

            @Override
            public void other(ClassDetailsDirectionTKBean.KcmlBean data, int pos) {

            }

            @Override
            public void third(ClassDetailsDirectionTKBean.KcmlBean data, int pos) {

            }
        });
    }

    /**
     * 更新目录
     *
     * @param data 数据
     */
    public void updateDirection(List<ClassDetailsDirectionTKBean.KcmlBean> data) {
        // Updates are skipped while the panel is open, so the list does not change under the user.
        if (mRightControl.isShowing()) {
            return;
        }
        mDirectionAdapter.updateList(data);
    }

    /**
     * 更新播放列表选择ID
     *
     * @param text 说明
     */
    public void updateNowPlayID(String text) {
        if (mRightControl.isShowing()) {
            return;
        }
        // Expects "id,index": for "abc,3" it marks id "abc" at 3. A string without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-numeric index throws NumberFormatException.
        mDirectionAdapter.setNowPlay(text.split(",")[0], Integer.parseInt(text.split(",")[1]));
    }

    /**
     * 自动播放
     *
     * @param bean 视频
     */
    public void AutoPlay(ClassDetailsDirectionTKBean.KcmlBean bean, int position) {
        // A null bean does nothing. A new bean (by equals) replaces the current one and clears the
        // local bean, while the same bean keeps the earlier position.
        if (bean != null) {
            if (!bean.equals(mBean)) {
                mBean = bean;
                lastChoosePosition = position;
                mLocalBean = null;
            }
            //清空改课的问题集合
            mQuestionMap.clear();
            setQuestionData(bean.getStlx());
            hideContentView();
            onTitlesComplete = false;
            // Both players are stopped and reset before a new source is chosen, and the intro flag
            // is cleared so the intro can run again.
            reset();
            if (!bean.getUrl().isEmpty()) {
                DownLoadTwoTKBean data = DownLoadTwoTKUtils.getInstance(getContext()).queryData(bean.getUrl());
                // A finished download (state 1 with a stored record) plays from disk; on mobile
                // data before the first mode choice the chooser shows the mp3 and mp4 sizes;
                // otherwise the lesson streams remotely.
                if (DownLoadTwoTKUtils.getInstance(getContext()).queryVideoState(bean.getUrl()) == 1 && data != null) {
                    preparedLocal(data);
                } else {
                    if (NetWatchdog.is4GConnected(getContext()) && isFirstVisible) {
                        mVideoView.showDataSize(bean.getMp3_size() + "", bean.getMp4_size() + "");
                    } else {
                        preparedVID(bean.getUrl(), bean.getBt(), bean.getKj_jd() + "", bean.getIs_ad(), bean.getIs_logo());
                    }
                }
            } else {
                RxToast.warning(UIUtils.getString(R.string.Class_Posting));
            }
        }
    }

    /**
     * Maps a time text, compared with the control view's current time text, to a question paper
     * id; each entry fires once and is then removed.
     */
    private Map<String, String> mQuestionMap = new HashMap<>();

    private void setQuestionData(List<ClassDetailsDirectionTKBean.KcmlBean.ChildBean.StlxBean> stlx) {
        if (stlx == null || stlx.isEmpty()) {
            return;
        }
        for (ClassDetailsDirectionTKBean.KcmlBean.ChildBean.StlxBean bean : stlx) {
            // Duplicate times keep the last paper id.
            mQuestionMap.put(bean.getTime_sj(), bean.getSj_id());
        }
    }

    /**
     * 准备本地视频
     *
     * @param fileData 数据
     */
    public void preparedLocal(DownLoadTwoTKBean fileData) {
        // A missing file only shows a toast and changes no state.
        if (!RxFileTool.fileExists(fileData.getSavePath())) {
            RxToast.info(UIUtils.getString(R.string.File_not_exists));
            return;
        }
        if (!isCompleted) {
            // postRecord still sees the previous lesson's id and start time here, so it uploads
            // that lesson's unfinished progress before the switch.
            postRecord(VideoLookRecordTKUtils.INSTANCE.getLOOK_NOT());
        }
        isLoadLocal = true;
        lb_id = fileData.getDataType() + "";
        mControlView.loadWaterMark(fileData.getLogo());
        // Progress saved in the play-progress table wins; -1 means none is stored, and the
        // download record's own progress is used instead.
        if (PlayProgressTKUtils.getInstance(getContext()).queryProgress(fileData.getVideoID()) != -1) {
            playTime = (int) PlayProgressTKUtils.getInstance(getContext()).queryProgress(fileData.getVideoID());
        } else {
            playTime = (int) fileData.getProgress();
        }
        // The intro plays only when the record's ad flag is "1" and getIsLoadAd agrees, which
        // needs playTime 0, so resumed lessons skip it; preparedTitlesLocal reads the lb_id set
        // just above.
        if (fileData.getAd().equals("1") && getIsLoadAd()) {
            preparedTitlesLocal();
        } else {
            onTitlesComplete = true;
        }
        // Setting the local bean and clearing mBean marks the lesson as local-only for the switch
        // methods and onBack.
        mLocalBean = fileData;
        mBean = null;
        mControlView.startLoading();
        isLoad = true;
        playState = YxsTKPlayState.Video;
        mControlView.reset();
        classID = fileData.getClassID();
        title = fileData.getTitle();
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setCoverPath(fileData.getCover());
        alsb.setTitle(fileData.getTitle());
        alsb.setSource(fileData.getSavePath());
        mPlayer.prepareAsync(alsb.build());
        KLog.e("yxs", "播放本地视频：" + fileData.toString());
    }

    /**
     * 准备远程的mts视频
     *
     * @param vid   vid
     * @param bt    title
     * @param time  上一次播放时间
     * @param is_ad 判断是否播放片头
     * @param logo  水印
     */
    public void preparedVID(final String vid, final String bt, String time, String is_ad, String logo) {
        isLoadLocal = false;
        if (!isCompleted) {
            postRecord(VideoLookRecordTKUtils.INSTANCE.getLOOK_NOT());
        }
        mControlView.loadWaterMark(logo);
        // Locally stored progress wins; otherwise the server time is taken as seconds, e.g. "125"
        // becomes 125000 ms.
        playTime = (int) PlayProgressTKUtils.getInstance(getContext()).queryProgress(vid);
        if (playTime == -1) {
            playTime = NumberUtils.parseInt(time) * 1000;
        }
        KLog.e("yxs", "传进来的是否播放片头：" + is_ad);
        if (is_ad.equals("1") && getIsLoadAd()) {
            preparedTitlesLocal();
        } else {
            onTitlesComplete = true;
        }
        mControlView.startLoading();
        KLog.e("yxs", "看课进度：" + playTime);
        // The credentials arrive asynchronously, so isLoad and the reset happen only when the STS
        // callback runs. mPlayer is checked because onDestroy may have nulled it by then.
        STSRefreshTKUtils.INSTANCE.getSTSData(new Function1<STSTKBean, Unit>() {
            @Override
            public Unit invoke(STSTKBean stsbean) {
                isLoad = true;
                mControlView.reset();
                AliyunVidSts vidSts = new AliyunVidSts();
                vidSts.setVid(vid);
                vidSts.setAcId(stsbean.getData().getAccessKeyId());
                vidSts.setAkSceret(stsbean.getData().getAccessKeySecret());
                vidSts.setSecurityToken(stsbean.getData().getSecurityToken());
                vidSts.setTitle(bt);
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                title = bt;
                if (mPlayer != null) {
                    mPlayer.prepareAsync(vidSts);
                } else {
                    if (getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                        RxToast.error(UIUtils.getString(R.string.UnKnown_error));
                    }
                }

                return null;
            }
        });
    }

    public void preparedTitlesLocal() {
        mControlView.startLoading();
        mControlView.reset();

        KLog.e("yxs", "lbid：" + lb_id);
        // A downloaded intro is looked up by lb_id, and the record's classID field is used as the
        // file path to play. Without one, a remote lesson falls back to the remote intro, while a
        // local lesson prepares no intro.
        DownLoadOneTKBean bean = DownLoadOneTKUtils.getInstance(getContext()).queryTitles(lb_id);
        if (bean == null || bean.getClassID() == null || bean.getClassID().isEmpty()) {
            if (!isLoadLocal) {
                preparedTitleVID();
            }
            return;
        }
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(bean.getClassID());
        alsb.setCoverPath("test");
        alsb.setTitle("片头");
        mTitlesPlayer.prepareAsync(alsb.build());
    }

    /**
     * 准备远程片头
     */
    public void preparedTitleVID() {
        // Without a network the disconnect handler runs, and on mobile data without permission the
        // 4G prompt is shown; in both cases nothing is prepared.
        if (!NetWatchdog.hasNet(getContext())) {
            onNetDisconnected();
            return;
        }
        if (NetWatchdog.is4GConnected(getContext()) && !isCanMobilePlay) {
            onWifiTo4G();
            return;
        }
        mControlView.startLoading();
        STSRefreshTKUtils.INSTANCE.getSTSData(new Function1<STSTKBean, Unit>() {
            @Override
            public Unit invoke(STSTKBean stsbean) {
                AliyunVidSts vidSts = new AliyunVidSts();
                vidSts.setVid(mTitles);
                vidSts.setAcId(stsbean.getData().getAccessKeyId());
                vidSts.setAkSceret(stsbean.getData().getAccessKeySecret());
                vidSts.setSecurityToken(stsbean.getData().getSecurityToken());
                vidSts.setTitle("片头");
                if (mTitlesPlayer != null) {
                    mTitlesPlayer.stop();
                }
                if (mTitlesPlayer != null) {
                    mTitlesPlayer.prepareAsync(vidSts);
                } else {
                    if (getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                        RxToast.error(UIUtils.getString(R.string.UnKnown_error));
                    }
                }

                return null;
            }
        });
    }

    void addSubView(View subView) {
        addView(subView, new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 播放器快进到指定的位置。
     *
     * @param position 播放的位置
     */
    public void seekTo(int position) {
        // Every seek also starts playback and sets the play icon, so seeking while paused resumes
        // the lesson.
        if (mPlayer == null) {
            return;
        }
        KLog.e("yxs", "快进：" + position + "---总长度：" + mPlayer.getDuration());
        inSeek = true;
        mPlayer.seekTo(position);
        mPlayer.start();
        if (mControlView != null) {
            mControlView.setPlayState(true);
        }
    }

    private void switchPlayerState() {
        // Any state other than Started, Paused or Prepared is ignored.
        IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            pause();
        } else if (state == IAliyunVodPlayer.PlayerState.Paused
                || state == IAliyunVodPlayer.PlayerState.Prepared) {
            start();
        }
    }

    private void pause() {
        if (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started || mPlayer.isPlaying()) {
            mPlayer.pause();
            mControlView.setPlayState(false);
        }
    }

    public void start() {
        IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
        if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared || mPlayer.isPlaying()) {
            mPlayer.start();
            mControlView.setPlayState(true);
        }
    }

    @Override
    public void onWifiTo4G() {
        KLog.e("yxss", "onWifiTo4G");
        // Nothing happens when the "can_wifi_download" preference is set or a local file is
        // playing, or before the lesson is prepared. With permission playback is kept going;
        // otherwise it pauses and the prompt appears.
        if (!YxsSpUtils.INSTANCE.getBoolean("can_wifi_download", false) && !isLoadLocal) {
            if (mPlayer != null && isPrepared) {
                if (isCanMobilePlay) {
                    if (!mPlayer.isPlaying()) {
                        mPlayer.start();
                    }
                } else {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    }
                    if (mNetChangeDialog != null && !mNetChangeDialog.isShowing()) {
                        mNetChangeDialog.show();
                    }
                }
            }
        }
        // A network change means a connection exists again, so a disconnect dialog still showing
        // is closed either way.
        if (mNetDisConnectDialog != null && mNetDisConnectDialog.isShowing()) {
            mNetDisConnectDialog.dismiss();
        }
    }

    @Override
    public void on4GToWifi() {
        KLog.e("yxss", "on4GToWifi");
    }

    @Override
    public void onNetDisconnected() {
        KLog.e("yxss", "onNetDisconnected");
        // Only a remote lesson that has finished loading and is actually playing is paused with
        // the dialog.
        if (!isLoadLocal && !isLoad) {
            if (mPlayer != null && mPlayer.isPlaying() && isPrepared) {
                mPlayer.pause();
                if (mNetDisConnectDialog != null && !mNetDisConnectDialog.isShowing()) {
                    mNetDisConnectDialog.show();
                }
            }
        }
    }

    @Override
    public void onReNetConnected(boolean isReconnect) {
        KLog.e("yxss", "onReNetConnected");
        if (!isLoadLocal && !isLoad) {
            // A paused remote lesson resumes where it was, and one still at time 0 is reloaded
            // through AutoPlay.
            if (mPlayer != null && !mPlayer.isPlaying() && isPrepared) {
                if (mPlayer.getCurrentTime() != 0) {
                    mPlayer.start();
                } else {
                    AutoPlay(mBean, lastChoosePosition);
                }
            }
        }
        if (mNetDisConnectDialog != null && mNetDisConnectDialog.isShowing()) {
            mNetDisConnectDialog.dismiss();
        }
    }

    @Override
    public void onNetUnConnected() {
        KLog.e("yxss", "onNetUnConnected");
    }

    /**
     * Holds the view weakly so pending tick messages do not keep it alive; all ticks use message
     * code 0.
     */
    private static class ProgressUpdateTimer extends Handler {
        private WeakReference<AliTKPlayView> viewWeakReference;

        ProgressUpdateTimer(AliTKPlayView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AliTKPlayView mView = viewWeakReference.get();
            if (mView != null) {
                mView.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    private void handleProgressUpdateMessage(Message msg) {
        // While a source is loading the UI updates are skipped, but the tick is still re-armed
        // below.
        if (!isLoad) {
            if (mPlayer != null) {
                mControlView.setVideoPosition((int) mPlayer.getCurrentPosition());
                //判断当前时间是否需要跳转做题界面
                if (!mQuestionMap.isEmpty() && playState == YxsTKPlayState.Video && mQuestionMap.containsKey(mControlView.getNowTextTime())) {
                    savePlayerState();
                    Bundle bundle = new Bundle();
                    bundle.putString("shijuan_id", mQuestionMap.get(mControlView.getNowTextTime()));
                    YxsTKDisplay.INSTANCE.toVideoQuestionStart((Activity) getContext(), bundle);
                    mQuestionMap.remove(mControlView.getNowTextTime());
                }
            }
            if (mRightControl != null && mTimingAdapter != null) {
                mTimingAdapter.setProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
        }
        // Re-arms on every tick, so only stopProgressUpdateTimer ends the loop.
        startProgressUpdateTimer();
    }

    private void startProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // Clearing pending ticks first keeps at most one queued, so repeated calls cannot
            // speed up the loop.
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, looperTime);
        }
    }

    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    public void changeScreenMode(AliyunScreenTKMode mode) {
        // Full mode rotates the activity to landscape unless a lock-portrait listener is set, in
        // which case only the layout size is stretched; Small mode goes back to portrait or to the
        // recorded height. The resulting mode is then passed to the control, side-panel and audio
        // layers.
        if (mCurrentScreenMode == mode) {
            return;
        }
        AliyunScreenTKMode resultMode = mode;
        if (mIsFullScreenLocked) {
            resultMode = AliyunScreenTKMode.Full;
        }
        if (mode != mCurrentScreenMode) {
            mCurrentScreenMode = resultMode;
        }
        Context context = getContext();
        if (context instanceof Activity) {
            if (resultMode == AliyunScreenTKMode.Full) {
                if (getLockPortraitMode() == null) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (resultMode == AliyunScreenTKMode.Small) {
                if (getLockPortraitMode() == null) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = PlayerHeight;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

            }
        }
        if (mControlView != null) {
            mControlView.setScreenModeStatus(resultMode);
        }
        if (mRightControl != null) {
            mRightControl.setScreenModeStatus(resultMode);
        }
        if (mAudioView != null) {
            mAudioView.setScreenModeStatus(resultMode);
        }
    }

    /**
     * 设置锁定竖屏监听器，设置后切换全屏时只调整布局大小，不旋转屏幕
     *
     * @param listener 锁定竖屏的监听器
     */
    public void setLockPortraitMode(IAliyunVodPlayer.LockPortraitListener listener) {
        mLockPortraitListener = listener;
    }

    /**
     * 获取锁定竖屏的监听器。当锁定竖屏，这个接口中可以获取对应的监听器
     *
     * @return 锁定竖屏的监听器
     */
    public IAliyunVodPlayer.LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }

    @Override
    public void onPrepared() {
        KLog.e("yxs", "视频加载完成");
        // Clears the loading and completed flags before the intro gate in prepared decides whether
        // to start.
        isLoad = false;
        isCompleted = false;
        prepared(onTitlesComplete);
    }

    private void prepared(boolean onTitlesComplete) {
        KLog.e("yxs", "播放缓存视频状态：" + ((mTitles.isEmpty() && lb_id.isEmpty()) || onTitlesComplete
                || (DownLoadOneTKUtils.getInstance(getContext()).queryExists(mTitles, lb_id)
                && YxsUtils.getNetState(getContext()) == -1)));
        if (mPlayer == null) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error));
            return;
        }
        //片头没有播放完成
        if (!((mTitles.isEmpty() && lb_id.isEmpty()) || onTitlesComplete || (!DownLoadOneTKUtils.getInstance(getContext()).queryExists(mTitles, lb_id)
                && YxsUtils.getNetState(getContext()) == -1))) {
            return;
        }
        mTitlesTextureView.setVisibility(GONE);
        // A saved position such as 125000 goes through seekTo, which also starts playback; -1 or 0
        // simply starts.
        if (playTime == -1 || playTime == 0) {
            mPlayer.start();
        } else {
            seekTo(playTime);
        }
        recordStartTime = System.currentTimeMillis();
        if (isLoadLocal) {
            lastPlayVideoID = mLocalBean.getVideoID();
        } else {
            lastPlayVideoID = mPlayer.getMediaInfo().getVideoId();
        }
        //判断传进来的视频是音频
        if (mPlayer.getMediaInfo().getTitle() != null && !mPlayer.getMediaInfo().getTitle().isEmpty()
                && mPlayer.getMediaInfo().getTitle().endsWith("mp3")) {
            playState = YxsTKPlayState.Audio;
        }
        // For remote sources, audio mode switches to SQ when it is listed and not already current;
        // in every other case the else branch sets the state back to Video. Video mode leaves SQ
        // for SD, then the layout is refreshed.
        if (!isLoadLocal) {
            if (playState == YxsTKPlayState.Audio) {
                if (!mPlayer.getCurrentQuality().equals(AUDIO_FORMAT)
                        && mPlayer.getMediaInfo().getQualities().contains(AUDIO_FORMAT)) {
                    mPlayer.changeQuality(AUDIO_FORMAT);//默认清晰度
                } else {
                    playState = YxsTKPlayState.Video;
                }
            } else {
                if (mPlayer.getCurrentQuality().equals(AUDIO_FORMAT)) {
                    mPlayer.changeQuality(VIDEO_FORMAT);//默认清晰度
                }
            }
            visibilityLayout();
        }
        mControlView.setMediaInfo(mPlayer, title);
        mControlView.setPlayState(true);
        mControlView.endLoading();
        // The quality list and label are refreshed from the prepared media info so the side panel
        // offers only what this source has.
        mQualityAdapter.updateList(mPlayer.getMediaInfo().getQualities(), mPlayer.getCurrentQuality());
        mControlView.setQuality(QualityTKAdapter.Companion.getNowQuality(mPlayer.getCurrentQuality()));
        mVideoView.CoverState(false);
        isPrepared = true;
        //4G环境下提示当前播放消耗的流量
        if (mBean != null && !isFirstVisible && NetWatchdog.is4GConnected(getContext()) && mControlView != null) {
            if (playState == YxsTKPlayState.Audio) {
                mControlView.show4GTips(mBean.getMp3_size() + "");
            } else {
                mControlView.show4GTips(mBean.getMp4_size() + "");
            }
        }
    }

    @Override
    public void onCompletion() {
        isPrepared = false;
        isCompleted = true;
        // Completion uploads a finished record. If the sleep timer is set to "播完当前", every
        // activity is finished instead of moving on to the next lesson.
        postRecord(VideoLookRecordTKUtils.INSTANCE.getLOOK_OK());
        if (mTimingAdapter != null && mTimingAdapter.getChooseData().equals("播完当前")) {
            BaseUtils.getInstance().finishAllActivity();
            return;
        }
        if (playCompleteListener != null) {
            playCompleteListener.onCompletion();
        }
        title = "";
    }

    public void loadCover(String url) {
        if (mVideoView != null) {
            mVideoView.loadCover(url);
        }
    }

    private void resumePlayerState() {
        if (mPlayer == null) {
            return;
        }
        //恢复暂停状态。
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            pause();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            //恢复播放状态。
            if (!isLocalSource()) {
                start();
            }
        }
    }

    private void savePlayerState() {
        if (mPlayer == null) {
            return;
        }
        //保存当前播放时候的状态，播放、暂停
        mPlayerState = mPlayer.getPlayerState();
        pause();
    }

    /**
     * 屏幕方向发生了改变
     *
     * @param mode 屏幕模式
     */
    public void onOrientationChange(AliyunScreenTKMode mode) {
        // Unlike changeScreenMode, this re-applies the layout params so the new height takes
        // effect: match parent in Full mode, the recorded height otherwise.
        Log.e("yxs", "屏幕方向发生了改变：" + mode);
        if (mode == AliyunScreenTKMode.Full) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = PlayerHeight;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置播放完成的监听
     *
     * @param listener 监听者
     */
    public void setPlayCompleteListener(PlayCompletionTKListener listener) {
        this.playCompleteListener = listener;
    }

    /***
     * 设置开始播放的位置，在视频准备完成时跳转
     *
     * @param playTime 播放位置（毫秒）
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    boolean isLocalSource() {
        return isLoadLocal;
    }

    void reset() {
        // Each player is paused, stopped and reset, leaving both ready for a new prepareAsync.
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.reset();
        }
        if (mTitlesPlayer != null) {
            mTitlesPlayer.pause();
            mTitlesPlayer.stop();
            mTitlesPlayer.reset();
        }
    }

    public boolean onBack() {
        // In full screen, back only returns to small mode and the activity stays open.
        if (mCurrentScreenMode == AliyunScreenTKMode.Full) {
            //返回只切换全屏模式
            changeScreenMode(AliyunScreenTKMode.Small);
        } else {
            postRecord(VideoLookRecordTKUtils.INSTANCE.getLOOK_NOT());
            KLog.e("yxs", "返回状态：" + (getContext() instanceof Activity));
            if (getContext() instanceof Activity) {
                stopProgressUpdateTimer();
                Activity acitity = (Activity) getContext();
                // Outside the about screen and once a lesson is loaded, an intent carries the
                // audio id (local video id or remote url), isLocal "0" or "1", the state ("1"
                // playing, "2" otherwise) and the class id and cover. It is set as result 999 and
                // also broadcast to the receiver.
                if (!isAbout && (mBean != null || mLocalBean != null)) {
                    KLog.e("yxs", "音频状态退出");
                    Intent intent = new Intent();
                    if (isLoadLocal) {
                        intent.putExtra("audioid", mLocalBean.getVideoID());
                        //播放本地视频
                        intent.putExtra("isLocal", "0");
                    } else {
                        if (mBean == null) {
                            intent.putExtra("audioid", mLocalBean.getVideoID());
                        } else {
                            intent.putExtra("audioid", mBean.getUrl());
                        }
                        //播放服务器视频
                        intent.putExtra("isLocal", "1");
                    }
                    if (mPlayer != null && mPlayer.getCurrentPosition() != 0) {
                        // The current position is also written to preferences under
                        // "audioplaytime".
                        YxsSpUtils.INSTANCE.putInt("audioplaytime", (int) mPlayer.getCurrentPosition());
                        intent.putExtra("state", mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started ? "1" : "2");
                    }
                    if (mBean != null) {
                        intent.putExtra("classID", mBean.getKc_id());
                        intent.putExtra("cover", mBean.getKj_pic());
                    }
                    if (mLocalBean != null && mBean == null) {
                        intent.putExtra("classID", mLocalBean.getClassID());
                        intent.putExtra("cover", mLocalBean.getCover());
                    }
                    acitity.setResult(999, intent);
                    intent.setClass(acitity, ShowPlayWindowReceiver.class);
                    acitity.sendBroadcast(intent);
                }
                YxsTKDisplay.INSTANCE.finish(acitity);
            }
        }
        return true;
    }

    /**
     * 上传学习进度
     *
     * @param state 学习状态
     */
    void postRecord(String state) {
        if (mPlayer != null) {
            // The upload needs a prepared video id, a recorded start time and a position above 0;
            // it then saves progress locally and sends start time, end time, position, state and
            // speed.
            if (lastPlayVideoID != null
                    && !lastPlayVideoID.equals("-1")
                    && !lastPlayVideoID.isEmpty()
                    && recordStartTime != -1
                    && mPlayer.getCurrentPosition() > 0) {
                KLog.e("yxs", "上传进度播放进度：" + mPlayer.getCurrentPosition() + "----" + mPlayer.getDuration());
                PlayProgressTKUtils.getInstance(getContext()).addDate(lastPlayVideoID, mPlayer.getCurrentPosition(), mPlayer.getDuration());
                VideoLookRecordTKUtils.INSTANCE.videoProgressPost(
                        getContext(),
                        classID,
                        lastPlayVideoID,
                        recordStartTime,
                        System.currentTimeMillis(),
                        mPlayer.getCurrentPosition(),
                        state,
                        mSpeedAdapter.getNowSpeed()//上传播放速度
                );
            }
        }
    }

    /**
     * 设置课ID
     *
     * @param classID 课ID
     */
    public void setClassID(String classID) {
        this.classID = classID;
    }

    /**
     * 设置片头
     *
     * @param titles 片头
     */
    public void setTitles(String titles) {
        mTitles = titles;
    }

    /**
     * 设置classid
     *
     * @param lb_id classid
     */
    public void setLb_id(String lb_id) {
        this.lb_id = lb_id;
    }

    /**
     * 设置是否属于关于界面
     *
     * @param isAbout 是否
     */
    public void setAbout(boolean isAbout) {
        this.isAbout = isAbout;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        // With both players present, only Started is reported when either one plays; Paused,
        // Prepared and the rest all come back as Idle. After onDestroy both are null and the
        // result is Idle.
        if (mPlayer != null && mTitlesPlayer != null) {
            if (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started ||
                    mTitlesPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                return IAliyunVodPlayer.PlayerState.Started;
            }
            return IAliyunVodPlayer.PlayerState.Idle;
        }
        if (mPlayer == null && mTitlesPlayer != null) {
            return mTitlesPlayer.getPlayerState();
        }
        if (mPlayer != null) {
            return mPlayer.getPlayerState();
        }
        return IAliyunVodPlayer.PlayerState.Idle;
    }

    private boolean getIsLoadAd() {
        // Takes the hour as "HH" and strips a leading zero, e.g. "09" becomes 9. The intro is
        // allowed only from hour 8 to hour 22 and when playTime is 0; if parsing fails, only the
        // playTime check applies.
        String cur = YxsUtils.FormatTime(Utils.INSTANCE.getNowTime(), "HH", false);
        if (cur.length() == 2 && cur.charAt(0) == '0') {
            cur = cur.substring(1, 2);
        }
        int curTime = -1;
        try {
            curTime = Integer.parseInt(cur);
        } catch (NumberFormatException ignored) {
        }
        if (curTime == -1) {
            return playTime == 0;
        } else {
            return curTime < 23 && curTime > 7 && playTime == 0;
        }
    }


    /**
     * 回收播放器内存
     */
    public void onDestroy() {
        // The players are released and nulled, so later calls hit the null guards. The watchdogs
        // are stopped and cleared, and pending progress ticks are removed.
        reset();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (mTitlesPlayer != null) {
            mTitlesPlayer.release();
            mTitlesPlayer = null;
        }

        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.destroy();
        }
        mOrientationWatchDog = null;

        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        mNetWatchDog = null;

        stopProgressUpdateTimer();
    }
}

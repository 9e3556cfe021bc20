/*
 * Builds and manages a floating mini-player overlay drawn over other apps, held as one shared
 * instance behind a weak reference. The constructor inflates the layout, binds a
 * BGPlayServiceTKUtils and sets the overlay window parameters. Once the service connects,
 * bindSuccess flips, and initPlayer may resume the last saved video if init was called. show and
 * applicationShow attach the view and start a one-second Handler loop that copies the playback
 * position into the seek bar; hide detaches it and stops the loop. The buttons, wired through
 * onDoubleTKClickListener handlers, close, skip, toggle playback or open the full player, and the
 * play icon follows the binder's playing state.
 */
package com.dorvidex.taoke.utils.ali.background;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.glide.GlideUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.onDoubleTKClickListener;
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity;

import java.lang.ref.WeakReference;

public class BGPlayWindowUtils {
    /**
     * Weak reference to the shared instance, created on the first getInstance call.
     */
    private static WeakReference<BGPlayWindowUtils> ourInstance;
    private final WindowManager.LayoutParams param;
    private final WindowManager windowManager;
    private final BGPlayServiceTKUtils bgPlayServiceTKUtils;
    /**
     * Holds the application context, not the one passed in, so the overlay does not keep an
     * activity alive.
     */
    private static WeakReference<Context> mContext;
    private ImageView img_guide;
    private ImageView img_next;
    private ImageView img_hide;
    private ImageView img_state;
    private TextView tv_title;
    private TextView tv_teacher;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private RelativeLayout gen;
    private View view;
    /**
     * Set true in the bind callback; refresh and updateImgState do nothing until then.
     */
    private boolean bindSuccess = false;
    /**
     * True while the view is attached to the window manager; it guards against adding or removing
     * the view twice.
     */
    private boolean isShow = false;
    /**
     * Set by init; without it, initPlayer does not resume the saved video.
     */
    private boolean isInitThis = false;
    private ProgressUpdateTimer mHandler;
    /**
     * True when the user closed the window; applicationShow stays hidden while it is set, and show
     * clears it.
     */
    private boolean isClose;

    public static BGPlayWindowUtils getInstance(Context context) {
        // The instance is built only when no reference exists yet; the context passed on later
        // calls is ignored.
        if (ourInstance == null) ourInstance = new WeakReference<>(new BGPlayWindowUtils(context));
        return ourInstance.get();
    }

    private BGPlayWindowUtils(Context context) {
        mContext = new WeakReference<>(context.getApplicationContext());
        view = View.inflate(mContext.get(), R.layout.window_bg_player, null);
        img_guide = view.findViewById(R.id.Window_Img);
        img_next = view.findViewById(R.id.Window_Next);
        img_hide = view.findViewById(R.id.Window_Hide);
        img_state = view.findViewById(R.id.Window_State);
        tv_title = view.findViewById(R.id.Window_Title);
        tv_teacher = view.findViewById(R.id.Window_Teacher);
        seekBar = view.findViewById(R.id.Window_Progress);
        progressBar = view.findViewById(R.id.Window_Loading);
        gen = view.findViewById(R.id.Window_Gen);
        mHandler  = new ProgressUpdateTimer(this);

        bgPlayServiceTKUtils = new BGPlayServiceTKUtils();
        bgPlayServiceTKUtils.bind(mContext.get());
        // Connection callbacks arrive later on the main thread, so registering the listener after
        // bind still catches the first connection.
        bgPlayServiceTKUtils.setOnBindSuccess(new BGPlayServiceTKUtils.onBindSuccess() {
            @Override
            public void bindSuccess(BGPlayServiceTKUtils utils) {
                bindSuccess = true;
                initPlayer();
            }
        });
        windowManager = (WindowManager) mContext.get().getSystemService(Context.WINDOW_SERVICE);
        param = new WindowManager.LayoutParams();
        // API 26 and above need TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT < 26){
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }else{
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        param.format = PixelFormat.RGBA_8888;
        // Not focusable, so input still goes to the app beneath; outside touches are reported, and
        // the window may extend past the screen bounds.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        param.flags = param.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        param.flags = param.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        param.alpha = 1.0f;
        // Centred at the bottom and lifted by the dp_65 dimension through y.
        param.gravity = Gravity.CENTER | Gravity.BOTTOM;
        param.x = 0;
        param.y = UIUtils.getDimention(R.dimen.dp_65);
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window starts closed unless the saved is_show_window flag is true; the flag defaults
        // to false.
        isClose = !YxsSpUtils.INSTANCE.getBoolean("is_show_window",false);
        KLog.e("yxs","初始化时候是否关闭");
        initListener();
    }
    public void init(){
        isInitThis = true;
    }

    public void initPlayer() {
        if (isInitThis){
            String classID = YxsSpUtils.INSTANCE.getString("home_center_class_id", "");
            String vid = YxsSpUtils.INSTANCE.getString("home_center_video_id", "");
            // Both saved ids must be non-empty; autoPlay true means no pause is issued after
            // loading.
            if (!classID.isEmpty() && !vid.isEmpty()){
                refresh(vid,classID,"1",true);
            }
        }
    }

    public void refreshData(String vid,String classID,String local){
        refresh(vid,classID,local,false);
        show();
    }

    /**
     * Order matters: reset clears the previous item before the new ids are set and data is
     * requested. Without autoPlay, any local value other than "-1" adds a pause after the request,
     * e.g. "0" or "1" pauses, while "-1" leaves playback as requestData left it.
     */
    private void refresh(String vid, String classID,String local,boolean autoPlay) {
        // Before the service connects the call is dropped, not queued.
        if (bindSuccess){
            bgPlayServiceTKUtils.reset();
            bgPlayServiceTKUtils.setVid(vid);
            bgPlayServiceTKUtils.setClassID(classID);
            bgPlayServiceTKUtils.requestData(autoPlay);
            if (!local.equals("-1") && !autoPlay) bgPlayServiceTKUtils.pause();
        }
    }

    public void setData(String title,String teacher,String cover,int max) {
        GlideUtils.loadRadius(mContext.get(),cover, R.dimen.dp_5,img_guide);
        tv_title.setText(title);
        tv_teacher.setText(teacher);
        // Scaled by 1000 so the bar shares units with the player position the timer writes, e.g. a
        // max of 90 becomes 90000.
        seekBar.setMax(max * 1000);
    }

    public void show(){
        // checkPermission returns true when the overlay permission is missing, so nothing is shown
        // then.
        if (checkPermission())return;
        if (isShow)return;
        windowManager.addView(view, param);
        startProgressUpdateTimer();
        isShow = true;
        isClose = false;
        updateImgState();
    }

    /**
     * Differs from show only in respecting isClose, so a window the user closed stays away.
     */
    public void applicationShow(){
        KLog.e("yxs", "调用了Show方法："+checkPermission() +"==="+ isShow+"==="+isClose);
        if (checkPermission()) return;
        if (isShow) return;
        if (isClose)return;
        windowManager.addView(view, param);
        startProgressUpdateTimer();
        isShow = true;
        isClose = false;
        updateImgState();
    }


    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
        updateImgState();
    }

    public void hide(){
       if (!isShow) return;
        // Stopping the timer ends seek bar updates while the view is detached.
        windowManager.removeView(view);
        stopProgressUpdateTimer();
        isShow = false;
        updateImgState();
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        updateImgState();
    }

    private void initListener() {
        img_hide.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                // Playback stops only if the service is connected; the closed state is then saved
                // so the next start keeps the window hidden.
                if (bindSuccess) bgPlayServiceTKUtils.stop();
                isClose = true;
                YxsSpUtils.INSTANCE.putBoolean("is_show_window",false);
                hide();
            }
        });
        img_next.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                // A visible loading bar means a previous load is still running; further next
                // requests are refused until hideProgressBar runs.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    RxToast.info("加载中，请稍后！");
                    return;
                }
                bgPlayServiceTKUtils.playNext();
                showProgress();
            }
        });
        img_state.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                if (bgPlayServiceTKUtils.isPlaying()){
                    bgPlayServiceTKUtils.pause();
                }else {
                    bgPlayServiceTKUtils.start();
                }
                // Refreshes the icon straight away to match the new playing state.
                updateImgState();
            }
        });
        gen.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                Intent intent = new Intent(mContext.get(), ALiPlayTKActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "data");
                bundle.putString("classID",bgPlayServiceTKUtils.getClassID());
                // Needed because the activity is started from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bean_name", bundle);
                mContext.get().startActivity(intent);
            }
        });
    }

    private void updateImgState() {
        if (bindSuccess){
            img_state.setImageResource(bgPlayServiceTKUtils.isPlaying() ? R.mipmap.play_pause_icon : R.mipmap.play_strat_icon);
        }
    }

    private void startProgressUpdateTimer() {
        // Removing any pending message 0 first keeps exactly one tick scheduled, so repeated
        // starts do not multiply the loop.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
    private void stopProgressUpdateTimer() {
        mHandler.removeMessages(0);
    }

    /**
     * True means the permission is missing; below API 23 it is treated as granted.
     */
    private boolean checkPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext.get())) {
               return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Holds the window utility weakly so queued messages don't keep it reachable.
     */
    private static class ProgressUpdateTimer extends Handler{

        private WeakReference<BGPlayWindowUtils> utils;

        public ProgressUpdateTimer(BGPlayWindowUtils utils) {
            this.utils = new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The position is read only after the service has connected.
            if (utils.get().bgPlayServiceTKUtils != null && utils.get().bindSuccess)
                utils.get().seekBar.setProgress(utils.get().bgPlayServiceTKUtils.getCurrentTime());
            // Reschedules itself every second until stopProgressUpdateTimer removes message 0.
            utils.get().startProgressUpdateTimer();
        }
    }
}

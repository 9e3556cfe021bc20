/*
 * Wraps a bound connection to PlayTKService so callers can drive playback through its PlayBinder
 * with chained calls. bind stores the context and binds once with BIND_AUTO_CREATE. When the
 * connection arrives, the binder is cached in mPlayer and the registered onBindSuccess listener is
 * told. Most playback calls first check that mPlayer is set and throw a NullPointerException
 * otherwise, so they must follow that callback. Activity results drive the overlay permission
 * flow, which shows the BGPlayWindowUtils floating window once drawing over other apps is allowed;
 * onDestroy unbinds.
 */
package com.dorvidex.taoke.utils.ali.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.taoke.service.PlayTKService;

public class BGPlayServiceTKUtils {
    /**
     * Binder cached in onServiceConnected; it stays null until the service connects, which the
     * guarded methods depend on.
     */
    private PlayTKService.PlayBinder mPlayer;
    private Context mContext;
    /**
     * Created once per instance; being non-null is also what lets onDestroy unbind.
     */
    private ServiceConnection connection = null;
    private onBindSuccess success;
    /**
     * Tracks whether this wrapper has put the service in the foreground, so startForeground and
     * stopForeground forward only on a change of state, e.g. two startForeground calls in a row
     * reach the binder once.
     */
    private boolean isShow = false;

    public BGPlayServiceTKUtils bind(Context context) {
        mContext = context;
        KLog.e("yxs","开始绑定服务");
        startService();
        return this;
    }

    private void startService() {
        // A repeated bind returns here after updating mContext, so the service is bound at most
        // once per instance.
        if (connection != null) return;
        connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                KLog.e("yxs","绑定服务成功");
                // 获取服务的操作对象
                mPlayer = (PlayTKService.PlayBinder) service;
                // The listener may be unset; the binder is kept either way.
                if (success != null)success.bindSuccess(BGPlayServiceTKUtils.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        mContext.bindService(new Intent(mContext, PlayTKService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public BGPlayServiceTKUtils reset(){
        exception();
        mPlayer.reset();
        return this;
    }

    public BGPlayServiceTKUtils startForeground(){
        if (mPlayer != null && !isShow){
            mPlayer.startForeground();
            isShow = true;
        }
        return this;
    }

    public BGPlayServiceTKUtils stopForeground(){
        if (mPlayer != null && isShow){
            mPlayer.stopForeground();
            isShow = false;
        }
        return this;
    }

    public BGPlayServiceTKUtils start(){
        exception();
        mPlayer.start();
        return this;
    }

    public BGPlayServiceTKUtils pause(){
        exception();
        mPlayer.pause();
        return this;
    }

    public BGPlayServiceTKUtils stop(){
        exception();
        mPlayer.stop();
        return this;
    }

    public String getVid(){
        exception();
        return mPlayer.getVid();
    }

    public String getClassID(){
        exception();
        return mPlayer.getClassID();
    }

    public String getLocal(){
        exception();
        // Maps the binder's local flag to a string: "0" when loading locally, "1" otherwise.
        return mPlayer.isLoadLocal() ? "0" : "1";
    }

    public void setVid(String vid){
        exception();
       mPlayer.setVid(vid);
    }

    public void setClassID(String classID){
        exception();
        mPlayer.setClassID(classID);
    }

    public void requestData(boolean load){
        exception();
        mPlayer.requestData(load);
    }

    public int getCurrentTime(){
        exception();
        // The position of the underlying player is cast to int; 0 is returned when the binder
        // holds no player object.
        return (mPlayer == null || mPlayer.getPlayer() == null) ? 0 : (int) mPlayer.getPlayer().getCurrentPosition();
    }

    public int getMax(){
        exception();
        return mPlayer.getMax();
    }

    public boolean isPlaying(){
        // Unlike the guarded calls, this reports false instead of throwing before the service
        // connects.
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    public void setOnBindSuccess(onBindSuccess bindSuccess){
        this.success = bindSuccess;
    }

    // 8 is the request code used for the overlay permission settings screen
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 999 for request 9 re-runs the overlay permission check in requestPermission.
        if (requestCode == 9 && resultCode == 999){
            requestPermission();
        }else if (requestCode == 8){
            // Below API 23 there is no runtime overlay permission, so the window is shown
            // directly; otherwise it is shown only if the user granted it. The loading bar is
            // hidden in both cases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext)) {
                BGPlayWindowUtils.getInstance(mContext).show();
            }
            BGPlayWindowUtils.getInstance(mContext).hideProgressBar();
        }
    }

    public  PlayTKService.PlayBinder getPlayer() {
        return mPlayer;
    }

    public void playNext() {
        mPlayer.playNext();
    }

    public void onDestroy() {
        if (connection != null && mContext != null)mContext.unbindService(connection);
    }

    private void exception() {
       // Precondition for the playback methods; the message asks the caller to bind first.
       if (mPlayer == null) throw new NullPointerException("先Bind到Activity");
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                RxToast.info( "请允许悬浮窗权限");
                // Opens the system settings page for this package; the answer comes back to
                // onActivityResult as request code 8.
                getOverlayPermission();
            } else {
                BGPlayWindowUtils.getInstance(mContext).show();
            }
        }else {
            BGPlayWindowUtils.getInstance(mContext).show();
        }
    }
    private void getOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        ((AppCompatActivity)mContext).startActivityForResult(intent, 8);
        KLog.e("yxs","执行请求权限");
    }

    /**
     * Called from onServiceConnected with this wrapper once the binder is ready.
     */
    public interface onBindSuccess {
        void bindSuccess(BGPlayServiceTKUtils utils);
    }
}

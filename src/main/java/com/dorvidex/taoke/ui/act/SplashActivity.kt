/*
 * Runs the launch screen. It asks for runtime permissions, then either shows a cached image or
 * plays a locally downloaded video, and finally routes to the guide, main or login screen. On the
 * image path, a handler callback fires five seconds after the permission result. On the video
 * path, playback completion, a player error or a skip tap moves on, while a per-second callback
 * refreshes the skip countdown. The player, its Surface and both handler callbacks are shared
 * state, and onDestroy tears all of them down.
 */
package com.dorvidex.taoke.ui.act

import android.Manifest
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.bumptech.glide.Glide
import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.yanzhenjie.permission.AndPermission
import com.dorvidex.taoke.Bean.DownLoadOneBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.DownLoadOneUtils
import com.dorvidex.taoke.ui.baseui.BaseStatusBarActivity
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionUtils
import com.dorvidex.taoke.utils.XYUtils
import com.dorvidex.taoke.utils.YxsDisplay
import com.dorvidex.taoke.utils.data.GetDataUtils
import kotlinx.android.synthetic.main.act_splash.*
import java.io.File

@ContentView(R.layout.act_splash)
class SplashActivity : BaseStatusBarActivity(), IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener, IAliyunVodPlayer.OnErrorListener, TextureView.SurfaceTextureListener {
    /**
     * Delay in milliseconds between the permission result and the automatic jump when no video is
     * playing.
     */
    private val SPLASH_TIME: Long = 5000
    private val permission = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Used above API 28 and omits READ_PHONE_STATE, so newer systems are never asked for phone
     * state.
     */
    private val permission_P = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    override fun initView(b: Bundle?) {
        // The app is already running: close this splash instead of showing it again
        if (BaseUtils.mActivityList != null && !BaseUtils.mActivityList.isEmpty() && BaseUtils.mActivityList.size > 1) {
            KLog.e("yxs", "进入这里了")
            finish()
            return
        }
        mPlayer = AliyunVodPlayer(mActivity)
        var texture = findViewById<TextureView>(R.id.Act_Splash_Play)
        texture.surfaceTextureListener = this
        mPlayer?.setOnPreparedListener(this)
        mPlayer?.setOnCompletionListener(this)
        mPlayer?.setOnErrorListener(this)
        // Navigation is scheduled from both outcomes, so denying permissions still leaves the
        // splash after the same delay.
        AndPermission.with(mActivity)
                .permission(if (Build.VERSION.SDK_INT > 28) permission_P else permission)
                .onDenied {
                    toJumpDelayed()
                }
                .onGranted {
                    KLog.e("yxs", "同意了权限")
                    // These four flags are written whenever the granted callback runs, even if
                    // only some of the permissions in the list were granted.
                    YxsSpUtils.putBoolean("sd_read", true)
                    YxsSpUtils.putBoolean("sd_write", true)
                    YxsSpUtils.putBoolean("iscangetaddress", true)
                    YxsSpUtils.putBoolean("read_only_number", true)
                    // Storage, download-directory and cache setup only happen when write access is
                    // among the granted permissions.
                    if (it.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        XYUtils.copyDatToSD(mActivity)
                        if (!File(FunctionUtils.getPath(mActivity)).exists()) {
                            File(FunctionUtils.getPath(mActivity)).mkdirs()
                        }
                        val conf = AliyunDownloadConfig()
                        conf.setSecretImagePath(FunctionUtils.getDATPath(mActivity))
                        conf.setDownloadDir(FunctionUtils.getPath(mActivity))
                        // At most three parallel downloads are allowed by this config.
                        conf.setMaxNums(3)
                        mDownLoadManager.setDownloadConfig(conf)
                        YxsUtils.mkdirs(Utils.getDownloadAddressForAndroidVersion(mActivity, Environment.DIRECTORY_PICTURES) + "/ImgCache/")
                    }
                    toJumpDelayed()
                }
                .start()

    }

    override fun initListener() {
        // Both buttons share the same logic: stop whichever countdown is active before navigating,
        // so it cannot trigger a second jump later.
        Act_Splash_Jump.setOnDoubleClickListener {
            if (isVideo) {
                mPlayer?.pause()
                BaseUtils.getHandler().removeCallbacks(timeRunnable)
            } else {
                BaseUtils.getHandler().removeCallbacks(delayedRunnable)
            }
            toJump()
        }
        Act_Splash_Gen.setOnDoubleClickListener {
            if (isVideo) {
                mPlayer?.pause()
                BaseUtils.getHandler().removeCallbacks(timeRunnable)
            } else {
                BaseUtils.getHandler().removeCallbacks(delayedRunnable)
            }
            toJump()
        }
    }

    /**
     * Checked when it runs rather than when posted, so if initData has switched to video in the
     * meantime, this timer does nothing and the player callbacks drive navigation.
     */
    private val delayedRunnable = object : Runnable {
        override fun run() {
            if (!isVideo) {
                toJump()
            }
        }
    }

    override fun initData() {
        FunctionUtils.getUserMoney()
        FunctionUtils.backUpShareRecord(mActivity)
        // With splash_type set, splash_url serves as a key into the local download table; if no
        // row is found, isVideo stays false and the plain timer handles the jump.
        if (YxsSpUtils.getBoolean("splash_type")) {
            var advertis = DownLoadOneUtils.getInstance(mActivity).queryAdvertising(YxsSpUtils.getString("splash_url"))
            if (advertis != null) {
                isVideo = true
                preparedLocal(advertis)
            }
        } else {
            if (YxsSpUtils.getString("splash_url").isNotEmpty()) {
                Glide.with(mActivity).load(YxsSpUtils.getString("splash_url")).into(Act_Splash_Img)
            }
        }
        GetDataUtils.loginTIM()
        FunctionUtils.getServerTime()
        FunctionUtils.getUserIsSignIn()
        FunctionUtils.getHomeTabTitle(mActivity) {}
    }

    private fun toJumpDelayed() {
        BaseUtils.getHandler().postDelayed(delayedRunnable, SPLASH_TIME)
    }

    private fun toJump() {
        // first_in defaults to true, so a fresh install with no stored value always goes to the
        // guide.
        if (YxsSpUtils.getBoolean("first_in", true)) {
            YxsDisplay.toGuideActivity(mActivity)
        } else {
            if (FunctionUtils.isLogin()) {
                YxsDisplay.toMainActivity(mActivity, true)
            } else {
                YxsDisplay.toLoginActivity(mActivity, true, Bundle().apply { putString("type", "splash") })
            }
        }
    }

    private var mPlayer: AliyunVodPlayer? = null
    private var isVideo = false

    override fun onCompletion() {
        toJump()
    }

    /**
     * The remaining time is rounded up to whole seconds. For example, duration 8000 ms and
     * position 2500 ms gives 5500 / 1000 + 1 = 6. The callback reposts itself every second until
     * it is removed by a skip or by onDestroy.
     */
    private val timeRunnable = object : Runnable {
        override fun run() {
            if (mPlayer != null) {
                Act_Splash_Jump.text = "跳过 ${(mPlayer!!.duration.toInt() - mPlayer!!.currentPosition.toInt()) / 1000 + 1}"
                BaseUtils.getHandler().postDelayed(this, 1000)
            }
        }
    }

    /**
     * Fired after prepareAsync finishes; the texture view is revealed only now, and the countdown
     * starts together with playback.
     */
    override fun onPrepared() {
        Act_Splash_Play.visi()
        BaseUtils.getHandler().post(timeRunnable)
        mPlayer?.start()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // The Surface built in onSurfaceTextureAvailable is released here, and the field is
        // cleared so that nothing reuses the dead wrapper.
        mSurface?.release()
        mSurface = null
        return true
    }

    override fun onError(errorCode: Int, errorExtra: Int, errorMsg: String) {
        toJump()
    }

    private fun preparedLocal(bean: DownLoadOneBean) {
        val localSource = AliyunLocalSource.AliyunLocalSourceBuilder()
        // The video is loaded from the bean's classID, not from a URL.
        localSource.setSource(bean.classID)
        localSource.setCoverPath("test")
        localSource.setTitle("片头")
        // Asynchronous: onPrepared or onError reports the result later.
        mPlayer?.prepareAsync(localSource.build())
    }

    private var mSurface: Surface? = null

    /**
     * The player cannot render until this runs; the SurfaceTexture is wrapped in a Surface and
     * handed to the player.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surface)
        mPlayer?.setSurface(mSurface)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed, so the user cannot leave the splash that way and must wait or tap
        // skip.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPlayer != null) {
            mPlayer?.pause()
            mPlayer?.stop()
            mPlayer?.release()
        }
        // Removing both callbacks stops the countdown and the delayed jump from running after the
        // activity is gone.
        BaseUtils.getHandler().removeCallbacks(timeRunnable)
        BaseUtils.getHandler().removeCallbacks(delayedRunnable)
    }
}

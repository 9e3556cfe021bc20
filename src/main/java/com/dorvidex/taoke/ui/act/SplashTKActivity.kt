/*
 * Shows a splash screen and then sends the user to the guide, main or login screen. initView
 * builds the video player and requests permissions, and either result schedules delayedRunnable
 * through toJumpDelayed. initData shows a cached image, or plays a local video found by splash_url
 * and sets isVideo. When isVideo is set, delayedRunnable does nothing, so playback completion, a
 * player error or the skip tap does the jump, while timeRunnable updates the countdown. onDestroy
 * releases the player and removes both runnables from the shared handler.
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
import android.widget.ImageView
import android.widget.TextView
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
import com.zhy.autolayout.AutoRelativeLayout
import com.dorvidex.taoke.Bean.DownLoadOneTKBean
import com.dorvidex.taoke.MyApp
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.ui.baseui.BaseStatusBarActivity
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.XYTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.ali.background.BGPlayWindowUtils
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import java.io.File

@ContentView(R.layout.act_splash)
class SplashTKActivity : BaseStatusBarActivity(), IAliyunVodPlayer.OnPreparedListener,
    IAliyunVodPlayer.OnCompletionListener,
    IAliyunVodPlayer.OnErrorListener, TextureView.SurfaceTextureListener {

    /**
     * Debug builds wait 2000 ms and others 5000 ms, but only an image splash uses this, because
     * delayedRunnable skips the jump when a video plays.
     */
    private val SPLASH_TIME = if (MyApp.isDebug()) 2000L else 5000L

    private val permission = arrayOf(

        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,//获取粗略位置的权限
        Manifest.permission.ACCESS_FINE_LOCATION,//获取精确位置的权限

        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest
            .permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Used when SDK_INT is above 28; it is the same list without READ_PHONE_STATE.
     */
    private val permission_P = arrayOf(

        Manifest.permission.ACCESS_COARSE_LOCATION,//获取粗略位置的权限
        Manifest.permission.ACCESS_FINE_LOCATION,//获取精确位置的权限

        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest
            .permission.WRITE_EXTERNAL_STORAGE
    )

    override fun initView(bundle: Bundle?) {
        //已有其他页面存在时直接关闭启动页
        if (BaseUtils.mActivityList != null && BaseUtils.mActivityList.isNotEmpty()) {
            // The splash closes at once only when the activity list holds more than one entry;
            // with a single entry it carries on.
            if (BaseUtils.mActivityList.size > 1) {
                KLog.e("yxs", "进入这里了")
                finish()
                return
            }
        }

        // The player exists before initData asks it to prepare, and the listeners registered below
        // route its prepare, completion and error events back to this class.
        mPlayer = AliyunVodPlayer(mActivity)
        val mPlayerView = findViewById<TextureView>(R.id.Act_Splash_Play)
        mPlayerView.surfaceTextureListener = this

        //准备完成监听
        mPlayer?.setOnPreparedListener(this)
        //播放完成监听
        mPlayer?.setOnCompletionListener(this)
        mPlayer?.setOnErrorListener(this)


        AndPermission.with(mActivity).permission(if (Build.VERSION.SDK_INT > 28) permission_P else
            permission).onDenied {

            // Denial still schedules the timed jump, so the app moves on without the permissions.
            toJumpDelayed()
        }.onGranted { permissions ->
            KLog.e("yxs", "同意了权限")
            // These four flags are stored on every grant callback, whatever was granted; only the
            // setup below depends on write access being among the granted permissions.
            YxsSpUtils.putBoolean("sd_read", true)
            YxsSpUtils.putBoolean("sd_write", true)
            YxsSpUtils.putBoolean("iscangetaddress", true)
            YxsSpUtils.putBoolean("read_only_number", true)
            if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                XYTKUtils.copyDatToSD(mActivity)
                val mPath = FunctionTKUtils.getPath(mActivity)
                val mFile = File(mPath)
                // Creates the download directory when it does not exist yet.
                if (!mFile.exists()) {
                    val mPath = FunctionTKUtils.getPath(mActivity)
                    val file = File(mPath);
                    file.mkdirs();
                }
                // Sets the key file path, the download folder and at most 3 downloads at once,
                // then hands the settings to mDownLoadManager.
                val mAliyunDownloadConfig = AliyunDownloadConfig()
                // 设置密钥地址
                mAliyunDownloadConfig.secretImagePath = FunctionTKUtils.getDATPath(mActivity)
                // 设置下载路径
                mAliyunDownloadConfig.downloadDir = FunctionTKUtils.getPath(mActivity)
                // 设置同时下载个数
                mAliyunDownloadConfig.maxNums = 3
                // 设置配置
                mDownLoadManager.downloadConfig = mAliyunDownloadConfig

                // Creates an ImgCache folder under the pictures directory chosen for this Android
                // version.
                YxsUtils.mkdirs(Utils.getDownloadAddressForAndroidVersion(mActivity, Environment.DIRECTORY_PICTURES) + "/ImgCache/")
            }

            toJumpDelayed()
        }.start()

    }


    /**
     * The skip text and the root layout act the same way: each cancels its pending work before
     * calling toJump, so the timed jump or the countdown cannot fire again afterwards. In video
     * mode only the countdown is removed, because delayedRunnable already ignores video.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.Act_Splash_Jump).setOnDoubleClickListener {
            if (isVideo) {
                mPlayer?.pause()
                BaseUtils.getHandler().removeCallbacks(timeRunnable)
            } else {
                BaseUtils.getHandler().removeCallbacks(delayedRunnable)
            }
            toJump()
        }
        findViewById<AutoRelativeLayout>(R.id.Act_Splash_Gen).setOnDoubleClickListener {
            if (isVideo) {
                mPlayer?.pause()
                BaseUtils.getHandler().removeCallbacks(timeRunnable)
            } else {
                BaseUtils.getHandler().removeCallbacks(delayedRunnable)
            }
            toJump()
        }
    }

    override fun initData() {

        BGPlayWindowUtils.getInstance(this@SplashTKActivity).init()
        //获取个人金额数据
        FunctionTKUtils.getUserMoney()
        //备份分享记录
        FunctionTKUtils.backUpShareRecord(mActivity)

        // A true splash_type means video. If no download record matches splash_url, isVideo stays
        // false and the timed jump takes over, even though nothing is shown.
        if (YxsSpUtils.getBoolean("splash_type")) {
            //视频
            val downLoadOneTKBeans =
                DownLoadOneTKUtils.getInstance(mActivity)
                    .queryAdvertising(YxsSpUtils.getString("splash_url"))
            if (downLoadOneTKBeans != null) {
                isVideo = true
                preparedLocal(downLoadOneTKBeans)
            }
        } else {
            //图片
            if (YxsSpUtils.getString("splash_url").isNotEmpty()) {
                // The image is loaded only when splash_url is not empty; otherwise the layout's
                // own content stays.
                Glide.with(mActivity).load(YxsSpUtils.getString("splash_url"))
                    .into(findViewById<ImageView>(R.id.Act_Splash_Img))
            }
        }
        //登陆IM
        GetDataTKUtils.loginTIM()
        //获取服务器时间
        FunctionTKUtils.getServerTime()
        //查询签到信息
        FunctionTKUtils.getUserIsSignIn()


    }

    /**
     * 延迟跳转
     */
    private fun toJumpDelayed() {
        BaseUtils.getHandler().postDelayed(delayedRunnable, SPLASH_TIME)
    }

    /**
     * Runs once after SPLASH_TIME. It checks isVideo when it runs, not when it was posted, so a
     * video that started in the meantime keeps control of the jump.
     */
    private val delayedRunnable = Runnable {
        if (!isVideo) {
            //如果不是闪屏视频，可以进行跳转页面
            toJump()
        }
    }

    /**
     * 跳转到引导页、首页或登录页
     */
    private fun toJump() {
        // first_in defaults to true, so a first launch opens the guide; after that, login state
        // picks main or login.
        if (YxsSpUtils.getBoolean("first_in", true)) {
            YxsTKDisplay.toGuideActivity(mActivity)
        } else {
            if (FunctionTKUtils.isLogin()) {
                YxsTKDisplay.toMainActivity(mActivity, true)
            } else {
                val bundle = Bundle()
                // Tells the login screen that it was opened from the splash.
                bundle.putString("type", "splash")
                YxsTKDisplay.toLoginActivity(mActivity, true, bundle)
            }
        }
    }

    override fun onCompletion() {
        toJump()
    }

    /**
     * Shows the hidden texture view, starts the countdown at once and then starts playback.
     */
    override fun onPrepared() {
        val mPlayerView = findViewById<TextureView>(R.id.Act_Splash_Play)
        mPlayerView.visi()
        BaseUtils.getHandler().post(timeRunnable)
        mPlayer?.start()
    }

    override fun onError(p0: Int, p1: Int, p2: String?) {
        toJump()
    }

    /**
     * Set only by initData when a matching video record exists; it decides which callback is
     * removed on skip and whether delayedRunnable jumps.
     */
    private var isVideo = false

    /**
     * 设置本地资源并准备播放
     */
    private fun preparedLocal(map: DownLoadOneTKBean) {

        // The bean's classID is passed as the local source, with a fixed cover path and title.
        val localSource = AliyunLocalSource.AliyunLocalSourceBuilder()
        localSource.source = map.classID
        localSource.coverPath = "test"
        localSource.title = "片头"
        mPlayer?.prepareAsync(localSource.build())
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, p1: Int, p2: Int) {
        // Wraps the new texture in a Surface and hands it to the player for rendering.
        mSurface = Surface(surface)
        mPlayer?.surface = mSurface
    }

    private var mSurface: Surface? = null

    private var mPlayer: AliyunVodPlayer? = null

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture?,
        width: Int, height: Int
    ) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture.
        mSurface?.release()
        mSurface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    /**
     * Shows the seconds left, using integer division plus one on millisecond values: duration 5000
     * at position 1200 gives 3800 / 1000 + 1 = 4. It reposts itself every second while mPlayer is
     * not null and stops only when removed from the handler.
     */
    private val timeRunnable = object : Runnable {
        override fun run() {
            if (mPlayer != null) {
                val view = findViewById<TextView>(R.id.Act_Splash_Jump)
                view.text = "跳过 ${(mPlayer!!.duration.toInt() - mPlayer!!.currentPosition.toInt()) / 1000 + 1}"
                BaseUtils.getHandler().postDelayed(this, 1000)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key so the splash cannot be left with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses, stops and then releases the player.
        if (mPlayer != null) {
            mPlayer?.pause()
            mPlayer?.stop()
            mPlayer?.release()
        }
        // Removes the countdown and the delayed jump so neither runs after the activity is
        // destroyed.
        BaseUtils.getHandler().removeCallbacks(timeRunnable)
        BaseUtils.getHandler().removeCallbacks(delayedRunnable)
    }

}

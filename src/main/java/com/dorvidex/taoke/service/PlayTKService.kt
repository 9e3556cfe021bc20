/*
 * Plays a course's audio in a bound service and keeps the floating playback window and the stored
 * listening progress in step with the player. A client binds, sets classID and vid on the binder,
 * then calls requestData or play. play records progress for the outgoing track and picks a
 * downloaded file if one exists, otherwise the streaming source. When preparation finishes,
 * onPrepared restores the saved position and updates the window. When a track completes, the
 * record is marked finished and playNext advances through the fetched catalogue.
 */
package com.dorvidex.taoke.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunVidSts
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.ClassDetailsDirectionNotLevelTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.sql.PlayProgressTKUtils
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.STSRefreshTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.ali.VideoLookRecordTKUtils
import com.dorvidex.taoke.utils.ali.background.BGPlayWindowUtils

class PlayTKService : Service(), IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener {

    /**
     * Used as the notification id passed to startForeground.
     */
    private val SERVICE_ID = 999//服务 Id
    /**
     * The same id is used when building the notification and when creating the channel on Android
     * 8.0+, so the notification lands in that channel.
     */
    private val Channel_Id = "dorvidex.PlayService"//渠道 id

    /**
     * Stays -1 until the first onPrepared, which stamps the time sent later as the start of the
     * listening record.
     */
    private var recordStartTime = -1L
    /**
     * Taken from mBinder.vid in onPrepared, so it names the track that actually finished
     * preparing, not one still loading.
     */
    private var lastPlayVideoID = "-1"

    /**
     * Created once, so every bind receives the same binder and therefore sees the same catalogue
     * and play state.
     */
    private val mBinder: PlayBinder by lazy { PlayBinder() }

    var mPlayer: AliyunVodPlayer? = null

    /**
     * isComplete lets play skip a second record after onCompletion has already posted the finished
     * one; isPrepared gates the binder's start and pause.
     */
    private var isComplete = false
    private var isPrepared = false

    override fun onBind(intent: Intent): IBinder? {
        KLog.e("yxs", "重新绑定")
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        KLog.e("yxs", "结束绑定！")
        // Unbinding also removes any foreground notification that startForeground put up.
        stopForeground(true)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // The player is stopped before it is released and then cleared, so binder calls made after
        // destruction find null and return defaults.
        if (mPlayer != null) {
            mPlayer?.stop()
            mPlayer?.release()
            mPlayer = null
        }
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        //实例化播放器对象
        mPlayer = AliyunVodPlayer(applicationContext)
        //准备成功监听
        mPlayer?.setOnPreparedListener(this)
        //播放完毕监听
        mPlayer?.setOnCompletionListener(this)
        //快进、寻址完成监听
        mPlayer?.setOnSeekCompleteListener(object : IAliyunVodPlayer.OnSeekCompleteListener {
            // Both a finished seek and a finished load hide the floating window's spinner, which
            // play and onLoadStart show.
            override fun onSeekComplete() {
                KLog.e("yxs", "快进完成！")
                BGPlayWindowUtils.getInstance(this@PlayTKService).hideProgressBar()
            }
        })
        //加载情况监听
        mPlayer?.setOnLoadingListener(object : IAliyunVodPlayer.OnLoadingListener {
            //开始加载
            override fun onLoadStart() {
                BGPlayWindowUtils.getInstance(this@PlayTKService).showProgress()
            }

            //加载结束
            override fun onLoadEnd() {
                BGPlayWindowUtils.getInstance(this@PlayTKService).hideProgressBar()
            }

            override fun onLoadProgress(i: Int) {}
        })
    }

    /**
     * 准备成功
     */
    override fun onPrepared() {
        KLog.e("yxs", "首页音频初始化完成！${PlayProgressTKUtils.getInstance(this@PlayTKService).queryProgress(mPlayer?.mediaInfo?.videoId)}")
        // A stored position greater than 0 resumes the track there instead of at the start.
        if (PlayProgressTKUtils.getInstance(this@PlayTKService).queryProgress(mPlayer?.mediaInfo?.videoId) > 0) {
            mPlayer?.seekTo(PlayProgressTKUtils.getInstance(this@PlayTKService).queryProgress(mPlayer?.mediaInfo?.videoId).toInt())
        }
        isComplete = false
        isPrepared = true

        lastPlayVideoID = mBinder.vid
        recordStartTime = System.currentTimeMillis()// 记录播放的开始时间
        // isInit is set by requestData(true) so the track loads without playing; the flag is
        // cleared here, so it only affects one preparation.
        if (!mBinder.isInit) {
            mPlayer?.start()
        } else {
            mBinder.isInit = false
        }
        BGPlayWindowUtils.getInstance(this@PlayTKService).hideProgressBar()

        // lastChoosePosition was set by playReturn or playNext before play, so this entry's title
        // and image describe the prepared track.
        mBinder.bean?.kcml!![mBinder.lastChoosePosition]?.also {
            BGPlayWindowUtils.getInstance(this@PlayTKService).setData(
                it.bt, "", it.kj_pic, mPlayer?.mediaInfo?.duration!!
            )
        }
    }

    /**
     * 播放完成
     */
    override fun onCompletion() {
        isComplete = true
        isPrepared = false
        // Posts the finished state before playNext, and the isComplete flag set above stops play
        // from posting a second, unfinished record.
        postRecord(VideoLookRecordTKUtils.LOOK_OK)
        mBinder.playNext()
    }

    /**
     * 上传播放进度
     */
    fun postRecord(state: String) {
        // Nothing is recorded before any vid is set or while the position is still 0. When called
        // from play, vid has not yet changed, so the record belongs to the outgoing track.
        if (mPlayer != null && mBinder.vid.isNotEmpty() && mPlayer!!.currentPosition > 0) {
            KLog.e("yxs", "上传进度播放进度：${mPlayer!!.currentPosition}----${mPlayer!!.duration}")
            // The position is saved locally under the vid, and onPrepared reads it back to resume
            // the track.
            PlayProgressTKUtils.getInstance(this@PlayTKService).addDate(mBinder.vid,mPlayer!!.currentPosition,mPlayer!!.duration)
            VideoLookRecordTKUtils.videoProgressPost(
                this@PlayTKService, mBinder.classID, lastPlayVideoID, recordStartTime, System.currentTimeMillis(),
                mPlayer!!.currentPosition, state, 1.0f
            )
        }
    }

    /**
     * 绑定
     */
    inner class PlayBinder : Binder() {

        var bean: ClassDetailsDirectionNotLevelTKBean? = null
        var lastChoosePosition = 0
        var isInit = false
        var vid = ""
        var isLoadLocal = false

        var classID = ""

        /**
         * 获取播放器对象
         */
        fun getPlayer(): AliyunVodPlayer? {
            return mPlayer
        }

        /**
         * 准备播放音频
         */
        private fun preparedAudio(id: String) {
            // Cancels the current track first. isLoadLocal records that this source is streamed.
            KLog.e("yxs", "开始加载音频！")
            reset()
            isLoadLocal = false
            //获取 STS 信息
            STSRefreshTKUtils.getSTSData {
                val vidSts = AliyunVidSts().apply {
                    vid = id
                    acId = it.data.accessKeyId
                    akSceret = it.data.accessKeySecret
                    securityToken = it.data.securityToken
                    title = ""
                    quality = "SQ"
                }
                //准备播放
                mPlayer?.prepareAsync(vidSts)
            }
        }

        /**
         * 准备播放本地音频
         */
        private fun preparedLocalAudio(path: String) {
            KLog.e("yxs", "开始加载音频！")
            // Same as preparedAudio but with a file path, and without waiting for credentials.
            reset()
            isLoadLocal = true
            val localSource = AliyunLocalSource.AliyunLocalSourceBuilder().apply { setSource(path) }
            //准备播放
            mPlayer?.prepareAsync(localSource.build())
        }

        /**
         * 重置 播放器
         */
        fun reset() {
            mPlayer?.pause()
            mPlayer?.stop()
        }

        /**
         * 开始播放
         */
        fun start() {
            // Until onPrepared sets isPrepared, start only shows a loading toast. The same applies
            // to pause.
            if (isPrepared) {
                mPlayer?.start()
            } else {
                RxToast.error(UIUtils.getString(R.string.loading))
            }
        }

        /**
         * 暂停播放
         */
        fun pause() {
            if (isPrepared) {
                mPlayer?.pause()
            } else {
                RxToast.error(UIUtils.getString(R.string.loading))
            }
        }

        /**
         * 关闭 播放器
         */
        fun stop() {
            mPlayer?.stop()
        }

        /**
         * 获取进度条 Max
         */
        fun getMax(): Int {
            // Returns 0 when there is no player. Otherwise the player's duration, narrowed to Int
            // for a progress bar max.
            return if (mPlayer == null) 0 else mPlayer!!.getDuration().toInt()
        }

        /**
         * 获取当前进度条进度
         */
        fun getCurrentTime(): Int {
            return if (mPlayer == null) 0 else mPlayer!!.currentPosition.toInt()
        }

        /**
         * 获取当前播放状态 true：正在播放
         */
        fun isPlaying(): Boolean {
            // True only in the Started state. Paused, prepared and stopped all count as not
            // playing.
            return mPlayer != null && mPlayer!!.getPlayerState() === IAliyunVodPlayer.PlayerState.Started
        }

        /**
         * 开启前台
         */
        fun startForeground() {
            // Does nothing unless audio is currently playing, so a paused player never gets a
            // foreground notification.
            if (!isPlaying()) return//音频未播放

            //构建 Builder对象
            @Suppress("DEPRECATION")
            val builderNotification = NotificationCompat.Builder(this@PlayTKService.applicationContext, this@PlayTKService.Channel_Id)
            //构建 远程布局
            val remoteViews = RemoteViews(this@PlayTKService.packageName, R.layout.romote_notify_player)//音乐通知的布局View
            builderNotification
                .setSmallIcon(R.drawable.ic_launcher)//小图片
                .setWhen(System.currentTimeMillis())//通知产生时间
                .setContent(remoteViews)//音乐通知布局
                .setContentIntent(
                    PendingIntent.getActivity(
                        this@PlayTKService.applicationContext, 0,
                        Intent(this@PlayTKService.applicationContext, MainTKActivity::class.java), 0
                    )
                )
            //构建 通知
            val notification = builderNotification.build()
            // Android8.0 及以上创建渠道 (notification 构建完成后)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8.0 分组通知代码
                // The channel is created before startForeground is called, because on Android 8.0+
                // a notification needs an existing channel to be shown.
                val channel = NotificationChannel(
                    this@PlayTKService.Channel_Id, "CHANNEL_ONE_NAME",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableLights(false)//不开启通知指示灯
                channel.setShowBadge(true)//是否在久按桌面图标时显示此渠道的通知
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                val mNotificationManager = this@PlayTKService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.createNotificationChannel(channel)
            }
            // 启动前台 Service，显示通知
            this@PlayTKService.startForeground(this@PlayTKService.SERVICE_ID, notification)
            // 停止 Service
            this@PlayTKService.stopService(Intent(this@PlayTKService.applicationContext, PlayTKService::class.java))
        }

        /**
         * 停止前台
         */
        fun stopForeground() {
            this@PlayTKService.stopForeground(true)
        }

        /**
         * 请求数据
         */
        fun requestData(init: Boolean) {
            // The request body holds only the course id, plus the default entries, and is signed
            // with an md5 of the same map.
            val paramsMap = defaultHashMap().apply {
                put("kc_id", classID)
            }
            MyOkGoUtils.getInstance().postloadData(Urls.CLASS_DETAILS_DIRECTION_NOT_LEVEL, paramsMap, Utils.md5(paramsMap), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "课程目录返回：$body")
                    // Only code 100 replaces the catalogue and triggers playback. Any other
                    // response leaves bean and isInit unchanged.
                    if (YxsUtils.getCode(body) == 100) {
                        bean = YxsUtils.gsonUtils(body, ClassDetailsDirectionNotLevelTKBean::class.java) as ClassDetailsDirectionNotLevelTKBean
                        isInit = init
                        playReturn()
                    }
                }
            })
        }

        /**
         * 播放返回数据
         */
        fun playReturn() {
            // vid must already be set. The catalogue entry whose url equals it becomes
            // lastChoosePosition. If no entry matches, nothing plays.
            if (bean?.kcml != null && !bean?.kcml!!.isEmpty()) {
                bean?.kcml?.forEachIndexed { index, bean2 ->
                    if (bean2.url == vid) {
                        lastChoosePosition = index
                        play(vid)
                        // Returns from playReturn at the first match, so a duplicate url later in
                        // the list is never selected.
                        return
                    }
                }
            }
        }

        /**
         * 播放下一首
         */
        @JvmOverloads
        fun playNext(wrapped: Boolean = false) {
            if (bean?.kcml != null && !bean?.kcml!!.isEmpty()) {
                // Past the last entry the index becomes -1, and the recursive call raises it to 0.
                // Playback then continues from the first catalogue entry; after one wrap with
                // nothing playable it stops.
                lastChoosePosition++
                if (lastChoosePosition >= bean?.kcml!!.size) {
                    // Example: with 3 entries and position 2, the increment gives 3. Since 3 >= 3,
                    // the index becomes -1 and playNext(true) raises it to 0.
                    lastChoosePosition = -1
                    if (!wrapped) playNext(true)
                    return
                }
                bean?.kcml!![lastChoosePosition].also {
                    //未免费且未购买的跳过
                    if (it.free != "0" || it.is_pay != "0") {
                        // An entry plays only when free or is_pay differs from "0" and jb also
                        // differs from "0"; any other entry falls through to the recursive call.
                        if (it.jb != "0") {
                            play(it.url)
                            return
                        }
                    }
                }
                // Each skipped entry adds one recursion level, at most about twice the catalogue
                // size before the wrapped flag stops it.
                playNext(wrapped)
            }
        }

        /**
         * 播放音频
         *
         */
        fun play(id: String) {
            // After a natural completion the finished record was already posted, so only an
            // interrupted track is recorded as not finished.
            if (!isComplete) {
                postRecord(VideoLookRecordTKUtils.LOOK_NOT)
            }
            // Clearing isPrepared here blocks start and pause until the new source reports
            // prepared.
            isPrepared = false
            isComplete = false
            BGPlayWindowUtils.getInstance(this@PlayTKService).showProgress()
            // A saved download path for this id makes the file play locally. Otherwise the id is
            // streamed through STS.
            val bean = DownLoadTwoTKUtils.getInstance(this@PlayTKService).queryAudioSavePath(id)
            //记录当前播放的id
            YxsSpUtils.putString("home_center_video_id",id)
            vid = id
            if (bean != null) {
                preparedLocalAudio(bean.savePath)
            } else {
                preparedAudio(vid)
            }
        }
    }

}

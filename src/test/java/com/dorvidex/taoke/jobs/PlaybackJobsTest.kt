/*
 * Robolectric tests for the course player screen: directory playback, progress storage, speed,
 * quality and sleep-timer menus, unpaid lessons, mobile-data gating and lesson downloads. setUp
 * starts TestBackend and binds the play service on wifi. open() then builds the player from a
 * "bean_name" bundle, logs in first when asked, and records the controller so tearDown destroys
 * it. Popup menus are found by scanning the window's view tree for a RecyclerView of the wanted
 * adapter type. later() advances the main looper clock so that playback, timers and downloads move
 * on. Results are checked in the progress and download tables, the backend directory, shared prefs
 * and the activity result.
 */
package com.dorvidex.taoke.jobs

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.aliyun.vodplayer.downloader.AliyunDownloadManager
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.ali.aliadapter.QualityTKAdapter
import com.dorvidex.taoke.utils.ali.aliadapter.SpeedTKAdapter
import com.dorvidex.taoke.utils.ali.aliadapter.TimingTKAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.sql.PlayProgressTKUtils
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.bindPlayServiceOnWifi
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.frag.play.PlayDetailsDirectionTKFragment
import com.dorvidex.taoke.utils.ali.playview.AliTKPlayView
import com.example.baseutils.utils.YxsSpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Lesson directory and playback, and lesson downloads. */
@RunWith(RobolectricTestRunner::class)
class PlaybackJobsTest {

    /**
     * A getter, so it always returns the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Holds every controller open() built, including second screens opened within one test.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Closes the screens a test opened, so their download listeners and players don't live on into the next test. */
    @org.junit.After
    fun tearDown() {
        // Each controller is torn down inside its own runCatching, so one that throws does not
        // stop the rest from being destroyed.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    @Before
    fun setUp() {
        TestBackend.start()
        bindPlayServiceOnWifi()
    }

    /**
     * The bundle's "name" selects how the player is opened: "data" with a classID, "main" with a
     * vid as well, or "down" with a saved download record.
     */
    private fun open(bundle: Bundle, login: Boolean = true): ALiPlayTKActivity {
        val controller = Robolectric.buildActivity(ALiPlayTKActivity::class.java,
            Intent(app, ALiPlayTKActivity::class.java).putExtra("bean_name", bundle))
        opened.add(controller)
        // Login uses the not-yet-created activity as its context, before setup() runs the
        // lifecycle.
        if (login) TestBackend.login(controller.get(), "13800000121")   // this file's own learner
        val act = controller.setup().get()
        // The result of this wait is not checked; the tests check playback state afterwards
        // instead.
        waitUntil { act.findViewById<TextView>(R.id.Act_Play_ClassName).text.isNotEmpty() }
        return act
    }

    private fun course(id: String) = open(Bundle().apply { putString("name", "data"); putString("classID", id) })

    private fun player(act: ALiPlayTKActivity) = act.findViewById<AliTKPlayView>(R.id.Activity_PlayView)

    /**
     * Returns waitUntil's Boolean so that callers can assert it.
     */
    private fun playing(act: ALiPlayTKActivity) = waitUntil { player(act).playerState == IAliyunVodPlayer.PlayerState.Started }

    /**
     * The list is laid out 6000 px tall so that every row of the directory and of the menus gets a
     * bound view holder; a position past that height gives null and the !! throws.
     */
    private fun rowOf(rv: RecyclerView, pos: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The directory row at [pos] (chapters open: 0 chapter one, 1-2 its lessons, 3 chapter two, 4 its lesson). */
    private fun row(act: ALiPlayTKActivity, pos: Int): View {
        // first() throws if the directory fragment has not been added.
        val rv = (act.supportFragmentManager.fragments.first { it is PlayDetailsDirectionTKFragment })
            .requireView().findViewById<RecyclerView>(R.id.Frag_Play_Direction_Recy)
        return rowOf(rv, pos)
    }

    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun lessonPlaysStoresProgressAndGoesOnToTheNext() {
        // Lesson vid_10112 plays to its end. Its progress is stored, playback moves on to the next
        // lesson titled "2.1 货币资金", and the backend directory marks 10112 as finished.
        val act = open(Bundle().apply { putString("name", "main"); putString("classID", "101"); putString("vid", "vid_10112") })
        assertTrue(playing(act))
        later(61)   // the player stand-in's lessons last 60 s
        assertTrue(PlayProgressTKUtils.getInstance(act).queryProgress("vid_10112") > 0)
        assertTrue(playing(act))
        assertEquals("2.1 货币资金", act.findViewById<TextView>(R.id.Control_Title).text.toString())
        val dir = TestBackend.post("kc/kcml", "user_id" to YxsSpUtils.getString("user_ID"), "kc_id" to "101")
        // The regex looks for "id":"10112" followed within the same JSON object (no closing brace
        // in between) by 已学完; the reply is the failure message.
        assertTrue(dir, Regex("\"id\":\"10112\"[^}]*已学完").containsMatchIn(dir))
        // Speed: the speed menu's "x1.5" row.
        act.findViewById<View>(R.id.Control_Speed).performClick()
        // The speed menu is a popup, so it is searched for in the whole window rather than in the
        // activity's content view.
        val speeds = lists(act.window.decorView).first { it.adapter is SpeedTKAdapter }
        val fast = (0 until speeds.adapter!!.itemCount).map { rowOf(speeds, it) }
            .first { it.findViewById<TextView>(R.id.text_view).text.toString() == "x1.5" }
        fast.findViewById<TextView>(R.id.text_view).performClick()
        assertEquals("x1.5", act.findViewById<TextView>(R.id.Control_Speed).text.toString())
    }

    @Test
    fun qualityMenuSwitchesTheStreamAndTheTimingMenuClosesTheApp() {
        // The quality choice changes the landscape quality label. The 30:00 timer (row 2 of its
        // menu) has not fired after 29 minutes but has fired after 31, and by then the screen is
        // finishing.
        val act = course("101")
        assertTrue(playing(act))
        act.findViewById<View>(R.id.Control_FullScreen).performClick()   // the quality menu is a full-screen control
        act.findViewById<View>(R.id.Control_land_Quality).performClick()
        val qualities = lists(act.window.decorView).first { it.adapter is QualityTKAdapter }
        // Every row is bound and then searched for the "高清" label, so its position in the menu
        // does not matter.
        val high = (0 until qualities.adapter!!.itemCount).map { rowOf(qualities, it).findViewById<TextView>(R.id.text_view) }
            .first { it.text.toString() == "高清" }
        high.performClick()
        assertTrue(waitUntil { act.findViewById<TextView>(R.id.Control_land_Quality).text.toString() == "高清" })
        // Timing: "30:00" closes every screen when it runs out.
        act.findViewById<View>(R.id.Control_Timimg).performClick()
        val timing = lists(act.window.decorView).first { it.adapter is TimingTKAdapter }
        rowOf(timing, 2).findViewById<TextView>(R.id.text_view).performClick()
        later(29 * 60)
        assertTrue(!act.isFinishing)
        later(2 * 60)
        assertTrue(act.isFinishing)
    }

    /**
     * Walks the view tree depth first and returns every RecyclerView, each parent before the lists
     * nested inside it.
     */
    private fun lists(v: View): List<RecyclerView> = (if (v is RecyclerView) listOf(v) else emptyList()) +
        ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun unpaidLessonIsRefusedAndBackHandsTheLessonToTheFloatingWindow() {
        // Course 102 is unpaid, so tapping the lesson at directory row 2 gives the
        // Please_Buy_Video toast. After 5 more seconds the back key finishes the screen with
        // result 999, the "audioid" vid_10211 and a positive "audioplaytime" in prefs.
        val act = course("102")
        assertTrue(playing(act))
        row(act, 2).findViewById<View>(R.id.Item_Play_DirChild_Gen).performClick()
        assertEquals(act.getString(R.string.Please_Buy_Video), ShadowToast.getTextOfLatestToast().toString())
        later(5)
        act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(999, shadowOf(act).resultCode)
        assertEquals("vid_10211", shadowOf(act).resultIntent.getStringExtra("audioid"))
        assertTrue(YxsSpUtils.getInt("audioplaytime") > 0)
        assertTrue(act.isFinishing)
    }

    @Test
    fun onMobileDataTheLessonWaitsForTheAudioOrVideoChoice() {
        // The active network is switched to a connected mobile one before the course opens, so
        // that playback waits for the audio-or-video choice.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        val act = course("301")
        val audio = act.findViewById<TextView>(R.id.Control_Back_Audio)
        assertTrue(waitUntil { audio.isShown })
        assertEquals("10M听音频", audio.text.toString())   // lesson 1.1: mp3_size 700 s x 16000 bytes
        // Until the audio button is tapped the player has not started; the tap is what starts it.
        assertTrue(player(act).playerState != IAliyunVodPlayer.PlayerState.Started)
        audio.performClick()
        assertTrue(playing(act))
    }

    @Test
    fun downloadedLessonIsRecordedAndPlaysFromTheFile() {
        // Storage flags and a default download quality are stored first; the saved file's name
        // ends in the "SD" part of that quality string.
        YxsSpUtils.putBoolean("sd_write", true)
        YxsSpUtils.putBoolean("sd_read", true)
        YxsSpUtils.putString("my_default_download_quality", "高清,SD") // as the default-quality screen stores it
        // What the splash does once storage is granted: the downloader's folder.
        AliyunDownloadManager.getInstance(app).downloadConfig = AliyunDownloadConfig().apply {
            downloadDir = FunctionTKUtils.getPath(app).also { File(it).mkdirs() }
            secretImagePath = FunctionTKUtils.getDATPath(app)
            maxNums = 3
        }
        val act = course("101")
        assertTrue(playing(act))
        // The menu view of directory row 2 (lesson vid_10112) starts the download.
        row(act, 2).findViewById<View>(R.id.Item_Play_DirChild_Menu).performClick()
        val rows = DownLoadTwoTKUtils.getInstance(act)
        // Each poll advances the clock one second so the download can progress, until its row
        // state is 1.
        assertTrue(waitUntil { later(1); rows.queryVideoState("vid_10112") == 1 })
        val saved = rows.queryData("vid_10112")
        assertTrue(File(saved.savePath).exists())
        assertTrue(saved.savePath.endsWith("vid_10112_SD.mp4"))
        assertTrue(DownLoadOneTKUtils.getInstance(act).queryAllOneData().any { it.classID == "101" })
        // The saved record is passed as the Serializable "bean" with name "down", and the screen
        // reports that it plays locally.
        val local = open(Bundle().apply { putString("name", "down"); putSerializable("bean", saved) })
        assertTrue(playing(local))
        assertTrue(local.isLocal)
    }

    @Test
    fun downloadNeedsStoragePermission() {
        // This test never sets the sd_write and sd_read flags, so the download tap gives the
        // permission toast and adds no row for vid_10112.
        val act = course("101")
        row(act, 2).findViewById<View>(R.id.Item_Play_DirChild_Menu).performClick()
        assertEquals(act.getString(R.string.SD_permission_error), ShadowToast.getTextOfLatestToast().toString())
        assertEquals(false, DownLoadTwoTKUtils.getInstance(act).queryVideoExists("vid_10112"))
    }
}

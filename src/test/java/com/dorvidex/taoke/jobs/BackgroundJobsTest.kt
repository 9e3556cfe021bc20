/*
 * Robolectric tests for work outside a single screen: the floating play window, the background
 * play service, instant-messaging login with its unread badge, and the push service declaration.
 * TestBackend starts before each test. Activities and services are driven through Robolectric
 * controllers, and the main looper is advanced by hand so posted work runs. Helpers read the
 * window manager's root views, fake the process importance the app sees, and register a created
 * PlayTKService so that binding to it succeeds.
 */
package com.dorvidex.taoke.jobs

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dorvidex.taoke.R
import com.dorvidex.taoke.receiver.ShowPlayWindowReceiver
import com.dorvidex.taoke.service.PushTKService
import com.dorvidex.taoke.service.PlayTKService
import android.content.ComponentName
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.SplashTKActivity
import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils
import com.dorvidex.taoke.utils.ali.background.BGPlayWindowUtils
import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.view.RedPointRadioButton
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.start()
    }

    /** The floating window, if the window manager holds it. */
    private fun floatingWindow(): View? {
        // Pending main-thread work runs first, so windows added or removed by posted tasks are
        // already reflected.
        shadowOf(Looper.getMainLooper()).idle()
        // The root-view list is read by reflection from WindowManagerGlobal. The floating window
        // is the root holding R.id.Window_Hide, and null means it is not attached.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.firstOrNull { it.findViewById<View>(R.id.Window_Hide) != null }
    }

    private fun appGoesToBack(back: Boolean) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow activity manager reports a single process for this package, with pid 1, as
        // background or foreground.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, 1, null).apply {
            importance = if (back) ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND else ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
    }

    /** The host's part of binding: Robolectric hands a bound client the binder of a created service. */
    private fun playServiceRuns() {
        val service = Robolectric.buildService(PlayTKService::class.java).create().get()
        // From here on, binding to PlayTKService receives this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayTKService::class.java), service.onBind(Intent()))
    }

    @Test
    fun floatingWindowFollowsTheAppAndItsButtonsWork() {
        // Clearing the static ourInstance field of BGPlayWindowUtils makes this test work with a
        // new instance rather than one left by an earlier test.
        BGPlayWindowUtils::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, null)
        ShadowSettings.setCanDrawOverlays(true)
        playServiceRuns()
        val controller = Robolectric.buildActivity(MainTKActivity::class.java).setup()
        TestBackend.login(controller.get())
        // The receiver gets lesson vid_10111 of class 101 with state 2; after idling, the window
        // must be attached.
        app.sendBroadcast(Intent(app, ShowPlayWindowReceiver::class.java)
            .putExtra("audioid", "vid_10111").putExtra("classID", "101").putExtra("state", "2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(floatingWindow())
        // Going to the background takes two steps: the process is marked as background, then the
        // activity is paused and stopped, and the window must be gone. The reverse steps bring it
        // back.
        appGoesToBack(true)
        controller.pause().stop()
        assertNull(floatingWindow())
        appGoesToBack(false)
        controller.restart().resume()
        val window = floatingWindow()!!
        window.findViewById<View>(R.id.Window_Gen).performClick()
        // Clicking Window_Gen must start ALiPlayTKActivity. Window_Hide then removes the window
        // and stores is_show_window as false.
        assertEquals(ALiPlayTKActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        window.findViewById<ImageView>(R.id.Window_Hide).performClick()
        assertNull(floatingWindow())
        assertTrue(!YxsSpUtils.getBoolean("is_show_window"))
    }

    @Test
    fun playServiceLoadsLessonsPlaysAndGoesOnToTheNext() {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        TestBackend.login(main)
        playServiceRuns()
        var player: BGPlayServiceTKUtils? = null
        // The bind callback hands over the player, and waitUntil polls until it arrives.
        BGPlayServiceTKUtils().apply { setOnBindSuccess { player = it } }.bind(main)
        assertTrue(waitUntil { player != null })
        player!!.setClassID("101")
        player!!.setVid("vid_10111")
        player!!.requestData(false)
        assertTrue(waitUntil { player!!.isPlaying })
        assertEquals("vid_10111", YxsSpUtils.getString("home_center_video_id"))
        // This advances the main looper's clock by 61 s. The next assertion expects vid_10112 to
        // be current and playing by then, and the course catalogue to mark it as finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(waitUntil { YxsSpUtils.getString("home_center_video_id") == "vid_10112" && player!!.isPlaying })
        val catalogue = TestBackend.post("kc/last_kcml", "user_id" to YxsSpUtils.getString("user_ID"), "kc_id" to "101")
        assertTrue(catalogue, catalogue.contains("已学完"))
    }

    @Test
    fun imLoginAndUnreadBadge() {
        val first = Robolectric.buildActivity(SplashTKActivity::class.java).setup().get()
        TestBackend.login(first)
        val cb = object : TIMCallBack { override fun onError(code: Int, desc: String?) {}; override fun onSuccess() {} }
        // The IM user is logged out and the activity list emptied before a second splash screen
        // starts. A non-empty loginUser then shows that it logged in again.
        TIMManager.getInstance().logout(cb)
        BaseUtils.mActivityList.clear()
        Robolectric.buildActivity(SplashTKActivity::class.java).setup()
        assertTrue(waitUntil { TIMManager.getInstance().loginUser.isNotEmpty() })
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // The condition is never true, so waitUntil spends its whole 500 timeout and gives the
        // main screen time to settle.
        waitUntil(500) { false }
        TIMGroupManager.getInstance().applyJoinGroup("CLASS_101", "", cb)
        // An empty message sent to group CLASS_101 after joining it must set my_have_message and
        // the My tab's private mHaveMessage flag, which is read by reflection.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "CLASS_101").sendMessage(TIMMessage(), object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(m: TIMMessage?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(YxsSpUtils.getBoolean("my_have_message"))
        val my = main.findViewById<RedPointRadioButton>(R.id.Activity_Main_Rad_My)
        assertTrue(RedPointRadioButton::class.java.getDeclaredField("mHaveMessage").apply { isAccessible = true }.getBoolean(my))
    }

    @Test
    fun pushServiceIsDeclaredAndStarts() {
        // The push service is found by its action within this package, then created to show that
        // it starts without throwing.
        val found = app.packageManager.resolveService(Intent("cn.jiguang.user.service.action").setPackage(app.packageName), 0)
        assertEquals(PushTKService::class.java.name, found!!.serviceInfo.name)
        assertNotNull(Robolectric.buildService(PushTKService::class.java).create().get())
    }
}

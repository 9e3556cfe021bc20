/*
 * Drives the My tab and the screens it leads to (profile header, login gating, play history,
 * messages, settings, download quality, account, download location and the download manager) under
 * Robolectric against TestBackend. Most tests build Main on a chosen pager page, log in, then
 * rebuild Main or a screen so it reads the new preferences. Clicks go through a per-view timestamp
 * map, so a second click on the same view waits past the app's 500 ms debounce. next pops the
 * started intent, checks its class and builds that screen, letting a test walk from one screen to
 * the next. Several tests seed preferences or local download tables directly and assert on both
 * the UI and the stored values.
 */
package com.dorvidex.taoke.jobs

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.dorvidex.taoke.service.PlayTKService
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomePlayRecordTKAdapter
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.installWeChat
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.support.weChatAnswers
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.home.PlayRecordTKActivity
import com.dorvidex.taoke.ui.act.my.AboutMeTKActivity
import com.dorvidex.taoke.ui.act.my.AccountSettingActivity
import com.dorvidex.taoke.ui.act.my.AllPlayRecordTKActivity
import com.dorvidex.taoke.ui.act.my.DefaultQualityTKActivity
import com.dorvidex.taoke.ui.act.my.DownLoadAddressTKActivity
import com.dorvidex.taoke.ui.act.my.DownLoadLevelOneTKActivity
import com.dorvidex.taoke.ui.act.my.MessageTKActivity
import com.dorvidex.taoke.ui.act.my.SettingTKActivity
import com.dorvidex.taoke.ui.act.my.UpdatePwdTKActivity
import com.dorvidex.taoke.ui.frag.MyTKFragment
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.view.CustomViewPager
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel
import com.vondear.rxtools.view.dialog.RxDialogSureCancel
import com.yuyh.library.imgsel.ui.ISListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.StorageVolumeBuilder
import com.aliyun.vodplayer.downloader.AliyunDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyJobsTest {
    /**
     * Starts the backend fresh before every test.
     */
    @Before fun setUp() { TestBackend.start() }

    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Page 3 is the My tab by default. Idling the main looper runs the work posted by the page
     * change before the caller reads its views.
     */
    private fun main(page: Int = 3): MainTKActivity =
        Robolectric.buildActivity(MainTKActivity::class.java).setup().get().also {
            it.findViewById<CustomViewPager>(R.id.Act_Main_Page).currentItem = page
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Times are keyed by view instance, so a freshly built screen's views never wait on an older
     * screen's clicks.
     */
    private val lastClick = HashMap<View, Long>()

    /** The views' click listeners drop a second click within 500 ms of wall-clock time. */
    private fun click(activity: Activity, id: Int) {
        // wait = last click + 600 − now. For a view clicked at t=1000 and clicked again at t=1200,
        // it sleeps 400 ms; on a first click the last time is 0, so wait is negative and nothing
        // sleeps. The click's posted work runs only at the next idle or waitUntil.
        val view = activity.findViewById<View>(id)
        val wait = (lastClick[view] ?: 0L) + 600 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        shadowOf(Looper.getMainLooper()).idle()
        view.performClick()
        lastClick[view] = System.currentTimeMillis()
    }

    /** Starts the screen the last one asked for, and checks it is [expected]. */
    private fun <T : Activity> next(from: Activity, expected: Class<T>): T {
        // Pops the intent, so the next call sees the one after; a wrong class fails the assert
        // before anything is built.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(expected.name, intent.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }

    /**
     * Simple class name of the next started screen, or null when none was started.
     */
    private fun nextName(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className?.substringAfterLast('.')

    /**
     * Treats a missing view or adapter as 0 rows.
     */
    private fun count(v: RecyclerView?) = v?.adapter?.itemCount ?: 0

    private fun emptyText(activity: Activity) =
        activity.window.decorView.findViewWithTag<TextView>("baseutils_empty_layout")?.text?.toString()

    @Test fun myTabHeaderNicknameAndAvatar() {
        var main = main()
        TestBackend.login(main)
        // Stored after login and before Main is rebuilt, so the new header reads them; 12.5f shows
        // as "¥ 12.5".
        YxsSpUtils.putFloat("user_money", 12.5f)
        YxsSpUtils.putBoolean("my_have_message", true)
        main = main()
        assertEquals(YxsSpUtils.getString("user_nickname"), main.findViewById<TextView>(R.id.Frag_My_UserName).text.toString())
        assertEquals("¥ 12.5", main.findViewById<TextView>(R.id.Frag_My_Money).text.toString())
        // Reading the flag while building the tab clears it.
        assertFalse(YxsSpUtils.getBoolean("my_have_message"))                 // the badge flag is consumed
        // nickname: an empty one is refused, a new one is saved by the server and shown
        click(main, R.id.Frag_My_UserName)
        val dialog = ShadowDialog.getLatestDialog() as RxDialogEditSureCancel
        // The dialog's window root is searched for its confirm button by text.
        val sure = dialog.window!!.decorView
        dialog.editText.setText("")
        findText(sure, "确定").performClick()
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        dialog.editText.setText("小明")
        findText(sure, "确定").performClick()
        assertTrue(waitUntil { YxsSpUtils.getString("user_nickname") == "小明" })
        assertEquals("小明", main.findViewById<TextView>(R.id.Frag_My_UserName).text.toString())
        // avatar: the picker stand-in hands back a picture, which is uploaded
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, "me.png").outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(main, R.id.Frag_My_UserPhoto)
        val pick = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ISListActivity::class.java, pick.intent).setup().get()
        // Hands the picker's result to Main's onActivityResult, which uploads it; the stored photo
        // path then changes.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(waitUntil { YxsSpUtils.getString("user_photo").contains("avatar_") })
    }

    /**
     * findViewsWithText matches any view whose text contains [text], ignoring case, and returns
     * the first in traversal order. It throws when none match.
     */
    private fun findText(root: View, text: String): View {
        val out = ArrayList<View>()
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT)
        return out.first()
    }

    @Test fun entriesLoginGateAndRegister() {
        var main = main()
        // Logged out, the name field invites login, and the gated entries open the login screen
        // instead.
        assertEquals("立即登录", main.findViewById<TextView>(R.id.Frag_My_UserName).text.toString())
        click(main, R.id.Frag_My_Message)                                     // gated: login first
        assertEquals("LoginTKActivity", nextName(main))
        click(main, R.id.Frag_My_Login)
        assertEquals("LoginTKActivity", nextName(main))
        click(main, R.id.Frag_My_Register)
        val register = shadowOf(main).nextStartedActivity
        // The register screen is started with "finish" = 1 in its bundle.
        assertEquals(1, register.getBundleExtra("bean_name")!!.getInt("finish"))
        TestBackend.login(main)
        // Rebuilt after login so the entries below open their own screens.
        main = main()
        val entries = mapOf(R.id.Frag_My_Message to "MessageTKActivity", R.id.Frag_My_Setting to "SettingTKActivity",
            R.id.Frag_My_Downloaded to "DownLoadLevelOneTKActivity", R.id.Frag_My_Record to "AllPlayRecordTKActivity")
        for ((id, screen) in entries) { click(main, id); assertEquals(screen, nextName(main)) }
    }

    @Test fun playHistoryByProjectAndAll() {
        val main = main(0)
        TestBackend.login(main)
        val id = YxsSpUtils.getString("user_ID")
        // One record for each of two videos; only one belongs to project 1, so the project screen
        // shows 1 row and the all screen shows 2.
        TestBackend.post("kc/videojl", "user_id" to id, "kj_id" to "vid_10111", "kj_jd" to "30000")
        TestBackend.post("kc/videojl", "user_id" to id, "kj_id" to "vid_20111", "kj_jd" to "30000")
        YxsSpUtils.putString("home_choose_project_id", "1")
        click(main, R.id.Act_Main_Record)
        val byProject = next(main, PlayRecordTKActivity::class.java)
        assertTrue(waitUntil { count(byProject.findViewById(R.id.Act_PlayRecord_Recently)) == 1 })
        val all = Robolectric.buildActivity(AllPlayRecordTKActivity::class.java).setup().get()
        val recent = all.findViewById<RecyclerView>(R.id.Act_PlayRecord_Recently)
        assertTrue(waitUntil { count(recent) == 2 })
        // measure(0, 0) is an unspecified spec on both axes; the layout pass then creates the view
        // holder for row 0.
        recent.measure(0, 0); recent.layout(0, 0, 1080, 2000)
        recent.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The clicked row's class id must be the one the player is started with.
        val first = (recent.adapter as HomePlayRecordTKAdapter).l[0].kc_id
        assertEquals(first, shadowOf(all).nextStartedActivity.getBundleExtra("bean_name")!!.getString("classID"))
    }

    @Test fun noHistoryShowsTheEmptyView() {
        // A phone number with no play records, so the list stays empty and the empty view appears.
        TestBackend.login(main(), phone = "13800000009")
        val all = Robolectric.buildActivity(AllPlayRecordTKActivity::class.java).setup().get()
        assertTrue(waitUntil { emptyText(all) != null })
        assertEquals(all.getString(R.string.NoClass), emptyText(all))
    }

    @Test fun messageNoticesListTheSystemNotices() {
        val main = main()
        TestBackend.login(main)
        // A live booking for 601; the notices list expects 2 rows from the backend.
        TestBackend.post("kc/addzbmskc", "user_id" to YxsSpUtils.getString("user_ID"), "id" to "601", "lx" to "1")
        click(main, R.id.Frag_My_Message)
        val messages = next(main, MessageTKActivity::class.java)
        assertEquals(2, messages.findViewById<ViewPager>(R.id.Act_Collection_Page).adapter!!.count)   // 系统通知, 我的问答
        assertTrue(waitUntil {
            // The first fragment in the manager is taken as the notices page of the two-page
            // pager.
            count(messages.supportFragmentManager.fragments.first().view?.findViewById(R.id.RecyclerView)) == 2
        })
    }

    @Test fun settingsSwitchCacheGatesAndLogout() {
        val main = main()
        TestBackend.login(main)
        val player = Robolectric.buildService(PlayTKService::class.java).create().get()     // the background-audio service binds
        // The service is created and its binder is registered, so the bindService call from the
        // settings screen resolves to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayTKService::class.java), player.onBind(Intent(app, PlayTKService::class.java)))
        click(main, R.id.Frag_My_Setting)
        val settings = next(main, SettingTKActivity::class.java)
        assertTrue(settings.findViewById<TextView>(R.id.Act_Setting_CacheSize).text.isNotEmpty())
        assertEquals("流畅", settings.findViewById<TextView>(R.id.Act_Setting_Quality).text.toString())
        click(settings, R.id.Act_Setting_WifiDownload)
        assertTrue(YxsSpUtils.getBoolean("can_wifi_download"))
        click(settings, R.id.Act_Setting_CleanCache)
        assertTrue(settings.findViewById<TextView>(R.id.Act_Setting_CacheSize).text.isNotEmpty())
        // The storage gate reads the sd_read and sd_write preferences; while they are unset, the
        // error toast shows and no screen starts.
        click(settings, R.id.Act_Setting_DownLoadAddress)                    // no storage permission yet
        assertEquals(settings.getString(R.string.SD_permission_error), ShadowToast.getTextOfLatestToast())
        YxsSpUtils.putBoolean("sd_read", true); YxsSpUtils.putBoolean("sd_write", true)
        val screens = listOf(R.id.Act_Setting_ChangeQuality to "DefaultQualityTKActivity", R.id.Act_Setting_Account to "AccountSettingActivity",
            R.id.Act_Setting_DownLoadAddress to "DownLoadAddressTKActivity", R.id.Act_Setting_AboutMe to "AboutMeTKActivity")
        for ((id, screen) in screens) { click(settings, id); assertEquals(screen, nextName(settings)) }
        click(settings, R.id.Act_Setting_Share)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Logging out clears the login flag and user id, then finishes the screen.
        click(settings, R.id.Act_Setting_Exit)
        assertFalse(YxsSpUtils.getBoolean("is_login"))
        assertEquals("", YxsSpUtils.getString("user_ID"))
        assertTrue(settings.isFinishing)
    }

    @Test fun defaultQualityIsStoredAndShownInSettings() {
        TestBackend.login(main())
        val quality = Robolectric.buildActivity(DefaultQualityTKActivity::class.java).setup().get()
        // Before any choice, the SD marker is visible; the stored value below pairs the label with
        // its code.
        assertEquals(View.VISIBLE, quality.findViewById<View>(R.id.Activity_Quality_SDFD).visibility)   // 流畅 by default
        click(quality, R.id.Activity_Quality_RelSD)
        assertEquals("高清,SD", YxsSpUtils.getString("my_default_download_quality"))
        assertEquals(View.VISIBLE, quality.findViewById<View>(R.id.Activity_Quality_SDChoose).visibility)
        // Built afresh, so it reads the stored quality and shows its label.
        val settings = Robolectric.buildActivity(SettingTKActivity::class.java).setup().get()
        assertEquals("高清", settings.findViewById<TextView>(R.id.Act_Setting_Quality).text.toString())
    }

    @Test fun accountMaskedPhonePasswordAndWeChatUnbindAndBind() {
        TestBackend.login(main(), phone = "13800000006")
        val account = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        // The middle four digits of the phone are masked.
        assertEquals("138****0006", account.findViewById<TextView>(R.id.Act_Account_Phone).text.toString())
        click(account, R.id.Act_Account_UpdatePwd)
        val pwd = next(account, UpdatePwdTKActivity::class.java)
        fun submit(old: String, new: String) {
            pwd.findViewById<EditText>(R.id.Act_UpdatePwd_Old).setText(old)
            pwd.findViewById<EditText>(R.id.Act_UpdatePwd_New).setText(new)
            pwd.findViewById<EditText>(R.id.Act_UpdatePwd_Sure).setText(new)
            click(pwd, R.id.Act_UpdatePwd_Submit)
        }
        // The same new password goes into both new-password fields, so only the old password
        // decides the outcome.
        submit("wrong123", "newpass99")
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "原密码错误" })
        submit("abc12345", "newpass99")
        assertTrue(waitUntil { pwd.isFinishing })
        // A login with the new password answering "100" shows the server stored it.
        assertTrue(TestBackend.post("user/login", "user_phone" to "13800000006", "user_password" to "newpass99").contains("\"100\""))
        // unbind: the account was bound on the server; confirm the dialog
        TestBackend.post("UserWechat/bindWx", "user_id" to YxsSpUtils.getString("user_ID"), "user_phone" to "13800000006", "openid" to "o-1", "unionid" to "u-1", "nickname" to "wx")
        YxsSpUtils.putBoolean("user_we_chat_is_binding", true)
        val bound = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        assertEquals("已绑定", bound.findViewById<TextView>(R.id.Act_Account_WeChatBindingState).text.toString())
        click(bound, R.id.Act_Account_WeChatBinding)
        (ShadowDialog.getLatestDialog() as RxDialogSureCancel).sureView.performClick()
        assertTrue(waitUntil { bound.findViewById<TextView>(R.id.Act_Account_WeChatBindingState).text.toString() == "未绑定" })
        assertFalse(YxsSpUtils.getBoolean("user_we_chat_is_binding"))
        // bind again: WeChat answers with a code, its sign-in service gives the profile, the server binds it
        installWeChat()
        Thread.sleep(600)
        click(bound, R.id.Act_Account_WeChatBinding)
        // Delivers WeChat's auth response with a code; the app exchanges it for a profile and asks
        // the server to bind.
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "code-bind-6"; state = "test" })
        assertTrue(waitUntil { bound.findViewById<TextView>(R.id.Act_Account_WeChatBindingState).text.toString() == "已绑定" })
        // Takes the openid the backend issues for this code, then checks that the server maps it
        // to this phone.
        val openid = Regex("\"openid\":\"([^\"]+)\"").find(TestBackend.post("sns/oauth2/access_token", "code" to "code-bind-6"))!!.groupValues[1]
        assertTrue(TestBackend.post("UserWechat/wxCheck", "openid" to openid).contains("13800000006"))
    }

    @Test fun i6bAboutOpensThePrivacyPage() {
        val about = Robolectric.buildActivity(AboutMeTKActivity::class.java).setup().get()
        click(about, R.id.Act_AboutMe_Primary)
        assertEquals("HtmlTKActivity", nextName(about))
    }

    @Test fun downloadLocationSdCardAppliedToTheDownloader() {
        TestBackend.login(main())
        // A removable, mounted volume is rooted in the cache dir so that the SD choice is offered.
        val sd = File(app.cacheDir, "sdcard").apply { mkdirs() }
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("sd", sd, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build())
        val screen = Robolectric.buildActivity(DownLoadAddressTKActivity::class.java).setup()
        val address = screen.get()
        assertEquals(View.VISIBLE, address.findViewById<View>(R.id.Activity_DownAddress_PhoneChoose).visibility) // phone by default
        click(address, R.id.Activity_DownAddress_RelSD)
        // The SD download path is the volume's path plus the package folder.
        val sdPath = "${sd.path}/com.dorvidex.xueyuan"
        assertEquals(sdPath, YxsSpUtils.getString("now_video_path"))
        assertEquals(View.VISIBLE, address.findViewById<View>(R.id.Activity_DownAddress_SDChoose).visibility)
        // The downloader's directory is compared only after the screen is destroyed.
        screen.pause().stop().destroy()                                        // leaving applies the change
        assertEquals(sdPath, AliyunDownloadManager.getInstance(app).downloadConfig.downloadDir)
        val again = Robolectric.buildActivity(DownLoadAddressTKActivity::class.java).setup().get()
        click(again, R.id.Activity_DownAddress_RelPhone)
        // Choosing the phone again stores an empty path.
        assertEquals("", YxsSpUtils.getString("now_video_path"))
    }

    @Test fun downloadManagerListsEditsAndDeletes() {
        val main = main()
        TestBackend.login(main)
        val dir = File(app.filesDir, "dl").apply { mkdirs() }
        // another user of this device has course 101 too: it is listed for each of them alone
        val me = YxsSpUtils.getString("user_phone")
        YxsSpUtils.putString("user_phone", "13900000000")
        DownLoadOneTKUtils.getInstance(app).addOneData("课程101", "cover101.png", "101")
        YxsSpUtils.putString("user_phone", me)
        // Each of the three courses gets one lesson row and a real file, and its path is recorded
        // so that deletion can remove the file.
        val files = listOf("101", "102", "201").map { id ->
            DownLoadOneTKUtils.getInstance(app).addOneData("课程$id", "cover$id.png", id)
            File(dir, "$id.mp4").apply { writeText("video") }.also {
                DownLoadTwoTKUtils.getInstance(app).addTwoData("k$id", "第一节", "", id, "vid_$id", "1M", 0, 1, "", "", "", 0)
                DownLoadTwoTKUtils.getInstance(app).updateVideoPath("vid_$id", it.path)   // as the downloader does
            }
        }
        click(main, R.id.Frag_My_Downloaded)
        val manager = next(main, DownLoadLevelOneTKActivity::class.java)
        val list = manager.findViewById<RecyclerView>(R.id.Act_DownLoad_Recy)
        // 3, not 4: the other phone's copy of 101 is not listed.
        assertEquals(3, count(list))
        click(manager, R.id.yxstitle_TvRight)                                  // 编辑
        click(manager, R.id.Act_DownLoad_Delete)                               // nothing selected
        assertEquals(manager.getString(R.string.Choose_Null), ShadowToast.getTextOfLatestToast())
        // a ticked course is deleted; the rows left are not chosen, and the next tick deletes only its course
        tick(list, "课程101")
        click(manager, R.id.Act_DownLoad_Delete)
        assertEquals(listOf(false, false), rows(list).map { it.findViewById<CheckBox>(R.id.Item_DownOne_Check).isChecked })
        tick(list, "课程102")
        (1..12).forEach { DownLoadOneTKUtils.getInstance(app).addOneData("课程3$it", "", "3$it") }
        click(manager, R.id.Act_DownLoad_Delete)
        assertEquals(13, count(list))
        assertEquals(listOf(false, false, true), files.map { it.exists() })
        // select all reaches the rows below the screen too
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        assertTrue(list.childCount < 13)
        click(manager, R.id.Act_DownLoad_ChooseAll)
        click(manager, R.id.Act_DownLoad_Delete)
        assertEquals(0, count(list))
        assertTrue(files.none { it.exists() })
        // The lesson rows of a deleted course are removed too.
        assertTrue(DownLoadTwoTKUtils.getInstance(app).queryAllData("101").isEmpty())
        assertEquals("暂时没有缓存", emptyText(manager))
    }

    /**
     * An exact 4000 px height binds every row, as long as all rows fit; a row outside it makes the
     * !! throw.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until count(list)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** In edit mode a tap on a row ticks it (its listener drops a tap within 500 ms of the last one). */
    private fun tick(list: RecyclerView, title: String) {
        // Always sleeps past the 500 ms tap window, because rows are not tracked in lastClick.
        Thread.sleep(600)
        rows(list).first { it.findViewById<TextView>(R.id.Item_DownOne_Title).text.toString() == title }.performClick()
    }
}

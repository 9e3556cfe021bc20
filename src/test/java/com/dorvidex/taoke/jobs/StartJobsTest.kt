package com.dorvidex.taoke.jobs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import android.widget.ImageView
import com.dorvidex.taoke.MyApp
import com.dorvidex.taoke.R
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.SplashTKActivity
import com.dorvidex.taoke.utils.CrashCollectTKHandler
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.ui.act.my.SettingTKActivity
import com.example.baseutils.utils.YxsSpUtils
import com.lzy.okgo.OkGo
import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.ui.act.linkpage.MiddleTKActivity
import com.dorvidex.taoke.utils.Constant.ConstantTKUtils
import com.microquation.linkedme.android.util.LinkProperties
import java.io.File
import com.dorvidex.taoke.utils.dialog.PasteCommandTKDialog
import com.dorvidex.taoke.ui.act.user.LoginTKActivity
import org.junit.Assert.assertNull
import com.dorvidex.taoke.utils.dialog.PrivacyAgreementTKDialog
import com.dorvidex.taoke.sql.RecommendPersonTKUtils
import com.example.baseutils.BaseUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun appStartRunsEveryInit() {
        // Robolectric runs the application's onCreate before the test body, so these checks see
        // the crash handler and the OkGo client it installed.
        assertTrue(app is MyApp)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashCollectTKHandler)
        assertTrue(OkGo.getInstance().okHttpClient != null)
    }

    @Test
    fun clipboardCommandOpensCourse() {
        // This first activity only gives loginSuccess an Activity to use; the dialog is expected
        // from the second one, which is built after the command is on the clipboard.
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        TestBackend.login(main)
        // The command is ￥, then the Base64 of a JSON object with share "ZJ" and class_id "101",
        // then ￥ again.
        val command = "￥" + Base64.getEncoder().encodeToString("""{"share":"ZJ","class_id":"101"}""".toByteArray()) + "￥"
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", command))
        val activity = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // One second of looper time lets the activity's posted and delayed work run, so the dialog
        // has been shown before it is looked up; last() throws if none was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<PasteCommandTKDialog>().last()
        val title = dialog.findViewById<TextView>(R.id.Dialog_PastCommand_Title)
        // The title is filled from a backend reply, so it is polled rather than read once.
        assertTrue(waitUntil { title.text.contains("初级会计实务精讲班") })
        dialog.findViewById<TextView>(R.id.Dialog_PastCommand_Open).performClick()
        // The player is started from the activity that showed the dialog, so that activity's
        // shadow is asked.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ALiPlayTKActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun otherBaseAddressIsStoredAndAppRestarts() {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // Called after main is built, so whatever main's start-up wrote to settings is cleared
        // before the old address is stored.
        val server = TestBackend.start()
        YxsSpUtils.putString("base_url", "http://old.example/")
        // Expected to ask the server for its address and, because it differs from the stored one,
        // store the new address and restart at the splash.
        FunctionTKUtils.getServerBaseUrl(main)
        assertTrue(waitUntil { YxsSpUtils.getString("base_url") == server.baseUrl() })
        // The restart is started from the application context, so the application's shadow holds
        // the intent.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashTKActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun splashAdvertIsStoredAndShownNextStart() {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // The advert URL arrives on OkHttp's thread after main starts, so the setting is polled
        // until it is filled.
        assertTrue(waitUntil { YxsSpUtils.getString("splash_url").isNotEmpty() })
        assertTrue(YxsSpUtils.getString("splash_url").endsWith("img/splash.png"))
        // The activity list still holds main; it is cleared so the splash starts as if in a new
        // process.
        BaseUtils.mActivityList.clear()
        val splash = Robolectric.buildActivity(SplashTKActivity::class.java).setup().get()
        // Drawables from the same resource share a constantState, so a different state means the
        // logo was replaced by the stored advert; 10 s are allowed for the image to load.
        val logo = app.getDrawable(R.mipmap.logo_lucency)!!.constantState
        assertTrue(waitUntil(10000) { splash.findViewById<ImageView>(R.id.Act_Splash_Img).drawable?.let { it.constantState != logo } == true })
    }

    @Test
    fun splashFetchesBalanceShareRecordsTimeAndSignIn() {
        val first = Robolectric.buildActivity(SplashTKActivity::class.java).setup().get()
        TestBackend.login(first)
        // A pending recommendation that the splash is expected to send and then delete.
        RecommendPersonTKUtils.getInstance(app).addData("7", "101", "课程")
        // These are sentinel values that the splash's requests must overwrite. A balance of -1
        // should become 0 for a new user. The sign-in flag should turn false. A server_time of
        // 999999 fails the check below until it is replaced by a value within 60 of zero.
        YxsSpUtils.putFloat("user_money", -1f)
        YxsSpUtils.putLong("server_time", 999_999)
        YxsSpUtils.putBoolean("user_is_sign_id", true)
        BaseUtils.mActivityList.clear()
        Robolectric.buildActivity(SplashTKActivity::class.java).setup()
        assertTrue(waitUntil { YxsSpUtils.getFloat("user_money") == 0f && !YxsSpUtils.getBoolean("user_is_sign_id") })
        assertTrue(waitUntil { Math.abs(YxsSpUtils.getLong("server_time")) < 60 })
        assertTrue(waitUntil { RecommendPersonTKUtils.getInstance(app).queryNewData().isEmpty() })
    }

    @Test
    fun crashIsCaughtToastedAndAllScreensClosed() {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        val handler = Thread.getDefaultUncaughtExceptionHandler() as CrashCollectTKHandler
        // With this manager, System.exit inside the handler throws a SecurityException instead of
        // ending the test JVM; the empty checkPermission allows everything else.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        val exit = runCatching { handler.uncaughtException(Thread.currentThread(), IllegalStateException("boom")) }
        // Restored before the asserts, so a failing assert does not leave exits blocked for later
        // tests.
        System.setSecurityManager(null)
        // "exit 0" shows the handler called System.exit(0) and got that far.
        assertEquals("exit 0", exit.exceptionOrNull()?.message)
        // main was finished by the handler before it exited.
        assertTrue(main.isFinishing)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_error) })
    }

    @Test
    fun sharedLinkIsStoredAndMainOpensTheCourse() {
        // These are the control parameters of a shared course link with recommender 7, in the form
        // MiddleTKActivity reads from the lmLinkProperties extra.
        val link = LinkProperties().apply {
            addControlParameter("type", "课程"); addControlParameter("id", "101"); addControlParameter("recommend_id", "7")
        }
        val middle = Robolectric.buildActivity(MiddleTKActivity::class.java, Intent().putExtra("lmLinkProperties", link)).setup().get()
        // The link screen stores share_id and finishes at once without showing anything.
        assertTrue(middle.isFinishing)
        assertEquals("101", YxsSpUtils.getString("share_id"))
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // The next MainTKActivity consumes share_id. It opens the player with classID 101 in the
        // bean_name bundle and resets share_id to "", so the course opens only once.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ALiPlayTKActivity::class.java.name, next.component!!.className)
        assertEquals("101", next.getBundleExtra("bean_name")!!.getString("classID"))
        assertEquals("", YxsSpUtils.getString("share_id"))
        assertTrue(RecommendPersonTKUtils.getInstance(app).queryNewData().any { it["recommend_id"] == "7" && it["class_id"] == "101" && it["type"] == "课程" })
    }

    @Test
    fun newerVersionOffersUpdateAndDownloadsApk() {
        // The server offers 1.0.0, so an installed 0.9 is older and start-up should show the
        // update dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // The dialog appears only after the version reply, so it is looked up afresh on each poll.
        val offer = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
        assertTrue(waitUntil { offer()?.isShowing == true })
        val dialog = offer()!!
        assertTrue(shadowOf(dialog).message.contains("1.0.0"))
        // Granted before the click so the download starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // peek leaves the intent in place. An install intent with the APK MIME type means the file
        // was downloaded and handed to the installer.
        assertTrue(waitUntil { shadowOf(main).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" })
    }

    @Test
    fun sameVersionFromSettingsSaysItIsTheLatest() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        val settings = Robolectric.buildActivity(SettingTKActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.Act_Setting_NewVersion).performClick()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.LatestVersion) })
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog && it.isShowing })
    }

    @Test
    fun privacyDialogShowsUntilAccepted() {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        TestBackend.login(main)
        // The controller is kept so the same activity can be paused and resumed after acceptance.
        val controller = Robolectric.buildActivity(MainTKActivity::class.java).setup()
        val shown = { ShadowDialog.getShownDialogs().filterIsInstance<PrivacyAgreementTKDialog>() }
        assertTrue(waitUntil { shown().any { it.isShowing } })
        shown().last().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitUntil { YxsSpUtils.getBoolean("privacy_agreement") })
        // The count is taken after acceptance. The 1000 ms wait with a condition that never holds
        // just runs the looper for that time. A pause and resume must not add another privacy
        // dialog.
        val count = shown().size
        controller.pause().resume()
        waitUntil(1000) { false }
        assertEquals(count, shown().size)
    }

    @Test
    fun downloadTablesAreCleanedAtStart() {
        YxsSpUtils.putBoolean("sd_write", true)
        // This advert row points to a file that does not exist. Start-up is expected to drop rows
        // whose file is gone, and to leave the old-version download folder missing or empty.
        val gone = File(app.filesDir, "ad_gone.mp4").path
        DownLoadOneTKUtils.getInstance(app).addTitlesData("广告", "998", gone, "http://ad/gone.mp4")
        Robolectric.buildActivity(MainTKActivity::class.java).setup()
        assertEquals(null, DownLoadOneTKUtils.getInstance(app).queryAdvertising("http://ad/gone.mp4"))
        assertTrue(!File(ConstantTKUtils.LAST_VERSION_DOWNLOAD_ADDRESS).exists() || File(ConstantTKUtils.LAST_VERSION_DOWNLOAD_ADDRESS).list()!!.isEmpty())
    }

    @Test
    fun otherCommandsAndTheLoginScreenOpenNoDialog() {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        TestBackend.login(main)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A command with class_id -1 names no course, so no dialog should follow.
        val noCourse = "￥" + Base64.getEncoder().encodeToString("""{"share":"ZJ","class_id":"-1"}""".toByteArray()) + "￥"
        clipboard.setPrimaryClip(ClipData.newPlainText("", noCourse))
        Robolectric.buildActivity(MainTKActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val good = "￥" + Base64.getEncoder().encodeToString("""{"share":"ZJ","class_id":"101"}""".toByteArray()) + "￥"
        clipboard.setPrimaryClip(ClipData.newPlainText("", good))
        Robolectric.buildActivity(LoginTKActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowDialog.getShownDialogs().none { it is PasteCommandTKDialog })
        assertEquals(good, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun appLinkStoresTheRecommenderOnly() {
        // An APP link carries only a recommender, so recommend_id is stored, share_id stays empty
        // and main starts nothing.
        val link = LinkProperties().apply { addControlParameter("type", "APP"); addControlParameter("id", "7") }
        Robolectric.buildActivity(MiddleTKActivity::class.java, Intent().putExtra("lmLinkProperties", link)).setup()
        assertEquals("7", YxsSpUtils.getString("recommend_id"))
        assertEquals("", YxsSpUtils.getString("share_id"))
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        assertNull(shadowOf(main).nextStartedActivity)
    }
}

/*
 * Drives the app's entry screens under Robolectric against a StubServer started before each test:
 * splash routing, the guide, phone and password login, WeChat authorization answers, registration
 * with an SMS code and choosing an exam project. Every screen is built through start, which
 * records its controller in started so tearDown can pause, stop and destroy it newest first.
 * Accounts and SMS codes are set up on the server with TestBackend.post and read back with
 * server.smsCode. YxsSpUtils preferences are set before a screen starts and checked after it acts.
 * Network replies are awaited with waitUntil, while idle, nextClick and idleFor advance the main
 * looper's fake clock wherever a timer decides the outcome.
 */
package com.dorvidex.taoke.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvidex.taoke.Bean.WeChatPersonInfoBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.installWeChat
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.support.weChatAnswers
import com.dorvidex.taoke.ui.act.GuideTKActivity
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.SplashTKActivity
import com.dorvidex.taoke.ui.act.home.TabClassificationSortTKActivity
import com.dorvidex.taoke.ui.act.user.LoginTKActivity
import com.dorvidex.taoke.ui.act.user.RegisterTKActivity
import com.example.baseutils.utils.YxsSpUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** Splash, guide, login, WeChat login, register with an SMS code, choosing the exam project. */
@RunWith(RobolectricTestRunner::class)
class EntryJobsTest {

    /**
     * A getter rather than a stored value, so each access returns the application Robolectric set
     * up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Filled in creation order by start; a test that closes a screen early removes it here so
     * tearDown does not destroy it a second time.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    /**
     * Assigned in setUp before every test and used for baseUrl and for the SMS codes the server
     * has recorded.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    /** Screens left open would stay subscribed to the app's EventBus and take the next test's WeChat answers. */
    @After
    fun tearDown() {
        // Screens close in reverse start order, and runCatching keeps one failing lifecycle call
        // from stopping the rest of the cleanup.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    // ---------------------------------------------------------------- splash
    @Test
    fun splashOnFirstRunSetsUpDownloadsShowsTheAdvertAndGoesToGuide() {
        // With the first-run flag set and the advert image served by the stub server, the splash
        // takes its first-run path.
        YxsSpUtils.putBoolean("first_in", true)
        YxsSpUtils.putString("splash_url", server.baseUrl() + "img/advert.png")
        // Permissions are granted before the splash starts, so its permission checks already pass.
        grantAllPermissions()
        val splash = start(SplashTKActivity::class.java)
        // waitUntil returns whether the condition came true in time, so asserting it turns a
        // timeout into a test failure.
        assertTrue(waitUntil { splash.findViewById<ImageView>(R.id.Act_Splash_Img).drawable != null })
        // Six seconds of fake time, 24 steps of 250 ms, lets the splash's delayed hand-off to the
        // next screen run.
        idle(6)
        assertTrue(YxsSpUtils.getBoolean("sd_write"))
        assertTrue(File(FunctionTKUtils.getPath(splash)).isDirectory)
        // nextStartedActivity removes the intent it returns, so each launch can be checked only
        // once.
        assertEquals(GuideTKActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashSkipGoesToLoginAndALoggedInUserGoesToMain() {
        grantAllPermissions()
        val first = start(SplashTKActivity::class.java)
        first.findViewById<View>(R.id.Act_Splash_Jump).performClick()
        val toLogin = shadowOf(first).nextStartedActivity
        assertEquals(LoginTKActivity::class.java.name, toLogin.component!!.className)
        // Screens pass their arguments as a Bundle under the extra "bean_name"; the same
        // convention is used by start.
        assertEquals("splash", toLogin.getBundleExtra("bean_name")!!.getString("type"))

        // The first splash serves only as the Context for logging in.
        TestBackend.login(first)
        // The first controller is taken out of started and destroyed here, so only the second
        // splash is running and tearDown does not close the first one again.
        started.removeAt(0).pause().stop().destroy()
        val second = start(SplashTKActivity::class.java)
        idle(6)
        assertEquals(MainTKActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashPlaysTheDownloadedAdvertVideoWithACountdownAndGoesOnWhenItEnds() {
        grantAllPermissions()
        val video = File(app.filesDir, "advert.mp4").apply { writeBytes(ByteArray(16)) }
        // A download row keyed "advert-vid" points at the local file; its state is then updated
        // under the same key.
        DownLoadOneTKUtils.getInstance(app).addTitlesData("", "999", video.path, "advert-vid")
        DownLoadOneTKUtils.getInstance(app).updateTitlesState("advert-vid", "998")
        YxsSpUtils.putBoolean("splash_type", true)
        // With splash_type set, splash_url holds the download row's key instead of a web address.
        YxsSpUtils.putString("splash_url", "advert-vid")
        val splash = start(SplashTKActivity::class.java)
        idle(3)
        // The regex needs two digits starting with 5, so after three seconds the countdown must
        // still show a value from 50 to 59.
        assertTrue(splash.findViewById<TextView>(R.id.Act_Splash_Jump).text.matches(Regex("跳过 5\\d")))
        // peekNextStartedActivity leaves the queue unchanged; null means the splash has not moved
        // on yet.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // Sixty seconds of fake time is more than the countdown shown above, so the video's end
        // has to send the user on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(LoginTKActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    // ---------------------------------------------------------------- guide
    @Test
    fun guideLogsOutAndAnyPageOpensLogin() {
        // Built but never set up, this splash is only a Context for the login call and is not
        // added to started.
        val splash = Robolectric.buildActivity(SplashTKActivity::class.java).get()
        TestBackend.login(splash)
        val guide = start(GuideTKActivity::class.java)
        // The login just made is cleared by the guide as it starts.
        assertFalse(YxsSpUtils.getBoolean("is_login"))
        val pages = guide.findViewById<RecyclerView>(R.id.Act_Guide_Recy)
        assertEquals(3, pages.adapter!!.itemCount)
        // Once setup has laid out the list, child 0 is the first guide page.
        pages.getChildAt(0).performClick()
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(LoginTKActivity::class.java.name, next.component!!.className)
        assertEquals("splash", next.getBundleExtra("bean_name")!!.getString("type"))
    }

    // ---------------------------------------------------------------- login
    @Test
    fun loginWithPhoneAndPasswordStoresTheSessionAndGoesToProjectChoice() {
        register("13800000011", "abc12345")
        val login = start(LoginTKActivity::class.java, Bundle().apply { putString("type", "splash") })
        // The browse-without-login entry shows when login is opened with type "splash".
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.Act_Login_ToLook).visibility)
        login.findViewById<EditText>(R.id.Act_Login_ED_Phone).setText("13800000011")
        login.findViewById<EditText>(R.id.Act_Login_ED_Pass).setText("abc12345")
        login.findViewById<View>(R.id.Act_Login).performClick()
        // The session is written after the server replies, so this polls rather than checking
        // once.
        assertTrue(waitUntil { YxsSpUtils.getBoolean("is_login") })
        assertEquals("13800000011", YxsSpUtils.getString("user_phone"))
        val next = shadowOf(login).nextStartedActivity
        assertEquals(TabClassificationSortTKActivity::class.java.name, next.component!!.className)
        assertEquals("toMain", next.getBundleExtra("bean_name")!!.getString("type"))
    }

    @Test
    fun loginRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        register("13800000012", "abc12345")
        val login = start(LoginTKActivity::class.java)
        login.findViewById<View>(R.id.Act_Login).performClick()
        // Empty fields are rejected before any request is sent, so the toast can be read at once.
        assertEquals("手机号、密码不能为空！", ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.Act_Login_ED_Phone).setText("13800000012")
        login.findViewById<EditText>(R.id.Act_Login_ED_Pass).setText("wrong999")
        // Without this pause, the debounce would drop the second click on the same button.
        nextClick()
        login.findViewById<View>(R.id.Act_Login).performClick()
        // The toast text comes from the server's reply for a wrong password.
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "密码错误" })
        assertFalse(YxsSpUtils.getBoolean("is_login"))
    }

    @Test
    fun loginFromALoginGateReturnsNineAndRemembersThePhoneForNextTime() {
        register("13800000013", "abc12345")
        val login = start(LoginTKActivity::class.java, Bundle().apply { putString("type", "display") })
        login.findViewById<EditText>(R.id.Act_Login_ED_Phone).setText("13800000013")
        login.findViewById<EditText>(R.id.Act_Login_ED_Pass).setText("abc12345")
        login.findViewById<View>(R.id.Act_Login).performClick()
        assertTrue(waitUntil { login.isFinishing })
        // When opened with type "display", a successful login finishes with result code 9 instead
        // of opening the next screen.
        assertEquals(9, shadowOf(login).resultCode)

        // Opened again without arguments, login fills in the phone number that last logged in.
        val again = start(LoginTKActivity::class.java)
        assertEquals("13800000013", again.findViewById<EditText>(R.id.Act_Login_ED_Phone).text.toString())
    }

    @Test
    fun browseWithoutLoginGoesToProjectChoiceThenToMain() {
        val login = start(LoginTKActivity::class.java, Bundle().apply { putString("type", "splash") })
        login.findViewById<View>(R.id.Act_Login_ToLook).performClick()
        assertEquals(TabClassificationSortTKActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // Once a project is stored, the same button goes to the main screen instead of project
        // choice.
        YxsSpUtils.putString("home_choose_project_id", "1")
        nextClick()
        login.findViewById<View>(R.id.Act_Login_ToLook).performClick()
        assertEquals(MainTKActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    // ---------------------------------------------------------------- WeChat login
    @Test
    fun weChatLoginOfABoundAccountLogsIn() {
        // set-up: a user whose account is bound to the WeChat account behind this code (the stand-in derives the openid from it)
        val code = "code-bound-1"
        // The server's token reply is JSON text; the openid is taken from it with a regex instead
        // of being parsed.
        val token = TestBackend.post("sns/oauth2/access_token", "code" to code)
        val openid = Regex("\"openid\":\"([^\"]+)\"").find(token)!!.groupValues[1]
        TestBackend.post("sms/sendsms", "user_phone" to "13800000014")
        // The unionid takes the form "u" plus the openid, the same form used in the profile of the
        // register test below.
        TestBackend.post("UserWechat/wxLogin", "user_phone" to "13800000014", "user_password" to "abc12345",
            "openid" to openid, "unionid" to "u$openid", "smscode" to server.smsCode("13800000014"))

        val login = start(LoginTKActivity::class.java)
        // installWeChat runs after the screen starts but before the click, so the install check at
        // click time passes.
        installWeChat()
        login.findViewById<View>(R.id.Act_Login_WeChatLogin).performClick()
        // weChatAnswers hands the response to the app; the activity it returns must be finishing
        // once it has passed the answer on.
        assertTrue(weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "test" }).isFinishing)
        assertTrue(waitUntil { YxsSpUtils.getBoolean("is_login") })
        assertEquals("13800000014", YxsSpUtils.getString("user_phone"))
        assertTrue(YxsSpUtils.getBoolean("user_we_chat_is_binding"))
        // (the WeChat app's own screen, opened by the auth request, comes first)
        var next: String? = null
        // Queued launches are drained until one whose class is outside com.tencent.mm turns up.
        // generateSequence stops when the queue is empty, and next keeps the first match across
        // polls.
        assertTrue(waitUntil {
            next = next ?: generateSequence { shadowOf(login).nextStartedActivity }.map { it.component!!.className }
                .firstOrNull { !it.startsWith("com.tencent.mm") }
            next != null
        })
        assertEquals(TabClassificationSortTKActivity::class.java.name, next)
    }

    @Test
    fun weChatLoginOfAnUnboundAccountGoesToRegisterWithTheWeChatProfile() {
        val login = start(LoginTKActivity::class.java)
        // The server has no account bound for this code, so login sends the user to register with
        // the WeChat profile.
        assertTrue(weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "code-new-2"; state = "test" }).isFinishing)
        assertTrue(waitUntil { shadowOf(login).peekNextStartedActivity() != null })
        val next = shadowOf(login).nextStartedActivity
        assertEquals(RegisterTKActivity::class.java.name, next.component!!.className)
        val bean = next.getBundleExtra("bean_name")!!.getSerializable("bean") as WeChatPersonInfoBean
        assertTrue(bean.nickname.startsWith("微信用户"))
        assertFalse(YxsSpUtils.getBoolean("is_login"))
    }

    @Test
    fun aDeniedOrARepeatedWeChatAnswerLogsNobodyIn() {
        val login = start(LoginTKActivity::class.java)
        assertTrue(weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED }).isFinishing)
        // Storing the code ahead of time makes the following answer a repeat of one already seen.
        YxsSpUtils.putString("Wx_Code", "code-seen-3")
        assertTrue(weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "code-seen-3" }).isFinishing)
        // The condition never holds, so this only passes time for any late reply to land before
        // the checks.
        waitUntil(1500) { false }
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertFalse(YxsSpUtils.getBoolean("is_login"))
    }

    @Test
    fun weChatLoginNeedsWeChatInstalled() {
        val login = start(LoginTKActivity::class.java)
        // installWeChat was not called in this test, so the click ends at the not-installed toast.
        login.findViewById<View>(R.id.Act_Login_WeChatLogin).performClick()
        assertEquals(app.getString(R.string.NO_InstallWeChat_error), ShadowToast.getTextOfLatestToast())
    }

    // ---------------------------------------------------------------- register
    @Test
    fun registerWithTheSmsCodeThenLogsInAutomatically() {
        val login = start(LoginTKActivity::class.java, Bundle().apply { putString("type", "splash") })
        login.findViewById<View>(R.id.Act_Login_ToRegister).performClick()
        // The intent login queued is reused, so register starts with the extras login gave it.
        val reg = start(RegisterTKActivity::class.java, intent = shadowOf(login).nextStartedActivity)
        reg.findViewById<EditText>(R.id.Act_Register_ED_Phone).setText("13800000015")
        reg.findViewById<View>(R.id.Act_Register_Code).performClick()
        // The code is recorded once the server handles the request the button sends.
        assertTrue(waitUntil { server.smsCode("13800000015") != null })
        reg.findViewById<EditText>(R.id.Act_Register_ED_Code).setText(server.smsCode("13800000015"))
        reg.findViewById<EditText>(R.id.Act_Register_ED_Pass).setText("abc12345")
        reg.findViewById<View>(R.id.Act_Register).performClick()
        assertTrue(waitUntil { YxsSpUtils.getBoolean("is_login") })
        assertEquals("13800000015", YxsSpUtils.getString("user_phone"))
        // A successful registration also finishes the login screen that opened register.
        assertTrue(login.isFinishing)
        assertEquals(TabClassificationSortTKActivity::class.java.name, shadowOf(reg).nextStartedActivity.component!!.className)
    }

    @Test
    fun registerRefusesARegisteredPhoneEmptyFieldsAndABadPassword() {
        register("13800000016", "abc12345")
        val reg = start(RegisterTKActivity::class.java)
        reg.findViewById<EditText>(R.id.Act_Register_ED_Phone).setText("13800000016")
        // Asking for a code for a phone that is already registered gets the already-registered
        // toast from the server's reply.
        reg.findViewById<View>(R.id.Act_Register_Code).performClick()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.Phone_Already_Register) })

        reg.findViewById<View>(R.id.Act_Register).performClick()
        // With the code and password still empty, the empty-field check runs before anything is
        // sent.
        assertEquals("手机号、密码、验证码不能为空！", ShadowToast.getTextOfLatestToast())
        reg.findViewById<EditText>(R.id.Act_Register_ED_Code).setText("123456")
        // A digits-only password fails the format check that abc12345 passes elsewhere in these
        // tests.
        reg.findViewById<EditText>(R.id.Act_Register_ED_Pass).setText("12345678")
        nextClick()
        reg.findViewById<View>(R.id.Act_Register).performClick()
        assertEquals(app.getString(R.string.format_pwd), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registerWithAWeChatProfileBindsTheAccountAndLogsIn() {
        val bean = WeChatPersonInfoBean().apply { openid = "oWeChat17"; unionid = "uoWeChat17"; nickname = "微信用户17"; sex = 1 }
        // The profile is passed in the "bean" key, where login places the WeChat profile for an
        // unbound account.
        val reg = start(RegisterTKActivity::class.java, Bundle().apply { putSerializable("bean", bean) })
        // The code is requested straight from the server, since this test never presses the
        // send-code button.
        TestBackend.post("sms/sendsms", "user_phone" to "13800000017")
        reg.findViewById<EditText>(R.id.Act_Register_ED_Phone).setText("13800000017")
        reg.findViewById<EditText>(R.id.Act_Register_ED_Code).setText(server.smsCode("13800000017"))
        reg.findViewById<EditText>(R.id.Act_Register_ED_Pass).setText("abc12345")
        reg.findViewById<View>(R.id.Act_Register).performClick()
        assertTrue(waitUntil { YxsSpUtils.getBoolean("is_login") })
        assertTrue(YxsSpUtils.getBoolean("user_we_chat_is_binding"))
        assertEquals("微信用户17", YxsSpUtils.getString("user_nickname"))
    }

    // ---------------------------------------------------------------- choose the exam project
    @Test
    fun chooseProjectShowsTheServersGroupsStoresTheChoiceAndGoesToMain() {
        val sort = start(TabClassificationSortTKActivity::class.java, Bundle().apply { putString("type", "toMain") })
        val name = pickProject(sort, group = 1)
        val groups = sort.findViewById<RecyclerView>(R.id.Act_TabSort_AllSubject)
        assertEquals("工程类", groups.getChildAt(1).findViewById<TextView>(R.id.Item_ChooseTab_Title).text.toString())
        assertEquals(name, YxsSpUtils.getString("home_choose_project_name"))
        assertTrue(YxsSpUtils.getString("home_choose_project_id").isNotEmpty())
        assertEquals(MainTKActivity::class.java.name, shadowOf(sort).nextStartedActivity.component!!.className)
    }

    @Test
    fun switchingTheProjectFromMainRetitlesItAndDropsTheOldProfession() {
        YxsSpUtils.putString("home_choose_project_name", "旧项目")
        YxsSpUtils.putString("home_choose_project_id", "0")
        YxsSpUtils.putString("home_choose_professional_id", "9")
        val main = start(MainTKActivity::class.java)
        main.findViewById<View>(R.id.Act_Main_Title).performClick()
        // Main opens project choice for a result with request code 2.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(2, request.requestCode)
        val sort = start(TabClassificationSortTKActivity::class.java, intent = request.intent)
        val name = pickProject(sort, group = 0)
        // After a pick, project choice finishes with result code 9.
        assertEquals(9, shadowOf(sort).resultCode)
        // The two screens are built separately, so the result is handed to main by hand.
        shadowOf(main).receiveResult(request.intent, 9, null)
        assertEquals(name, main.findViewById<TextView>(R.id.Act_Main_Title).text.toString())
        assertEquals("", YxsSpUtils.getString("home_choose_professional_id"))
    }

    /** Waits for the server's groups (more than one), taps the first project of [group]; returns its name. */
    private fun pickProject(sort: Activity, group: Int): String {
        val groups = sort.findViewById<RecyclerView>(R.id.Act_TabSort_AllSubject)
        // More than one group means the server's list has replaced whatever the adapter showed
        // before.
        assertTrue(waitUntil { (groups.adapter?.itemCount ?: 0) > 1 })
        // A RecyclerView has no children until measured and laid out, so getChildAt would return
        // null without this.
        layout(groups)
        // Every group holds its own nested list, which needs its own layout pass.
        val children = groups.getChildAt(group).findViewById<RecyclerView>(R.id.Item_ChooseTab_Recycler)
        layout(children)
        val child = children.getChildAt(0)
        child.performClick()
        return child.findViewById<TextView>(R.id.Item_TabSort_Text).text.toString()
    }

    // ---------------------------------------------------------------- helpers
    private fun <T : Activity> start(cls: Class<T>, bundle: Bundle? = null, intent: Intent = Intent(app, cls)): T {
        if (bundle != null) intent.putExtra("bean_name", bundle)
        // The controller is recorded before setup, so tearDown still closes it if setup throws.
        return Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()
    }

    private fun register(phone: String, pwd: String) {
        TestBackend.post("sms/sendsms", "user_phone" to phone)
        // The !! fails the test at once if the server recorded no code for this phone.
        TestBackend.post("user/userreg", "user_phone" to phone, "user_password" to pwd, "smscode" to server.smsCode(phone)!!)
    }

    private fun grantAllPermissions() {
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
        // requestedPermissions may be null, which orEmpty turns into no grants.
        shadowOf(app).grantPermissions(*info.requestedPermissions.orEmpty())
    }

    private fun idle(seconds: Long) {
        // Four steps per second, each a 20 ms real sleep followed by 250 ms of fake time; idle(6)
        // is 24 steps, about half a second of wall time. The sleeps give other threads time to
        // post their replies to the looper.
        repeat(seconds.toInt() * 4) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
    }

    /** Lets the debounce of the app's click listener (0.5 s) pass before the same view is clicked again. */
    private fun nextClick() {
        // 600 ms of real time is longer than the 0.5 s debounce, and the second of fake time runs
        // any work the last click posted.
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun layout(v: View) {
        // Measured 1080 wide and at most 1920 tall, enough room for the first rows and groups to
        // be created.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }
}

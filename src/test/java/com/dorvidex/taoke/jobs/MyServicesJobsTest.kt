/*
 * Robolectric tests that drive the app's personal-service screens against a stub backend started
 * afresh for each test. setUp logs in a random phone number from a bare host activity. Each test
 * opens a screen through YxsTKDisplay, checks that the expected activity was started, then builds
 * it, types and clicks in it, and waits with waitUntil for asynchronous work. Results are judged
 * by toasts, started intents, result codes and the backend's own answers, which the tests get by
 * posting to it directly. The small helpers share the rule that a RecyclerView must be measured
 * and laid out before its rows can be read.
 */
package com.dorvidex.taoke.jobs

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import com.dorvidex.taoke.ui.act.my.RealNameAuthTKActivity
import com.example.baseutils.utils.Utils
import java.io.File
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvidex.taoke.Bean.DownLoadTwoTKBean
import com.dorvidex.taoke.Bean.ShareTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.act.my.AddAddressTKActivity
import com.dorvidex.taoke.ui.act.my.AskQuestionTKActivity
import com.dorvidex.taoke.ui.act.my.ChatTKActivity
import com.dorvidex.taoke.ui.act.my.ClockInTKActivity
import com.dorvidex.taoke.ui.act.my.DownLoadLevelTwoTKActivity
import com.dorvidex.taoke.ui.act.my.HelperCenterTKActivity
import com.dorvidex.taoke.ui.act.my.MyAddressTKActivity
import com.dorvidex.taoke.ui.act.my.MyHeardTeacherWithGroupChatTKActivity
import com.dorvidex.taoke.ui.act.my.MyShiftTKActivity
import com.dorvidex.taoke.ui.act.my.UserSignatureTKActivity
import com.dorvidex.taoke.ui.act.share.SharePosterTKActivity
import com.dorvidex.taoke.ui.act.user.ForgetPassTKActivity
import com.dorvidex.taoke.ui.act.user.LoginTKActivity
import com.dorvidex.taoke.ui.act.web.HtmlTKActivity
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/**
 * Every test depends on setUp: uid has a value only after the login there, and server is the
 * backend that login talked to.
 */
@RunWith(RobolectricTestRunner::class)
class MyServicesJobsTest {
    /**
     * Plain activity with no layout of its own; it is the launch point whose started intents via
     * reads.
     */
    private lateinit var host: Activity
    private lateinit var phone: String
    /**
     * Read from shared preferences on every access, so it always reflects what the latest login
     * stored.
     */
    private val uid get() = YxsSpUtils.getString("user_ID")
    /**
     * Kept for reading the SMS codes it issued and for its base URL.
     */
    private lateinit var server: StubServer

    @Before fun setUp() {
        server = TestBackend.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Math.random() * 8999 lies in [0, 8999), so the suffix is 1000..9998 and the number
        // always has 11 digits; for example 0.5 gives 4499 + 1000 = 5499 and "13700005499".
        phone = "1370000" + (1000 + (Math.random() * 8999).toInt())
        TestBackend.login(host, phone)
    }

    /**
     * Runs launch, then takes the next started intent from the shadow of from, which also removes
     * it from that queue. It asserts the target class and builds the activity through create,
     * start and resume with that intent. It throws if nothing was started.
     */
    private fun <T : Activity> via(cls: Class<T>, from: Activity = host, launch: (Activity) -> Unit): T {
        launch(from)
        val next = shadowOf(from).nextStartedActivity!!
        assertEquals(cls.name, next.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /**
     * Measures and lays out at an exact 1080 x 1920 so the adapter binds view holders; an activity
     * that was never attached to a real window would otherwise have no holders to find.
     */
    private fun rows(a: Activity, id: Int): RecyclerView = a.findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
    /**
     * Throws when position i has no bound holder, for example a row below the laid-out height.
     */
    private fun row(a: Activity, id: Int, i: Int): View = rows(a, id).findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Reads only the adapter, so it needs no layout and gives 0 when no adapter is set.
     */
    private fun count(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    /**
     * Depth-first search for a TextView with exactly this text. isShown also requires every
     * ancestor to be visible.
     */
    private fun shows(v: View, s: String): Boolean = (v is TextView && v.text.toString() == s && v.isShown) ||
        (v is android.view.ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it), s) })
    /**
     * Null when no toast has been shown in this test.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun click(v: View) { Thread.sleep(550); v.performClick() } // debounced views take one click per 0.5 s
    /**
     * Advances the main looper clock one second, running posted and delayed tasks that fall due in
     * that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test fun shiftOpensAgreementAndSignsEachCharacter() {
        // The balance covers the two purchases below, one for each major of class 501.
        TestBackend.addBalance("270")
        for (major in listOf("11", "12")) {
            // The order id is nested in the purchase reply under data, and the same order is then
            // paid through Orders/AndroidPay.
            val id = YxsUtils.getMessage(YxsUtils.getJsonObject(TestBackend.post("kc/tcBuy", "user_id" to uid, "class_id" to "501", "major_id" to major), "data"), "order_id")
            TestBackend.post("Orders/AndroidPay", "user_id" to uid, "order_id" to id)
        }
        val shift = via(MyShiftTKActivity::class.java) { YxsTKDisplay.toMyShift(it) }
        // Both bought majors must show up as shift rows.
        assertTrue(waitUntil { count(shift, R.id.RecyclerView) == 2 })
        row(shift, R.id.RecyclerView, 0).performClick()
        val started = shadowOf(shift).nextStartedActivity!!
        val sign = Robolectric.buildActivity(UserSignatureTKActivity::class.java, started).setup().get()
        // "学员" plus four digits makes six characters, so the signature list expects six cells, one
        // per character.
        val name = "学员" + phone.takeLast(4)
        assertTrue(waitUntil { count(sign, R.id.Act_UserSignature_Recy) == name.length })
        click(sign.findViewById(R.id.Act_UserSignature_Post))
        // Posting with no cell signed is refused.
        assertEquals("签名尚未书写完毕～", toast())
        for (i in name.indices) {
            row(sign, R.id.Act_UserSignature_Recy, i).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val pad = dialog.findViewById<View>(R.id.Dialog_UserSignature_View)
            // DOWN, UP and MOVE are 0, 1 and 2 in MotionEvent, so the strokes land at (10,20),
            // (12,22) and (11,21).
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
                pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f + action, 20f + action, 0))
            // The dialog is closed by its Cancel view. idle then runs whatever the dialog posted,
            // before the next cell is clicked.
            dialog.findViewById<View>(R.id.Dialog_UserSignature_Cancel).performClick()
            idle()
        }
        click(sign.findViewById(R.id.Act_UserSignature_Post))
        assertTrue(waitUntil { sign.isFinishing })
        assertEquals("上传签名成功，请耐心等待审核～", toast())
        // The screen reports code 999 with status "2", which is handed back to the shift screen as
        // its activity result.
        assertEquals(999, shadowOf(sign).resultCode)
        assertEquals("2", shadowOf(sign).resultIntent.getStringExtra("status"))
        shadowOf(shift).receiveResult(started, 999, shadowOf(sign).resultIntent)
        // The backend records the same status on the user's first agreement entry.
        assertEquals("2", org.json.JSONObject(TestBackend.post("user/myhtg", "user_id" to uid, "page" to "1")).getJSONArray("list").getJSONObject(0).getString("xieyi_status"))
    }

    /**
     * Overwrites all six fields, so each call replaces what an earlier call typed; the street and
     * company lines are fixed.
     */
    private fun fillAddress(a: Activity, name: String, tel: String, mail: String, city: String) {
        type(a, R.id.Act_AddAddress_Person, name); type(a, R.id.Act_AddAddress_Phone, tel); type(a, R.id.Act_AddAddress_Email, mail)
        type(a, R.id.Act_AddAddress_City, city); type(a, R.id.Act_AddAddress_Address, "文三路1号"); type(a, R.id.Act_AddAddress_CompanyAddress, "西湖区学院路2号")
    }

    @Test fun addressIsAddedThenEdited() {
        YxsTKDisplay.toMyAddress(host)
        val mineCtl = Robolectric.buildActivity(MyAddressTKActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val mine = mineCtl.get()
        // With no address yet, the empty-state text must be visible somewhere in the window.
        assertTrue(waitUntil { shows(mine.window.decorView, UIUtils.getString(R.string.NoAddress)) })
        val add = via(AddAddressTKActivity::class.java, mine) { click(it.findViewById(R.id.Act_MyAddress_Address)) }
        fillAddress(add, "张三", "13912345678", "zs@example.com", "杭州")
        click(add.findViewById(R.id.Act_MyAddress_Save))
        assertTrue(waitUntil { toast() == "添加成功" })
        // Pausing and resuming makes the list screen run its resume work again, which is when the
        // saved address is expected to appear.
        mineCtl.pause().resume()
        assertTrue(waitUntil { count(mine, R.id.Act_MyAddress_RecyclerView) == 1 })
        assertEquals("张三", text(row(mine, R.id.Act_MyAddress_RecyclerView, 0), R.id.Item_Address_Name))
        // Clicking an existing row opens the same add screen, prefilled for editing.
        val edit = via(AddAddressTKActivity::class.java, mine) { click(row(it, R.id.Act_MyAddress_RecyclerView, 0)) }
        assertEquals("13912345678", edit.findViewById<EditText>(R.id.Act_AddAddress_Phone).text.toString())
        type(edit, R.id.Act_AddAddress_City, "宁波")
        click(edit.findViewById(R.id.Act_MyAddress_Save))
        assertTrue(waitUntil { toast() == "修改成功" })
        mineCtl.pause().resume()
        // The detail line is city, one space, then street, so the edit to "宁波" shows as "宁波
        // 文三路1号".
        assertTrue(waitUntil { text(row(mine, R.id.Act_MyAddress_RecyclerView, 0), R.id.Item_Address_Detail) == "宁波 文三路1号" })
    }

    @Test fun addressRefusesEmptyFieldBadPhoneAndBadEmail() {
        // Built directly, not through via, with a bean_name bundle carrying type 1.
        val add = Robolectric.buildActivity(AddAddressTKActivity::class.java,
            Intent(host, AddAddressTKActivity::class.java).putExtra("bean_name", Bundle().apply { putInt("type", 1) })).setup().get()
        val save = add.findViewById<View>(R.id.Act_MyAddress_Save)
        // Each case below changes one field from valid input, so each toast can be tied to a
        // single check.
        fillAddress(add, "", "13912345678", "zs@example.com", "杭州")
        click(save); assertEquals(UIUtils.getString(R.string.Input_Null), toast())
        fillAddress(add, "张三", "12345", "zs@example.com", "杭州")
        click(save); assertEquals(UIUtils.getString(R.string.PhoneFormatError), toast())
        fillAddress(add, "张三", "13912345678", "zs-at-example", "杭州")
        click(save); assertEquals(UIUtils.getString(R.string.EmailFormatError), toast())
        // After the three refused saves, the backend's own reply to the address list query is
        // checked.
        assertEquals("101", YxsUtils.getMessage(TestBackend.post("user/myAddress", "user_id" to uid), "event"))
    }

    @Test fun helpCentreListsArticlesAndOpensOne() {
        val help = via(HelperCenterTKActivity::class.java) { YxsTKDisplay.toHelpCenter(it) }
        // This screen reuses the address screen's RecyclerView id. Each row view is itself a
        // TextView, as the cast below shows.
        assertTrue(waitUntil { count(help, R.id.Act_MyAddress_RecyclerView) >= 2 })
        assertEquals("如何下载课程离线观看？", (row(help, R.id.Act_MyAddress_RecyclerView, 0) as TextView).text.toString())
        row(help, R.id.Act_MyAddress_RecyclerView, 0).performClick()
        val page = shadowOf(help).nextStartedActivity!!
        assertEquals(HtmlTKActivity::class.java.name, page.component!!.className)
        // The article opens in the web screen with a URL ending in the first article's path.
        assertTrue(page.getBundleExtra("bean_name")!!.getString("url")!!.endsWith("help/1"))
    }

    @Test fun feedbackRefusesEmptyThenSends() {
        val ask = via(AskQuestionTKActivity::class.java) { YxsTKDisplay.toAskQuestion(it) }
        // An empty text is refused before any request is made.
        click(ask.findViewById(R.id.Act_MyAddress_Post))
        assertEquals("请输入反馈内容！", toast())
        ask.findViewById<RadioButton>(R.id.Act_AskQuestion_Service).performClick()
        type(ask, R.id.Act_AskQuestion_Edit, "班主任回复太慢")
        // "班主任回复太慢" is 7 characters, which the counter shows against the 200 limit.
        assertEquals("已输入7/200", ask.findViewById<TextView>(R.id.Act_AskQuestion_Length).text.toString())
        click(ask.findViewById(R.id.Act_MyAddress_Post))
        assertTrue(waitUntil { ask.isFinishing })
        assertEquals("提交成功", toast())
        val notices = TestBackend.post("sy/push", "user_id" to uid)
        // The backend's notice list must carry the acknowledgement for a question sent in the
        // head-teacher category.
        assertTrue(notices.contains("您提交的班主任问题已收到"))
    }

    @Test fun headTeacherListsGroupChatAndOpensChatScreen() {
        // A group conversation is created in the IM SDK first, so the list has one entry to show.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "class_501")
        val list = via(MyHeardTeacherWithGroupChatTKActivity::class.java) { YxsTKDisplay.toMyHeardTeacherGroupChat(it) }
        assertTrue(waitUntil { count(list, R.id.Act_HeardTeacher_Recy) >= 1 })
        assertEquals("class_501", text(row(list, R.id.Act_HeardTeacher_Recy, 0), R.id.Item_HeardTeacher_Name))
        row(list, R.id.Act_HeardTeacher_Recy, 0).performClick()
        val started = shadowOf(list).nextStartedActivity!!
        val chat = Robolectric.buildActivity(ChatTKActivity::class.java, started).setup().get()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.Act_Chat).visibility)
        // Pressing back on the chat screen sets result code 8.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(8, shadowOf(chat).resultCode)
    }

    @Test fun clockInShowsCardAndCountsTheDay() {
        val act = via(ClockInTKActivity::class.java) { YxsTKDisplay.toClockIn(it) }
        val button = act.findViewById<TextView>(R.id.Act_ClockIn_Button)
        // Before clocking in, the button offers to clock in; afterwards its text changes and the
        // month counter reaches 1.
        assertEquals("立即打卡", button.text.toString())
        click(button)
        assertTrue(waitUntil { act.findViewById<TextView>(R.id.Act_ClockIn_Days).text.toString() == "本月已打卡1天" })
        assertEquals("今日已打卡", button.text.toString())
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val card = ShadowDialog.getLatestDialog()
        // The card shown after clocking in carries today's day of the month, taken from the device
        // clock.
        assertEquals(java.time.LocalDate.now().dayOfMonth.toString(), card.findViewById<TextView>(R.id.Dialog_ClockIn_Day).text.toString())
        assertTrue(card.findViewById<TextView>(R.id.Dialog_ClockIn_ChickenSoup).text.contains("已连续打卡1天"))
        // Posting a second clock-in straight to the backend must answer with event "101".
        assertEquals("101", YxsUtils.getMessage(TestBackend.post("ClockIn/clickClockIn", "user_id" to uid), "event"))
    }

    @Test fun forgetPasswordResetsWithSmsCode() {
        val login = Robolectric.buildActivity(LoginTKActivity::class.java).setup().get()
        val forget = via(ForgetPassTKActivity::class.java, login) { click(it.findViewById(R.id.Act_Login_ForgetPass)) }
        click(forget.findViewById(R.id.Act_ForgetPass_Submit))
        // Submitting with all fields empty is refused with a single combined message.
        assertEquals("手机号、密码、验证码不能为空！", toast())
        type(forget, R.id.Act_ForgetPass_Phone, phone)
        click(forget.findViewById(R.id.Act_ForgetPass_GetCode))
        // Requesting a code makes the stub server record one for this phone number.
        assertTrue(waitUntil { server.smsCode(phone) != null })
        // The predicate never holds, so this simply waits out the given limit after the sleep,
        // letting the code request finish before the form is used.
        Thread.sleep(300); waitUntil(500) { false }
        type(forget, R.id.Act_ForgetPass_Code, server.smsCode(phone)!!)
        type(forget, R.id.Act_ForgetPass_Pass, "abcdef")
        click(forget.findViewById(R.id.Act_ForgetPass_Submit))
        // "abcdef" fails the password format check; "newpass99", with letters and digits, passes.
        assertEquals(UIUtils.getString(R.string.format_pwd), toast())
        type(forget, R.id.Act_ForgetPass_Pass, "newpass99")
        click(forget.findViewById(R.id.Act_ForgetPass_Submit))
        assertTrue(waitUntil { forget.isFinishing })
        assertEquals("密码重置成功", toast())
        // Logging in to the backend with the new password must answer with event "100".
        assertEquals("100", YxsUtils.getMessage(TestBackend.post("user/login", "user_phone" to phone, "user_password" to "newpass99"), "event"))
    }

    @Test fun sharePosterLoadsThePosterAndRefusesAnEmptyLink() {
        // The poster URL points at the stub server, so the image load is served locally.
        val bean = ShareTKBean().apply { url = server.baseUrl() + "share/course/102" }
        val act = via(SharePosterTKActivity::class.java) { YxsTKDisplay.toSharePoster(it, Bundle().apply { putSerializable("bean", bean) }) }
        // A fixed wait with a predicate that never holds, giving the poster time to load before
        // any checks.
        waitUntil(1500) { false }
        // A good link must not raise any toast, including the empty-link one.
        assertEquals(null, toast())
        assertTrue(act.findViewById<android.widget.ImageView>(R.id.Act_SharePoster_Img).drawable != null)
        // A second launch with an empty URL must show the empty-link toast.
        via(SharePosterTKActivity::class.java) { YxsTKDisplay.toSharePoster(it, Bundle().apply { putSerializable("bean", ShareTKBean().apply { url = "" }) }) }
        assertTrue(waitUntil { toast() == "分享链接为空" })
    }

    @Test fun downloadLevelTwoListsCachedLessonsOfACourse() {
        // Stored before the database is used, as the download records are read for the logged-in
        // phone.
        YxsSpUtils.putString("user_phone", phone)
        val db = DownLoadTwoTKUtils.getInstance(host)
        // Two lessons of course "102": the first finished, the second still downloading.
        db.addTwoData("k1", "第1讲 会计要素", "", "102", "vid_h17_1", "12M", 0, DownLoadTwoTKBean.DOWNLOAD_FINISH, "/tmp/v1.mp4", "", "", 1)
        db.addTwoData("k2", "第2讲 会计等式", "", "102", "vid_h17_2", "10M", 0, DownLoadTwoTKBean.DOWNLOADING, "/tmp/v2.mp4", "", "", 2)
        db.updateDownLoadState("vid_h17_1", DownLoadTwoTKBean.DOWNLOAD_FINISH)
        val act = via(DownLoadLevelTwoTKActivity::class.java) { YxsTKDisplay.toDownLoadLevelTwoActivity(it, Bundle().apply { putString("id", "102") }) }
        // Checked without waiting, so the list must be filled by the end of setup.
        assertEquals(2, count(act, R.id.Act_DownTwo_Recy))
        assertEquals("第1讲 会计要素", text(row(act, R.id.Act_DownTwo_Recy, 0), R.id.Item_DownTwo_Title))
        assertEquals("已下载", text(row(act, R.id.Act_DownTwo_Recy, 0), R.id.Item_DownTwo_State))
        row(act, R.id.Act_DownTwo_Recy, 1).performClick()
        // A lesson still downloading only shows a toast and starts nothing.
        assertEquals(UIUtils.getString(R.string.DownloadingVideo), toast())
        row(act, R.id.Act_DownTwo_Recy, 0).performClick()
        val play = shadowOf(act).nextStartedActivity!!
        assertEquals(ALiPlayTKActivity::class.java.name, play.component!!.className)
        // A finished lesson opens the player with name "down".
        assertEquals("down", play.getBundleExtra("bean_name")!!.getString("name"))
    }

    @Test fun realNameTakesThreePhotosReadsTheCardAndSubmits() {
        // Camera permission is granted in advance, so opening the camera is not blocked by a
        // permission request.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        // As on a device, the app's own external folder lies inside external storage (the file provider's root).
        ShadowEnvironment.setExternalStorageDirectory(host.getExternalFilesDir(null)!!.parentFile!!.parentFile!!.parentFile!!.parentFile!!.toPath())
        run {
            val act = via(RealNameAuthTKActivity::class.java) { YxsTKDisplay.toRealNameAuth(it) }
            // What the splash screen does at start: the folder the camera writes to.
            YxsUtils.mkdirs(Utils.getDownloadAddressForAndroidVersion(act, Environment.DIRECTORY_PICTURES) + "/ImgCache/")
            assertTrue(waitUntil { act.isRequestSuccess })
            click(act.findViewById(R.id.Act_RealName_Post))
            assertEquals("请上传身份证正面，如已上传请重试～", toast())
            // The three photos are taken in order: card front, card back, then the hand-held one.
            for (id in listOf(R.id.Act_RealName_Ids_Face, R.id.Act_RealName_Ids_Back, R.id.Act_RealName_Scale)) {
                // Drains every queued for-result intent, so the one read after the click is the
                // camera's.
                while (shadowOf(act).nextStartedActivityForResult != null) Unit // (the list holds the opening of this screen too)
                click(act.findViewById(id))
                idle()
                val camera = shadowOf(act).nextStartedActivityForResult!!
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
                // The camera stand-in: a photograph is written where the app asked for it.
                val file = File(Utils.getDownloadAddressForAndroidVersion(act, Environment.DIRECTORY_PICTURES) + "/ImgCache/").listFiles()!!.first { it.length() == 0L }
                // A blank 400 x 300 bitmap saved as JPEG at quality 90 stands for the photo.
                file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // The result carries no data: the screen must read the photo from the file it
                // named.
                shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null)
            }
            // Once the photos are in, the screen fills in the card's issuing office and name.
            assertTrue(waitUntil { act.findViewById<TextView>(R.id.Act_RealName_Issuance).text.toString() == "北京市公安局东城分局" })
            assertEquals("张三", act.findViewById<TextView>(R.id.Act_RealName_Name).text.toString())
            click(act.findViewById(R.id.Act_RealName_Post))
            assertTrue(waitUntil { toast() == "上传成功～" })
            // After a successful upload the submit button is made invisible.
            assertEquals(View.INVISIBLE, act.findViewById<View>(R.id.Act_RealName_Post).visibility)
            val info = YxsUtils.getJsonObject(TestBackend.post("RealNameAuth/showCardInfo", "user_id" to uid), "data")
            // The backend must now hold the card number and a hand photo URL under upload/.
            assertEquals("110101199001011237", YxsUtils.getMessage(info, "card_num"))
            assertTrue(YxsUtils.getMessage(info, "hand_url").contains("upload/"))
        }
    }
}

/*
 * Drives the app's live-class, face-class, QR-scan, sign-in and PC-login screens under Robolectric
 * against TestBackend, and asserts on the screens they start, the toasts they show and what the
 * backend keeps. Each test logs a phone number in, so the shared preferences hold a user id, then
 * builds activities whose extras are wrapped in a "bean_name" bundle. The helpers lay out
 * RecyclerViews so that rows exist, space clicks past the app's click debounce, and pop the next
 * started intent from the shadow activity. The location fix and the scanner's image path are
 * static, so they are set or cleared around every test.
 */
package com.dorvidex.taoke.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorvidex.taoke.R
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.bindPlayServiceOnWifi
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.home.FaceTeachAppointmentTKActivity
import com.dorvidex.taoke.ui.act.home.SubjectFaceTeachTKActivity
import com.dorvidex.taoke.ui.act.live.LiveAppointmentTKActivity
import com.dorvidex.taoke.ui.act.live.LivePlayTKActivity
import com.dorvidex.taoke.ui.act.live.LiveRecordTKActivity
import com.dorvidex.taoke.ui.act.my.LoginComputerTKActivity
import com.dorvidex.taoke.ui.act.my.MyFaceTeachTKActivity
import com.dorvidex.taoke.ui.act.my.SignInTKActivity
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import com.example.baseutils.act.ActivityScanerCode
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.YxsSpUtils
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.vondear.rxtools.view.dialog.RxDialogSureCancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import javax.imageio.ImageIO
import java.awt.image.BufferedImage

@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {
    /**
     * Runs before every test: the backend is started fresh and the static fix is pinned to the
     * coordinates that the sign-in requests below also send as "position".
     */
    @Before fun setUp() {
        TestBackend.start()
        BDLocationUtils.FIX = doubleArrayOf(30.2741, 120.1551) // beside the face classes' classroom
    }

    /**
     * Both fields are static and outlive a test, so they are reset here; otherwise a later test
     * would inherit this test's location or the last QR picture set by scan.
     */
    @After fun tearDown() {
        BDLocationUtils.FIX = doubleArrayOf(0.0, 0.0)
        ActivityScanerCode.IMAGE_PATH = null
    }

    /**
     * Depth-first search that returns the first TextView whose text equals [text] exactly,
     * visiting children in index order. It returns null when nothing matches. Unlike texts, it
     * does not check visibility, so hidden views can be found.
     */
    private fun withText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { withText(g.getChildAt(it), text) } }

    /**
     * Collects the text of each shown TextView in pre-order into the single [out] list that the
     * recursion passes down. isShown is false when any ancestor is hidden, so text on off-screen
     * pages or in hidden rows is left out.
     */
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Builds the activity and runs it to resumed with setup, putting the extras into a Bundle
     * under "bean_name", the key that nextBundle reads back. It returns the controller so that a
     * caller can later drive pause, stop and destroy.
     */
    private fun <T : Activity> screen(cls: Class<T>, vararg extras: Pair<String, String>) = Robolectric.buildActivity(cls,
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bean_name", Bundle().apply { extras.forEach { putString(it.first, it.second) } })).setup()

    /**
     * Same as screen, but keeps only the activity, for tests that never end its lifecycle.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T = screen(cls, *extras).get()

    /** Logs [phone] in (through a Main screen) and returns its user id. */
    private fun login(phone: String): String {
        // A throwaway Main screen serves as the activity that TestBackend.login works through; the
        // user id it stores is then read back from preferences.
        TestBackend.login(Robolectric.buildActivity(MainTKActivity::class.java).setup().get(), phone)
        return YxsSpUtils.getString("user_ID")
    }

    /**
     * A RecyclerView only creates view holders after a layout pass, so it is measured 1080 wide
     * and at most 8000 tall, then laid out. Row i must fit within that height, or the !! throws.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 8000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A debounced click: the app's listener drops a click within 500 ms (wall clock) of the last one. */
    private fun click(v: View) {
        // The debounce compares wall-clock time, which the paused looper does not advance, so a
        // real sleep of 550 ms is needed to pass the 500 ms window. idleFor then runs posted and
        // delayed work before the click, and idle() afterwards runs whatever the click posted.
        Thread.sleep(550)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pops the next started intent, so each call sees the one after, and pairs its class name with
     * its "bean_name" bundle. It throws when nothing was started.
     */
    private fun nextBundle(a: Activity): Pair<String, Bundle?> =
        shadowOf(a).nextStartedActivity.let { it.component!!.className to it.getBundleExtra("bean_name") }

    /**
     * Text of the most recent toast, or null if no toast has been shown yet.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test fun liveTabListsLatestAndRoutesRowsByState() {
        // The project id must be stored before Main is built, so that the Live tab loads that
        // project's classes.
        YxsSpUtils.putString("home_choose_project_id", "1")
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        TestBackend.login(main, "13800001301")
        main.findViewById<ViewPager>(R.id.Act_Main_Page).currentItem = 1
        val rv = main.findViewById<RecyclerView>(R.id.Frag_Live_New_Recy)
        // The rows come from the backend asynchronously. Row 0 is class 601, which is on air, and
        // row 1 is 602, which starts tomorrow; the clicks below depend on that order.
        assertTrue(waitUntil { rv.adapter!!.itemCount == 2 })
        val shown = texts(main.window.decorView)
        assertTrue(shown.contains("初级实务直播：资产专题") && shown.contains("经济法直播：合同法"))
        click(row(rv, 1)) // starts tomorrow: the appointment
        val (appointment, extras) = nextBundle(main)
        assertEquals(LiveAppointmentTKActivity::class.java.name, appointment)
        assertEquals("602", extras!!.getString("id"))
        click(row(rv, 0)) // on air now: the live room
        assertEquals(LivePlayTKActivity::class.java.name to "601", nextBundle(main).let { it.first to it.second!!.getString("id") })
        // This is the live fragment's own pager, not the main one; its page 1 holds the replay
        // list.
        main.findViewById<ViewPager>(R.id.Frag_Live_Page).currentItem = 1 // the replay tab
        val replays = main.findViewById<RecyclerView>(R.id.Frag_Live_PlayBack_Recy)
        assertTrue(waitUntil { replays.adapter!!.itemCount == 1 })
        click(row(replays, 0)) // ended, with a recording: the player in live-replay mode
        val replay = shadowOf(main).nextStartedActivity
        assertEquals(ALiPlayTKActivity::class.java.name, replay.component!!.className)
        // Unlike the live screens, the replay intent names the class under "classID" and sets
        // "type" to "zbk".
        assertEquals("zbk" to "603", replay.getBundleExtra("bean_name")!!.let { it.getString("type") to it.getString("classID") })
        // Done before the player is built, so the player's service binding finds a service on
        // Wi-Fi.
        bindPlayServiceOnWifi()
        val player = Robolectric.buildActivity(ALiPlayTKActivity::class.java, replay).setup()
        assertTrue(waitUntil { player.get().findViewById<TextView>(R.id.Act_Play_ClassName).text.toString() == "初级实务直播：会计要素回放" })
        // Ends the player's lifecycle inside the test.
        player.pause().stop().destroy()
    }

    @Test fun bookLiveClassStoresBookingAndDisablesButton() {
        login("13800001302")
        val act = open(LiveAppointmentTKActivity::class.java, "id" to "602", "state" to "0")
        val name = act.findViewById<TextView>(R.id.Act_Live_Teacher_Name)
        assertTrue(waitUntil { name.text.isNotEmpty() })
        val button = act.findViewById<TextView>(R.id.Act_Live_toAppointment)
        click(button)
        // The toast comes after the backend answers the booking; the result code and state below
        // are what the caller's onActivityResult would receive.
        assertTrue(waitUntil { toast() == "预约成功" })
        assertEquals(act.getString(R.string.alreadyToOrder), button.text.toString())
        assertEquals(999, shadowOf(act).resultCode)
        assertEquals("1", shadowOf(act).resultIntent.getStringExtra("state"))
        // the booked dialog's share: the live class's link is copied
        click(withText(ShadowDialog.getLatestDialog().window!!.decorView, "分享")!!)
        // Row 2 of the share dialog's list is the choice that puts the live class's link on the
        // clipboard.
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_Share_Recycler), 2))
        assertTrue(waitUntil { (act.getSystemService(android.content.ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text ?: "").contains("share/live/602") })
        // opened again, the booking comes back from the server: the button stays off
        val again = open(LiveAppointmentTKActivity::class.java, "id" to "602", "state" to "1")
        val b2 = again.findViewById<TextView>(R.id.Act_Live_toAppointment)
        assertTrue(waitUntil { !b2.isEnabled })
        assertEquals(act.getString(R.string.alreadyToOrder), b2.text.toString())
    }

    @Test fun liveRoomChatsAndAManagerMutesAUser() {
        login("13900000001")   // the stand-in's account of teacher 1, who is this room's admin
        // The IM login is asynchronous; the room joins its group only after loginUser is set.
        GetDataTKUtils.loginTIM()
        assertTrue(waitUntil { TIMManager.getInstance().loginUser.isNotEmpty() })
        val screen = screen(LivePlayTKActivity::class.java, "id" to "601")
        val room = screen.get()
        // The group id is built from live id 601.
        assertTrue(waitUntil { room.groupID == "@TGS#live601" })
        // One message: open the comment dialog from the room, type into its field, then post.
        fun send(text: String) {
            click(room.findViewById(R.id.Act_AliLive_Comments))
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.Item_Dialog_Edit).setText(text)
            click(dialog.findViewById(R.id.Item_Dialog_Post))
        }
        send("老师好")
        val chat = room.findViewById<RecyclerView>(R.id.Act_AliLive_Recy)
        assertTrue(waitUntil { chat.adapter!!.itemCount >= 1 })
        assertTrue(texts(row(chat, 0)).contains("老师好"))
        // the manager taps the writer's avatar and mutes them for two hours
        assertTrue(room.isManager)
        click(row(chat, 0).findViewById(R.id.Item_LiveChat_photo))
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("禁言成功", toast())
        val before = chat.adapter!!.itemCount
        send("还能说话吗")
        // After the mute, the send is refused locally with a toast.
        assertEquals("您已被禁言,请规范言论哦～", toast())
        // The condition never holds, so this only gives a refused message time to show before the
        // row count is compared.
        waitUntil(300) { false }
        assertEquals(before, chat.adapter!!.itemCount)
        // leaving the room quits the IM group: a message to it is then refused as from a non-member
        var code = 0
        screen.pause().stop().destroy()
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#live601").sendMessage(TIMMessage(),
            object : TIMValueCallBack<TIMMessage> { override fun onSuccess(m: TIMMessage?) {}; override fun onError(c: Int, d: String?) { code = c } })
        assertEquals(10007, code)
    }

    @Test fun liveHistoryListsSeenLivesAsRecent() {
        val uid = login("13800001304")
        // Records with lx "1" put live classes 601 and 602 in the user's history; the replay of
        // 603 is recorded through zbmsvideo with lx "zbk".
        TestBackend.post("kc/addzbmskc", "user_id" to uid, "lx" to "1", "id" to "601", "is_yy" to "0")
        TestBackend.post("kc/addzbmskc", "user_id" to uid, "lx" to "1", "id" to "602", "is_yy" to "0")
        TestBackend.post("kc/zbmsvideo", "user_id" to uid, "id" to "603", "lx" to "zbk")   // its replay watched
        val act = Robolectric.buildActivity(LiveRecordTKActivity::class.java).setup().get()
        val recent = act.findViewById<RecyclerView>(R.id.Act_PlayRecord_Recently)
        // All three records are recent, so the earlier list stays empty.
        assertTrue(waitUntil { recent.adapter!!.itemCount == 3 })
        assertEquals(0, act.findViewById<RecyclerView>(R.id.Act_PlayRecord_Earlier).adapter!!.itemCount)
        assertTrue((0..2).flatMap { texts(row(recent, it)) }.containsAll(listOf("初级实务直播：资产专题", "经济法直播：合同法")))
        // a row opens what the same live class opens from the Live tab
        fun tap(title: String) = click((0..2).map { row(recent, it) }.first { texts(it).contains(title) })
        tap("初级实务直播：资产专题")   // on air now: the live room
        assertEquals(LivePlayTKActivity::class.java.name to "601", nextBundle(act).let { it.first to it.second!!.getString("id") })
        tap("经济法直播：合同法")       // starts tomorrow: the booking page, showing it booked
        // The booking screen is built from the intent the row started, so it loads 602 as the Live
        // tab's appointment route would.
        val booking = Robolectric.buildActivity(LiveAppointmentTKActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        val button = booking.findViewById<TextView>(R.id.Act_Live_toAppointment)
        assertTrue(waitUntil { button.text.toString() == booking.getString(R.string.alreadyToOrder) })
        tap("初级实务直播：会计要素回放") // ended, with a recording: the player in live-replay mode
        assertEquals(ALiPlayTKActivity::class.java.name to "603", nextBundle(act).let { it.first to it.second!!.getString("classID") })
    }

    @Test fun bookFaceClassThenSeeItInMyFaceClasses() {
        // This user has no bookings yet, so the face class shows up only after the booking below.
        login("13800001305")
        // the project's face classes (the screen's caller is absent: it is started as its code reads)
        YxsSpUtils.putString("home_choose_project_id", "1")
        val list = open(SubjectFaceTeachTKActivity::class.java)
        val faces = list.findViewById<RecyclerView>(R.id.Act_FaceCourse_Recy)
        assertTrue(waitUntil { faces.adapter!!.itemCount == 1 })
        // A plain performClick is enough here: this is the view's first click, so the debounce
        // does not apply.
        row(faces, 0).performClick()
        val act = Robolectric.buildActivity(FaceTeachAppointmentTKActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val title = act.findViewById<TextView>(R.id.Act_FaceTeach_Title)
        assertTrue(waitUntil { title.text.isNotEmpty() })
        assertEquals("初级会计考前冲刺面授", title.text.toString())
        val button = act.findViewById<TextView>(R.id.Act_FaceTeach_toAppointment)
        click(button)
        assertTrue(waitUntil { toast() == "预约成功" })
        // Result code 8 with state "1" is the booking result handed back to the caller.
        assertEquals(8, shadowOf(act).resultCode)
        assertEquals("1", shadowOf(act).resultIntent.getStringExtra("state"))
        // my face classes, latest tab lists it; the history tab has none
        val mine = Robolectric.buildActivity(MyFaceTeachTKActivity::class.java).setup().get()
        assertTrue(waitUntil { texts(mine.window.decorView).contains("初级会计考前冲刺面授") })
        assertTrue(texts(mine.window.decorView).containsAll(listOf("最新面授", "历史面授")))
    }

    /**
     * Encodes [text] as a 300×300 QR matrix and paints set modules black (0) on white into an RGB
     * image. The image is written as a temp PNG that is deleted on JVM exit, and its path is
     * returned.
     */
    private fun qrPng(text: String): String {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val img = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        return File.createTempFile("qrcode", ".png").also { it.deleteOnExit(); ImageIO.write(img, "png", it) }.path
    }

    /** Scans [code] with the My tab's scan icon (request 6) and hands the scanner's result back to Main. */
    private fun scan(main: MainTKActivity, code: String) {
        // Page 3 of the main pager is the My tab, which holds the scan icon.
        main.findViewById<ViewPager>(R.id.Act_Main_Page).currentItem = 3
        click(main.findViewById(R.id.Frag_My_Clean))
        // Robolectric records a started-for-result intent in both queues, so the plain queue is
        // drained too. Later nextStartedActivity reads then see only the screens that the scan
        // leads to.
        val req = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).nextStartedActivity
        assertEquals(ActivityScanerCode::class.java.name, req.intent.component!!.className)
        // Set before the scanner is built, so the scanner reads this picture; tearDown clears it.
        ActivityScanerCode.IMAGE_PATH = qrPng(code)
        val scanner = Robolectric.buildActivity(ActivityScanerCode::class.java, req.intent).setup().get()
        assertEquals(ActivityScanerCode.RESULT_SCAN, shadowOf(scanner).resultCode)
        // Hands the scanner's code and data to Main's onActivityResult under the request code of
        // the original intent.
        shadowOf(main).receiveResult(req.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test fun scanSignCodeOpensSignInAndPcCodeOpensLoginConfirm() {
        // Camera for the scanner and location for the sign-in check; without them the flows stop
        // at their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        TestBackend.login(main, "13800001306")
        // Booking face class 701 (lx "2") is what makes the "sign:701" code answer with sign-in
        // data.
        TestBackend.post("kc/addzbmskc", "user_id" to YxsSpUtils.getString("user_ID"), "lx" to "2", "id" to "701", "is_yy" to "0")
        scan(main, "sign:701")
        var next: Intent? = null
        // The queue pops on each read, so the intent is captured inside the polling lambda.
        assertTrue(waitUntil { shadowOf(main).nextStartedActivity?.also { next = it } != null })
        assertEquals(SignInTKActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBundleExtra("bean_name")!!.getString("signdata")!!.contains("当前位置在签到范围内"))
        scan(main, "login:pc-1306")
        assertTrue(waitUntil { shadowOf(main).nextStartedActivity?.also { next = it } != null })
        assertEquals(LoginComputerTKActivity::class.java.name, next!!.component!!.className)
        assertEquals("login:pc-1306", next!!.getBundleExtra("bean_name")!!.getString("md5"))
        scan(main, "hello") // a code the server does not know: its refusal is shown
        assertTrue(waitUntil { toast() == "无法识别的二维码" })
    }

    /** The server's sign-in data for face class 701, with slot 1's window moved around now (the class is next week). */
    private fun signData(uid: String, distance: String? = null): String {
        val body = JsonParser.parseString(TestBackend.post("qrcode/qrcode", "user_id" to uid, "qrcodeuid" to "sign:701",
            "position" to "30.2741,120.1551")).asJsonObject
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val slot = body.getAsJsonObject("kc_info").getAsJsonArray("sj1")[0].asJsonObject
        slot.addProperty("start_time", f.format(Date(System.currentTimeMillis() - 3600_000)))
        slot.addProperty("end_time", f.format(Date(System.currentTimeMillis() + 3600_000)))
        if (distance != null) body.getAsJsonObject("position").addProperty("distance", distance)
        return body.toString()
    }

    @Test fun signInInsideSlotIsStampedByServer() {
        val uid = login("13800001307")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        TestBackend.post("kc/addzbmskc", "user_id" to uid, "lx" to "2", "id" to "701", "is_yy" to "0")
        val act = open(SignInTKActivity::class.java, "signdata" to signData(uid), "md5" to "sign:701")
        val rv = act.findViewById<RecyclerView>(R.id.Activity_SignIn_Recy)
        val slot = row(rv, 0)
        assertEquals("上课签到", slot.findViewById<TextView>(R.id.Item_TimeLine_signin).text.toString())
        // Slot 2 keeps its own times, which are still ahead, so its sign-in area stays hidden.
        assertFalse(row(rv, 1).findViewById<View>(R.id.Item_TimeLine_Rel_Sign).isShown) // slot 2 is not open yet
        click(slot.findViewById(R.id.Item_TimeLine_Rel_Sign))
        assertTrue(waitUntil { toast() == "签到成功" })
        assertTrue(waitUntil { row(rv, 0).findViewById<TextView>(R.id.Item_TimeLine_SignInTime).text.startsWith("签到时间：") })
        // the server keeps the stamp: a second sign-in of the slot is refused
        assertTrue(TestBackend.post("qrcode/usersign", "user_id" to uid, "courseid" to "701", "position" to "30.2741,120.1551", "xh" to "1").contains("该场次已签到"))
    }

    @Test fun signInOutOfRangeAsksFirst() {
        val uid = login("13800001308")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        TestBackend.post("kc/addzbmskc", "user_id" to uid, "lx" to "2", "id" to "701", "is_yy" to "0")
        // The position text says out of range, so the button reads that it cannot sign in yet, but
        // a tap still offers the dialog.
        val act = open(SignInTKActivity::class.java, "signdata" to signData(uid, "当前位置不在签到范围内"), "md5" to "sign:701")
        val slot = row(act.findViewById(R.id.Activity_SignIn_Recy), 0)
        assertEquals("还不能签到", slot.findViewById<TextView>(R.id.Item_TimeLine_signin).text.toString())
        click(slot.findViewById(R.id.Item_TimeLine_Rel_Sign))
        val ask = ShadowDialog.getLatestDialog() as RxDialogSureCancel
        assertTrue(ask.isShowing)
        click(ask.sureView) // the sign-in is sent; the server checks the position itself
        assertTrue(waitUntil { toast() == "签到成功" })
    }

    @Test fun confirmPcLoginOnceThenCodeIsSpent() {
        login("13800001309")
        val act = open(LoginComputerTKActivity::class.java, "md5" to "login:pc-1309")
        // The first confirm spends the code and finishes the screen.
        click(act.findViewById(R.id.Activity_LoginComputer_Ok))
        assertTrue(waitUntil { toast() == "登录成功" })
        assertTrue(act.isFinishing)
        // A new screen with the same code is refused and stays open.
        val again = open(LoginComputerTKActivity::class.java, "md5" to "login:pc-1309")
        click(again.findViewById(R.id.Activity_LoginComputer_Ok))
        assertTrue(waitUntil { toast() == "二维码已失效，请刷新后重试" })
        assertFalse(again.isFinishing)
    }
}

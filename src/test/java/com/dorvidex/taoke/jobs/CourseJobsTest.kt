/*
 * Robolectric tests for the course screen ALiPlayTKActivity and what it leads to: header and buy
 * state, buying, collecting, comments, related courses, the in-video quiz, the web page bridge and
 * sharing. Before every test TestBackend starts and the play service is bound. Courses are opened
 * through open or course, which wait until the course name has loaded. Each controller opened that
 * way is kept in opened and torn down after the test. The row, findWeb and findText helpers lay
 * out lists and search view trees, so tests click the same views a user would.
 */
package com.dorvidex.taoke.jobs

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.PlayProgressTKUtils
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.bindPlayServiceOnWifi
import com.dorvidex.taoke.support.installWeChat
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.act.user.LoginTKActivity
import com.dorvidex.taoke.ui.act.web.HtmlTKActivity
import com.dorvidex.taoke.ui.frag.play.PlayDetailsCommentsTKFragment
import com.dorvidex.taoke.ui.frag.play.PlayDetailsRelatedClassTKFragment
import com.dorvidex.taoke.ui.act.pay.OrderConfirmTKActivity
import com.dorvidex.taoke.ui.module.videoquestion.VideoQuestionTKActivity
import com.dorvidex.taoke.ui.module.videoquestion.VideoStartQuestionTKActivity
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
import org.robolectric.shadows.ShadowDialog
import com.dorvidex.taoke.utils.dialog.ServiceMaturityTKDialog
import com.example.baseutils.utils.YxsUtils
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Course detail, comments, related courses, in-video quiz, web page and share. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Controllers started through open, in start order; tearDown destroys each one.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Closes the screens a test opened, so their download listeners and players don't live on into the next test. */
    @org.junit.After
    fun tearDown() {
        // runCatching stops one failing teardown, such as a controller already destroyed, from
        // skipping the rest.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    @Before
    fun setUp() {
        TestBackend.start()
        bindPlayServiceOnWifi()
    }

    /**
     * The intent carries the bundle under bean_name. Login happens on the created activity before
     * setup() runs its lifecycle. The wait ends once the course name is shown.
     */
    private fun open(bundle: Bundle, login: Boolean = false, phone: String = "13800000120"): ALiPlayTKActivity {
        val intent = Intent(app, ALiPlayTKActivity::class.java).putExtra("bean_name", bundle)
        val controller = Robolectric.buildActivity(ALiPlayTKActivity::class.java, intent)
        opened.add(controller)
        if (login) TestBackend.login(controller.get(), phone)
        val act = controller.setup().get()
        waitUntil { act.findViewById<TextView>(R.id.Act_Play_ClassName).text.isNotEmpty() }
        return act
    }

    /**
     * Opens a course by id, with name set to data and classID to the id.
     */
    private fun course(id: String, login: Boolean = false, phone: String = "13800000120") =
        open(Bundle().apply { putString("name", "data"); putString("classID", id) }, login, phone)

    /**
     * Returns the first fragment of type F and throws if the screen holds none.
     */
    private inline fun <reified F : Fragment> frag(act: ALiPlayTKActivity) =
        act.supportFragmentManager.fragments.first { it is F } as F

    /** Lays the list out and gives the row at [pos]. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // Measuring and laying out at 1080 by 6000 px makes the RecyclerView bind rows although no
        // window draws it. A row beyond that area has no holder, and the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Depth-first: the view itself if it is a WebView, otherwise the first match among its
     * children, otherwise null.
     */
    private fun findWeb(v: View): WebView? = v as? WebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWeb(g.getChildAt(it)) } }

    /**
     * True once the player view reports Started before waitUntil gives up.
     */
    private fun playing(act: ALiPlayTKActivity) =
        waitUntil { act.findViewById<AliTKPlayView>(R.id.Activity_PlayView).playerState == IAliyunVodPlayer.PlayerState.Started }

    /**
     * Matches the whole text exactly, searched depth-first like findWeb.
     */
    private fun findText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }

    /**
     * Moves the main looper's clock forward, running anything posted within that span.
     */
    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The text of the newest toast, or null if none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun aBoughtCourseWhoseServicePeriodHasEndedSaysSoOnItsPage() {
        // A different account buys course 103 using added balance. The order id returned by
        // orders/vodbuy is paid through Orders/AndroidPay before the page opens.
        TestBackend.login(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), "13800000122")
        TestBackend.addBalance("99")
        val order = YxsUtils.getJsonObject(TestBackend.post("orders/vodbuy", "user_id" to YxsSpUtils.getString("user_ID"), "classes_id" to "103"), "data")
        TestBackend.post("Orders/AndroidPay", "user_id" to YxsSpUtils.getString("user_ID"), "order_id" to YxsUtils.getMessage(order, "order_id"))
        val page = course("103")
        // The dialog is looked up again on each call because it appears only after the page loads.
        val notice = { ShadowDialog.getShownDialogs().filterIsInstance<ServiceMaturityTKDialog>().lastOrNull() }
        assertTrue(waitUntil { notice()?.isShowing == true })
        assertEquals("服务已到期", shadowOf(notice()!!).title.toString())
        assertEquals("已购买", page.findViewById<TextView>(R.id.Act_Play_ToBuy).text.toString())
    }

    @Test
    fun courseDetailShowsHeaderAndBuyButtonByState() {
        // Course 102 is paid and not bought, so the button offers buying and the price shows with
        // a ¥ prefix and two decimals. Opening it also stores its id in play_details_class_id.
        val paid = course("102")
        assertEquals("经济法基础串讲班", paid.findViewById<TextView>(R.id.Act_Play_ClassName).text.toString())
        assertEquals("去购买", paid.findViewById<TextView>(R.id.Act_Play_ToBuy).text.toString())
        assertEquals("¥ 199.00", paid.findViewById<TextView>(R.id.Act_Play_ClassNowMoney).text.toString())
        assertEquals("102", YxsSpUtils.getString("play_details_class_id"))
        // Free course 301 shows 免费 on a disabled button.
        val free = course("301")
        assertEquals("免费", free.findViewById<TextView>(R.id.Act_Play_ToBuy).text.toString())
        assertTrue(!free.findViewById<TextView>(R.id.Act_Play_ToBuy).isEnabled)
    }

    @Test
    fun buyingAPaidCourseCreatesAnOrderAndOpensConfirmation() {
        val act = course("201", login = true)
        act.findViewById<View>(R.id.Act_Play_ToBuy).performClick()
        // Order creation completes later, so the test waits for the started activity before
        // reading its extras: a non-empty order_id, and notGoSuccess set to the string true.
        waitUntil { shadowOf(act).peekNextStartedActivity() != null }
        val next = shadowOf(act).nextStartedActivity
        assertEquals(OrderConfirmTKActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBundleExtra("bean_name")!!.getString("order_id")!!.isNotEmpty())
        assertEquals("true", next.getBundleExtra("bean_name")!!.getString("notGoSuccess"))
        // The confirmation answers (7, 7) once paid: the button turns to "已购买".
        shadowOf(act).receiveResult(next, 7, Intent())
        assertEquals("已购买", act.findViewById<TextView>(R.id.Act_Play_ToBuy).text.toString())
    }

    @Test
    fun collectingTheLessonInPlay() {
        val act = course("103", login = true)
        assertTrue(playing(act))
        // The auto-selected lesson makes the collect a lesson collect (kj_favor).
        act.findViewById<View>(R.id.Act_Play_BottomMenu_Collects).performClick()
        // Success is judged first by the toast, then by the kc/kcml catalogue showing kj_favor as
        // 1.
        assertTrue(waitUntil { toast() == act.getString(R.string.CollectSuccess) })
        val dir = TestBackend.post("kc/kcml", "user_id" to YxsSpUtils.getString("user_ID"), "kc_id" to "103")
        assertTrue(dir, dir.contains("\"kj_favor\":\"1\""))
    }

    @Test
    fun commentIsSentAndEmptyCommentRefused() {
        val act = course("301", login = true)
        act.findViewById<View>(R.id.Act_Play_BottomMenu_Comments).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Posting with an empty box must be refused with the Input_Null toast.
        dialog.findViewById<View>(R.id.Item_Dialog_Post).performClick()
        assertEquals(act.getString(R.string.Input_Null), toast())
        dialog.findViewById<EditText>(R.id.Item_Dialog_Edit).setText("讲得清楚")
        later(1)
        Thread.sleep(600)   // the send button is debounced by the wall clock
        dialog.findViewById<View>(R.id.Item_Dialog_Post).performClick()
        assertTrue(waitUntil { toast() == "评论成功！" })
        val list = frag<PlayDetailsCommentsTKFragment>(act).requireView().findViewById<RecyclerView>(R.id.Frag_Play_Comments_Recy)
        // The new comment is expected as the first row.
        assertEquals("讲得清楚", row(list, 0).findViewById<TextView>(R.id.Item_Play_Comments_Message).text.toString())
    }

    @Test
    fun commentsListLikeAndAllCommentsPopup() {
        // The login activity is only created, never set up, and serves as a context. Another
        // account posts two comments, so when the default account opens course 103 the comments
        // belong to someone else.
        val other = Robolectric.buildActivity(LoginTKActivity::class.java).get()
        TestBackend.login(other, "13800000123")
        val uid = YxsSpUtils.getString("user_ID")
        TestBackend.post("kc/add_chat", "user_id" to uid, "kc_id" to "103", "chat_nr" to "第一条")
        TestBackend.post("kc/add_chat", "user_id" to uid, "kc_id" to "103", "chat_nr" to "第二条")
        val act = course("103", login = true)
        val list = frag<PlayDetailsCommentsTKFragment>(act).requireView().findViewById<RecyclerView>(R.id.Frag_Play_Comments_Recy)
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        // Newest first: the second comment posted is row 0.
        assertEquals("第二条", row(list, 0).findViewById<TextView>(R.id.Item_Play_Comments_Message).text.toString())
        row(list, 0).findViewById<View>(R.id.Item_Play_Comments_Lin).performClick()
        assertTrue(waitUntil { toast() == "点赞成功" })
        // Long press: report (someone else's comment) and copy.
        row(list, 0).findViewById<View>(R.id.Item_Play_Comments_Gen).performLongClick()
        // findText picks the menu entry by its exact label inside the latest dialog's window.
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "举报")!!.performClick()
        assertTrue(waitUntil { toast() == act.getString(R.string.ReportSuccess) })
        row(list, 1).findViewById<View>(R.id.Item_Play_Comments_Gen).performLongClick()
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "复制")!!.performClick()
        // Copying row 1 puts the first comment on the clipboard.
        assertEquals("第一条", (act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        act.findViewById<View>(R.id.Act_Play_BottomMenu_Comments_Nums).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The comment count opens a popup whose title starts with 全部.
        val popupTitle = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.Popup_TitleRecy_Title)
        assertTrue(popupTitle.text.toString().startsWith("全部"))
    }

    @Test
    fun relatedCourseOpensItsCourse() {
        val act = course("101")
        val list = frag<PlayDetailsRelatedClassTKFragment>(act).requireView().findViewById<RecyclerView>(R.id.Frag_Play_AboutClass_Recy)
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        // The title of row 1 is kept to compare with the course it opens.
        val title = row(list, 1).findViewById<TextView>(R.id.Item_Play_AboutClass_Title).text.toString()
        row(list, 1).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ALiPlayTKActivity::class.java.name, next.component!!.className)
        assertEquals("related", next.getBundleExtra("bean_name")!!.getString("Related"))
        // This local opened shadows the field, but open still records the new controller in the
        // field for tearDown.
        val opened = open(next.getBundleExtra("bean_name")!!)
        assertEquals(title, opened.findViewById<TextView>(R.id.Act_Play_ClassName).text.toString())
    }

    @Test
    fun quizOpensAtTheLessonsQuizPointAndIsAnswered() {
        PlayProgressTKUtils.getInstance(app).addDate("vid_10111", 0, 60000)   // lesson 1.1 not yet watched
        // A learner new to the course, so it starts at lesson 1.1 (quiz at 00:30).
        val act = course("101", login = true, phone = "13800000122")
        assertTrue(playing(act))
        // 31 s of looper time passes the 00:30 quiz point, which must start
        // VideoStartQuestionTKActivity.
        later(31)
        val start = shadowOf(act).nextStartedActivity
        assertEquals(VideoStartQuestionTKActivity::class.java.name, start.component!!.className)
        val startAct = Robolectric.buildActivity(VideoStartQuestionTKActivity::class.java, start).setup().get()
        // Back is refused with a toast while the quiz is unfinished.
        startAct.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("完成测验才能继续看课哦～", toast())
        startAct.findViewById<View>(R.id.Act_Video_Start).performClick()
        val quizIntent = shadowOf(startAct).nextStartedActivity
        val quiz = Robolectric.buildActivity(VideoQuestionTKActivity::class.java, quizIntent).setup().get()
        val pager = quiz.findViewById<androidx.viewpager.widget.ViewPager>(R.id.Act_Video_ViewPage)
        waitUntil { (pager.adapter?.count ?: 0) > 0 }
        // Each page is selected and its first answer row clicked. The loop waits until questionMap
        // holds one more entry before moving on, and the finish view must be visible at the end.
        for (i in 0 until pager.adapter!!.count) {
            pager.currentItem = i
            // A lambda, so the page fragment's list is looked up again once the page is shown,
            // since its view may not exist yet.
            val rv = { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i).view?.findViewById<RecyclerView>(R.id.Frag_Video_Recycler) }
            waitUntil { (rv()?.adapter?.itemCount ?: 0) > 0 && quiz.questionDataList.size > i }
            row(rv()!!, 0).performClick()
            waitUntil { quiz.questionMap.size > i }
        }
        assertEquals(View.VISIBLE, quiz.findViewById<View>(R.id.Act_Video_Over).visibility)
    }

    @Test
    fun webPageBridgeAndReferralLinkOpensLogin() {
        val page = YxsSpUtils.getString("base_url") + "page/ad"
        // user_ID is set directly to 42, which the JavaScript interface named android must return
        // from getUserID.
        YxsSpUtils.putString("user_ID", "42")
        val intent = Intent(app, HtmlTKActivity::class.java).putExtra("bean_name",
            Bundle().apply { putString("url", page); putString("title", "活动") })
        val act = Robolectric.buildActivity(HtmlTKActivity::class.java, intent).setup().get()
        val web = findWeb(act.window.decorView)!!
        val bridge = shadowOf(web).getJavascriptInterface("android")
        assertEquals("42", bridge.javaClass.getMethod("getUserID").invoke(bridge))
        // A registration link goes to the page's WebViewClient. Its recommender value u%2077 is
        // decoded, with %20 becoming a space, to u 77 in the login screen's recommend extra, with
        // type display.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://examplesite.com/reg?recommender=u%2077")
        val next = shadowOf(act).nextStartedActivity
        assertEquals(LoginTKActivity::class.java.name, next.component!!.className)
        assertEquals("u 77", next.getBundleExtra("bean_name")!!.getString("recommend"))
        assertEquals("display", next.getBundleExtra("bean_name")!!.getString("type"))
    }

    @Test
    fun shareDialogSharesToWeChatOnlyWhereInstalledAndCopiesTheCourseLink() {
        val act = course("101", login = true)
        // Each pick clicks the share control, then the row at pos in the latest share dialog:
        // position 0 shares to WeChat and 2 copies the link.
        fun pick(pos: Int) {
            Thread.sleep(600) // the share button takes one click per 0.5 s
            act.findViewById<View>(R.id.Control_Share).performClick()
            row(ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_Share_Recycler), pos).performClick()
        }
        // Before installWeChat the first entry must fail with NO_InstallWeChat_error; afterwards
        // it succeeds.
        pick(0)
        assertTrue(waitUntil { toast() == act.getString(R.string.NO_InstallWeChat_error) })
        installWeChat()
        pick(0)
        assertTrue(waitUntil { toast() == "分享成功" })
        pick(2)
        assertTrue(waitUntil { toast() == act.getString(R.string.CopySuccess) })
        val clip = (act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The copied text must contain the share path for course 101 and a linkPage parameter.
        assertTrue(clip, clip.contains("share/course/101") && clip.contains("linkPage="))
    }
}

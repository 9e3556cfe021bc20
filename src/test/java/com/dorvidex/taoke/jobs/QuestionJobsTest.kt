/*
 * Robolectric tests drive the question-bank screens against TestBackend, which each test starts
 * before any login or screen is built. The top-level helpers log a user in and choose a project.
 * They can also open a screen with extras nested the way YxsTKDisplay passes them, or seed
 * finished attempts through the same server endpoints the screens call. A further helper taps list
 * rows through the adapter's own click listener. Each test polls with waitUntil while a screen
 * loads, then acts on its views. It checks the next started intent's bundle, the latest toast, or
 * the server state read back through TestBackend.post.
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
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.QuestionListTKBean
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.user.LoginTKActivity
import com.dorvidex.taoke.ui.act.my.ErrorQuestionTKActivity
import com.dorvidex.taoke.ui.act.my.QuestionBankCollectionTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionRecordTKActivity
import com.dorvidex.taoke.ui.act.question.TodayRankTKActivity
import com.google.gson.JsonParser
import com.dorvidex.taoke.R
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.question.ErrorCorrectionTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionAnswerTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionStartTKActivity
import com.dorvidex.taoke.ui.frag.question.QuestionAnswerTKFragment
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.example.baseutils.utils.YxsSpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Logs [phone] in through the app's own loginSuccess and picks project 1 on the bank tab; returns the user id. */
fun qbLogin(phone: String): String {
    // A built but not set-up Activity is enough here, because login only needs it as a context.
    TestBackend.login(Robolectric.buildActivity(Activity::class.java).get(), phone)
    // Project 1 decides which subjects and papers the bank tab lists; a test that needs another
    // project overwrites this key after calling qbLogin.
    YxsSpUtils.putString("home_choose_project_id", "1")
    // The id is read back from the preferences the login just wrote, and tests pass it to every
    // later server call for this user.
    return YxsSpUtils.getString("user_ID")
}

/** Starts [cls] the way YxsTKDisplay does: the extras nested in a Bundle under "bean_name". */
fun <T : Activity> qbOpen(cls: Class<T>, vararg extras: Pair<String, Any>): T {
    // Int values stay Int and anything else is stored through toString, so "shijuan_id" to "401"
    // arrives as the string "401" inside the nested Bundle.
    val b = Bundle().apply { extras.forEach { (k, v) -> if (v is Int) putInt(k, v) else putString(k, v.toString()) } }
    // setup() runs the activity through create, start and resume, so its first requests are
    // already under way when it is returned.
    return Robolectric.buildActivity(cls, Intent().putExtra(YxsTKDisplay.beanName, b)).setup().get()
}

/**
 * Returns the view's text as a plain String so it can be compared inside waitUntil.
 */
fun Activity.qbText(id: Int) = findViewById<TextView>(id).text.toString()

/** The app's debounced clicks read the wall clock: let it pass before clicking the same view again. */
fun qbPause() { Thread.sleep(600); shadowOf(Looper.getMainLooper()).idle() }

/** A test attempt on [paper] with [answers] (xh to da) saved and handed in through the server; returns xl_id. */
fun qbFinished(uid: String, paper: String, vararg answers: Pair<Int, String>): String {
    // Opening an attempt returns list.xl_id, and every later answer and the hand-in must carry
    // that same id.
    val xl = JsonParser.parseString(TestBackend.post("tk/csmsdt", "user_id" to uid, "shijuan_id" to paper))
        .asJsonObject["list"].asJsonObject["xl_id"].asString
    // Each pair saves one answer: xh is the question number and da the choice string, with several
    // choices comma-joined, such as "A,B,D".
    answers.forEach { (xh, da) -> TestBackend.post("tk/csbcdt", "user_id" to uid, "shijuan_id" to paper, "xl_id" to xl, "xh" to "$xh", "da" to da) }
    // The hand-in comes after all answers are saved, so the graded attempt, with its score and
    // wrong questions, covers them.
    TestBackend.post("tk/jjzt", "user_id" to uid, "shijuan_id" to paper, "xl_id" to xl, "xh" to "1", "ys" to "60")
    return xl
}

/** The list a RecyclerView shows, and a tap on row [i] through the app's own item listener. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.qbRows() = adapter as BaseRecyAdapter<Any>
/**
 * l is the adapter's own list, so row i is passed with its index exactly as the app's click would
 * pass it; the !! throws if the adapter has no item listener.
 */
fun RecyclerView.qbTap(i: Int) = qbRows().let { it.onItemClick!!.click(it.l[i], i) }

/** The question-bank tab, ranking, paper start, error report, exam history, wrong-question book and collected questions. */
@RunWith(RobolectricTestRunner::class)
class QuestionJobsTest {

    /**
     * The backend must be running before qbLogin or any screen issues a request.
     */
    @Before fun setUp() { TestBackend.start() }

    /**
     * The star toggles the paper's collection both on the screen and on the server; the start
     * button then opens the answer screen and closes this one.
     */
    @Test fun startPaper_collectIt_andChooseTest() {
        val uid = qbLogin("13800001403")
        val a = qbOpen(QuestionStartTKActivity::class.java, "shijuan_id" to "401")
        // The name appears only after the paper has loaded, so this wait also guards the star
        // clicks that follow.
        assertTrue(waitUntil { a.qbText(R.id.Act_Question_Start_Page_Name) == "初级会计实务模拟试卷（一）" })
        val star = a.findViewById<ImageView>(R.id.yxstitle_TvRight_img)
        star.performClick()
        // createdFromResId shows which mipmap the star now shows, here the collected one.
        assertTrue(waitUntil { shadowOf(star.drawable).createdFromResId == R.mipmap.on_collection })
        // The server's collection list is queried directly to confirm that the tap was saved, not
        // only drawn.
        assertTrue(TestBackend.post("Tk/sczxsj", "user_id" to uid).contains("初级会计实务模拟试卷（一）"))
        // Without this pause the second tap lands inside the debounce window and is dropped, so
        // the star never turns back.
        qbPause()
        star.performClick()
        assertTrue(waitUntil { shadowOf(star.drawable).createdFromResId == R.mipmap.collection })
        assertFalse(TestBackend.post("Tk/sczxsj", "user_id" to uid).contains("初级会计实务模拟试卷（一）"))
        a.findViewById<View>(R.id.Act_Question_Start_Test).performClick()
        // nextStartedActivity pops the most recent intent this screen started.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(QuestionAnswerTKActivity::class.java.name, next.component!!.className)
        assertEquals("初级会计实务模拟试卷（一）", next.getBundleExtra(YxsTKDisplay.beanName)!!.getString("name"))
        assertTrue(a.isFinishing)
    }

    /**
     * Paper 999 is unknown to the backend, so the screen shows its no-data view and the server's
     * message as a toast.
     */
    @Test fun unknownPaper_showsNoData() {
        qbLogin("13800001413")
        val a = qbOpen(QuestionStartTKActivity::class.java, "shijuan_id" to "999")
        assertTrue(waitUntil { a.findViewById<View>(R.id.NoData_Gen).visibility == View.VISIBLE })
        assertEquals("试卷不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test fun reportError_emptyRefused_thenSent() {
        qbLogin("13800001408")
        val q = qbOpen(QuestionAnswerTKActivity::class.java, "shijuan_id" to "402", "name" to "x")
        // Both question fragments and the data for question 1 must exist before fragment 0's error
        // link can be tapped.
        assertTrue(waitUntil { q.mFragments.size == 2 && q.questionDataList.containsKey("1") })
        (q.mFragments[0] as QuestionAnswerTKFragment).tvOutError.performClick()          // the question's error link
        val link = shadowOf(q).nextStartedActivity
        // The link carries the st_id of paper 402's first question.
        assertEquals("4021", link.getBundleExtra(YxsTKDisplay.beanName)!!.getString("st_id"))
        // The captured intent is replayed so that the correction screen receives exactly what the
        // question screen sent.
        val a = Robolectric.buildActivity(ErrorCorrectionTKActivity::class.java, link).setup().get()
        a.findViewById<View>(R.id.Act_ErrorCorrection_Post).performClick()
        // The empty first post is refused with a toast, and the screen stays open.
        assertEquals("请输入纠错内容！", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.Act_ErrorCorrection_Edit).setText("答案解析有误")
        a.findViewById<View>(R.id.Act_ErrorCorrection_Three).performClick()
        // Post was already clicked once, so this pause lets the debounced second click through.
        qbPause()
        a.findViewById<View>(R.id.Act_ErrorCorrection_Post).performClick()
        // A successful report finishes the screen, and the server's reply is shown as a toast.
        assertTrue(waitUntil { a.isFinishing })
        assertEquals("纠错成功", ShadowToast.getTextOfLatestToast())
    }

    @Test fun bankTab_rankSubjectsPapers_filterSortAndOpen() {
        // One finished attempt on paper 401 gives today's ranking strip at least one row.
        qbLogin("13800001401").let { qbFinished(it, "401", 1 to "A", 2 to "B", 3 to "A,B,D", 4 to "A,C,D") }
        val m = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // mFragments throws until MainTKActivity has filled it, so the wait polls until reading it
        // stops throwing.
        assertTrue(waitUntil { runCatching { m.mFragments }.isSuccess })
        m.findViewById<View>(R.id.Activity_Main_Rad_QuestionBank).performClick()
        // Index 2 is the question-bank tab's fragment after its radio button is clicked.
        val f = m.mFragments[2]
        fun rv(id: Int) = f.requireView().findViewById<RecyclerView>(id)
        // Each paper row is reduced to its sj_name so that order and filtering can be compared as
        // plain lists.
        fun papers() = rv(R.id.Frag_Question_Rv).qbRows().l.map { (it as QuestionListTKBean.ListBean).sj_name }
        assertTrue(waitUntil { f.view != null && papers().size == 2 })
        assertTrue(waitUntil { rv(R.id.Frag_Question_ClassTypeRecy).qbRows().itemCount == 2 })   // subjects of project 1
        assertTrue(waitUntil { rv(R.id.Frag_Question_Rank_Rv).qbRows().itemCount >= 1 })   // today's ranking strip
        val first = papers()
        // The order is captured first so the reversal can be checked exactly.
        f.requireView().findViewById<View>(R.id.Frag_Question_Sort).performClick()   // one tap turns the order
        assertTrue(waitUntil { papers() == first.reversed() })
        // After one tap, the sort icon shows the ascending mipmap.
        assertEquals(R.mipmap.ascending, shadowOf(f.requireView().findViewById<ImageView>(R.id.Frag_Question_Sort_Img).drawable).createdFromResId)
        f.requireView().findViewById<View>(R.id.Frag_Question_Rad_Day).performClick()
        // The Day filter leaves only the daily-practice paper.
        assertTrue(waitUntil { papers() == listOf("经济法基础每日一练") })
        rv(R.id.Frag_Question_Rv).qbTap(0)
        val next = shadowOf(m).nextStartedActivity
        assertEquals(QuestionStartTKActivity::class.java.name, next.component!!.className)
        // That paper opens the start screen with its own shijuan_id, 402.
        assertEquals("402", next.getBundleExtra(YxsTKDisplay.beanName)!!.getString("shijuan_id"))
    }

    /**
     * No login is made here; only the project is set, so the lists still load.
     */
    @Test fun loggedOut_rankingPaperAndHistoryAskForLogin() {
        YxsSpUtils.putString("home_choose_project_id", "1")
        val m = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        assertTrue(waitUntil { runCatching { m.mFragments }.isSuccess })
        m.findViewById<View>(R.id.Activity_Main_Rad_QuestionBank).performClick()
        val f = m.mFragments[2]
        assertTrue(waitUntil { f.view != null && f.requireView().findViewById<RecyclerView>(R.id.Frag_Question_Rv).qbRows().itemCount == 2 })
        f.requireView().findViewById<View>(R.id.Frag_Question_Card).performClick()
        f.requireView().findViewById<RecyclerView>(R.id.Frag_Question_Rv).qbTap(0)
        m.findViewById<View>(R.id.Act_Main_Record).performClick()
        // generateSequence keeps popping started intents until null, so it collects every launch
        // from the three taps.
        val started = generateSequence { shadowOf(m).nextStartedActivity }.map { it.component!!.className }.toList()
        // Each of the three taps (ranking card, paper row, history) must start the login screen
        // instead.
        assertEquals(3, started.count { it == LoginTKActivity::class.java.name })
        // No screen from the question package was started while logged out.
        assertTrue(started.none { it.contains(".question.") })
    }

    @Test fun todayRanking_placeScoreAndList_orNotRanked() {
        val uid = qbLogin("13800001402")
        // Project 2 replaces the project chosen by qbLogin, and paper 403 is ranked under it.
        YxsSpUtils.putString("home_choose_project_id", "2")
        val none = qbOpen(TodayRankTKActivity::class.java)
        // With no attempt handed in yet, the screen shows the not-ranked text.
        assertTrue(waitUntil { none.qbText(R.id.Act_Rank_Ranking) == "未上榜" })
        qbFinished(uid, "403", 1 to "B", 2 to "A")                                 // one right of two
        val a = qbOpen(TodayRankTKActivity::class.java)
        assertTrue(waitUntil { a.qbText(R.id.Act_Rank_Ranking) == "第1名" })
        // One right answer out of two gives 50%, while the screen shows a score of 2.0.
        assertEquals("2.0", a.qbText(R.id.Act_Rank_Score))
        assertEquals("50%", a.qbText(R.id.Act_Rank_Correct))
        assertTrue(waitUntil { a.findViewById<RecyclerView>(R.id.Act_Rank_Recy).qbRows().itemCount == 1 })
    }

    @Test fun examHistory_filterAndOpenRecord() {
        val uid = qbLogin("13800001409")
        qbFinished(uid, "401", 1 to "A")
        val xl = qbFinished(uid, "402", 1 to "B")
        val a = qbOpen(QuestionRecordTKActivity::class.java)                      // starts on 智能练习 + first subject
        val list = a.findViewById<RecyclerView>(R.id.RecyclerView)
        val groups = a.findViewById<RecyclerView>(R.id.Act_Question_Record_Radio)
        // Five group buttons must be bound before row 2 can be tapped.
        assertTrue(waitUntil { groups.adapter != null && groups.qbRows().itemCount == 5 })
        groups.qbTap(2)                                                              // 模拟试卷
        // Only the paper-401 attempt matches the mock-paper group under the first subject.
        assertTrue(waitUntil { list.qbRows().itemCount == 1 })
        groups.qbTap(1)                                                              // 每日一练, still subject 11: none
        // This only waits one second for the group change to load; nothing is asserted for the
        // empty case.
        waitUntil(1000) { false }
        val subjects = a.findViewById<RecyclerView>(R.id.Act_Question_Record_ClassType)
        // Subject 12 is found by id rather than by position, so the test does not depend on
        // subject order.
        subjects.qbTap(subjects.qbRows().l.indexOfFirst { (it as HomeSubjectTKBean.KmzyListBean).id == "12" })
        assertTrue(waitUntil { list.qbRows().itemCount == 1 })
        list.qbTap(0)
        val b = shadowOf(a).nextStartedActivity.getBundleExtra(YxsTKDisplay.beanName)!!
        // Opening a history row passes the record type, the paper and the xl_id of the paper-402
        // attempt.
        assertEquals(listOf("record", "402", xl), listOf(b.getString("type"), b.getString("sjID"), b.getString("xl_id")))
    }

    @Test fun wrongBook_filterOpenDelete() {
        val uid = qbLogin("13800001410")
        qbFinished(uid, "401", 2 to "A")                                          // 4012 wrong (subject 11)
        qbFinished(uid, "402", 1 to "B")                                          // 4021 wrong (subject 12)
        val a = qbOpen(ErrorQuestionTKActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.RecyclerView)
        // Both wrong questions are listed before any subject filter is applied.
        assertTrue(waitUntil { list.qbRows().itemCount == 2 })
        val subjects = a.findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy)
        assertTrue(waitUntil { subjects.qbRows().itemCount >= 2 })
        // Choosing subject 12 should leave only question 4021.
        subjects.qbTap(subjects.qbRows().l.indexOfFirst { (it as HomeSubjectTKBean.KmzyListBean).id == "12" })
        assertTrue(waitUntil { list.qbRows().itemCount == 1 })
        list.qbTap(0)
        val b = shadowOf(a).nextStartedActivity.getBundleExtra(YxsTKDisplay.beanName)!!
        // Opening a wrong question passes the "error" type and its stID.
        assertEquals(listOf("error", "4021"), listOf(b.getString("type"), b.getString("stID")))
        // other() is the row's second callback; here it deletes the question from the
        // wrong-question book.
        list.qbRows().let { it.onItemClick!!.other(it.l[0], 0) }                    // delete
        assertTrue(waitUntil { list.qbRows().itemCount == 0 })
        // The quotes make the check match only the exact id 4021 in the server's JSON, not a
        // longer number that contains it.
        assertFalse(TestBackend.post("tk/ctbst", "user_id" to uid).contains("\"4021\""))
    }

    @Test fun collectedQuestionsOfPaper_open() {
        val uid = qbLogin("13800001411")
        // sczt "1" collects each question straight on the server before the screen opens.
        listOf("4011", "4013", "4021").forEach { TestBackend.post("tk/scst", "user_id" to uid, "st_id" to it, "sczt" to "1") }
        val a = qbOpen(QuestionBankCollectionTKActivity::class.java, "shijuan_id" to "401", "shijuan_title" to "初级会计实务模拟试卷（一）")
        val list = a.findViewById<RecyclerView>(R.id.RecyclerView)
        assertTrue(waitUntil { list.adapter != null && list.qbRows().itemCount == 2 })   // 4021 is of another paper
        // Row 1 holds 4011, so the rows are not in the order the questions were collected.
        list.qbTap(1)
        val b = shadowOf(a).nextStartedActivity.getBundleExtra(YxsTKDisplay.beanName)!!
        assertEquals(listOf("collect", "4011"), listOf(b.getString("type"), b.getString("stID")))
    }
}

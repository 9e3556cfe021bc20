/*
 * Robolectric tests for the question screens: test mode, practice mode, viewing a past paper, the
 * score report and the resolution screens for wrong, all, collected and wrong-book questions.
 * Every test logs in through qbLogin with its own number and uses the user id it returns. Screens
 * are opened with qbOpen or built from a started intent, and attempts are seeded through the "tk/"
 * backend posts. Taps go through choose() and cardTap(), each of which idles the main looper, and
 * confirm dialogs are reached through ShadowDialog. Saved answers are checked on the server
 * through uda() and the "tk/cxxt" reply.
 */
package com.dorvidex.taoke.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.R
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.question.ProblemResolutionTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionAnswerTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionStudyTKActivity
import com.dorvidex.taoke.ui.act.question.ScoreReportTKActivity
import com.dorvidex.taoke.ui.frag.question.QuestionAnswerTKFragment
import com.dorvidex.taoke.ui.frag.question.QuestionStudyTKFragment
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test mode, practice mode, the past-paper view, the score report and resolutions. */
@RunWith(RobolectricTestRunner::class)
class QuestionAnswerJobsTest {

    /**
     * Only the backend starts here; each test logs in on its own.
     */
    @Before fun setUp() { TestBackend.start() }

    /** The answer the server holds for question [xh] of attempt [xl]. */
    private fun uda(uid: String, paper: String, xl: String, xh: Int) = JsonParser.parseString(TestBackend.post("tk/cxxt",
        "user_id" to uid, "shijuan_id" to paper, "xl_id" to xl, "xh" to "$xh")).asJsonObject["list"].asJsonObject["uda"].asString

    private fun choose(rv: RecyclerView, i: Int) {
        // The list is laid out only when the holder is not bound yet. The raw ints 1080 and 1920
        // are read as measure specs with mode UNSPECIFIED.
        if (rv.findViewHolderForAdapterPosition(i) == null) { rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920) }
        rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.Item_Question_Choice_Root).performClick()
        // Running the posted main-looper work lets the click's effects, such as saving or showing
        // the resolution, happen before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the answer card from [sum] and taps number [n] on its multiple-choice tab (the second). */
    private fun cardTap(a: Activity, sum: Int, tabs: List<androidx.fragment.app.Fragment>, n: String) {
        // Tapping the sum view opens the answer card. Idling lets its tab fragments create their
        // views, and the tap on the first multiple-choice number must jump the question pager.
        a.findViewById<View>(sum).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val multi = tabs[1].requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV)
        // The first row's number must equal [n], i.e. the first multiple-choice question is
        // question n.
        multi.measure(1080, 1920); multi.layout(0, 0, 1080, 1920)
        val first = multi.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(n, first.findViewById<TextView>(R.id.Item_Question_Num_Text).text.toString())
        first.findViewById<View>(R.id.Item_Question_Num).performClick()
    }

    /**
     * Depth-first search that clicks the first TextView whose text matches exactly and returns
     * true; performClick's own result is ignored.
     */
    private fun clickText(v: View, text: String): Boolean =
        if (v is TextView && v.text.toString() == text) v.performClick().let { true }
        else v is ViewGroup && (0 until v.childCount).any { clickText(v.getChildAt(it), text) }

    /**
     * Paper 401 has five questions. A single choice is saved as soon as it is tapped, and the star
     * adds question 4011 to the collected list. Multiple choice needs at least one option before
     * submitting, and question 5 takes typed text. Handing in through the confirm dialog opens the
     * score report.
     */
    @Test fun testMode_answerCollectJumpSubmit() {
        val uid = qbLogin("13800001404")
        val a = qbOpen(QuestionAnswerTKActivity::class.java, "shijuan_id" to "401", "name" to "初级会计实务模拟试卷（一）")
        fun page(i: Int) = a.mFragments[i] as QuestionAnswerTKFragment
        assertTrue(waitUntil { a.mFragments.size == 5 && page(0).rv.adapter!!.itemCount == 4 })
        choose(page(0).rv, 0)                                   // single choice: saved at once
        assertTrue(waitUntil { uda(uid, "401", a.xl_id, 1) == "A" })
        val star = a.findViewById<ImageView>(R.id.yxstitle_TvRight_img)
        star.performClick()
        assertTrue(waitUntil { shadowOf(star.drawable).createdFromResId == R.mipmap.on_collection })
        assertTrue(TestBackend.post("Tk/sczxsj_tk", "user_id" to uid).contains("\"4011\""))
        cardTap(a, R.id.Act_Question_Answer_Sum, a.cardDialog.mFragments, "3")   // the answer card's question 3
        // Question 3 from the card is pager index 2, because pages count from 0.
        assertEquals(2, a.findViewById<ViewPager>(R.id.Act_Question_Answer_Pager).currentItem)
        assertTrue(waitUntil { page(2).rv.adapter!!.itemCount == 4 })
        page(2).btnSubmit.performClick()
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast())
        listOf(0, 1, 3).forEach { choose(page(2).rv, it) }
        qbPause(); page(2).btnSubmit.performClick()
        assertTrue(waitUntil { uda(uid, "401", a.xl_id, 3) == "A,B,D" })
        // Posting MessageTKEvent(1, "5") on the bus is what brings question 5 (page index 4) into
        // view here.
        EventBus.getDefault().post(MessageTKEvent(1, "5"))
        assertTrue(waitUntil { page(4).view != null && page(4).nsvAnswer.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, page(4).btnAnswerSubmit.visibility)
        page(4).btnAnswerSubmit.performClick()
        assertEquals("请解答", ShadowToast.getTextOfLatestToast())
        page(4).etInput.setText("权责发生制")
        qbPause(); page(4).btnAnswerSubmit.performClick()
        assertTrue(waitUntil { uda(uid, "401", a.xl_id, 5) == "权责发生制" })
        a.findViewById<View>(R.id.Act_Question_Answer_Submit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Dialog_Confirm).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ScoreReportTKActivity::class.java.name, next.component!!.className)
        // correct_xh lists the numbers 1 to 5, each followed by a comma, including the last.
        assertEquals("1,2,3,4,5,", next.getBundleExtra(YxsTKDisplay.beanName)!!.getString("correct_xh"))
    }

    @Test fun timer_savedOnBack_thenForcedSubmitAtZero() {
        val uid = qbLogin("13800001424")
        // The controller is kept so this first screen can be paused, stopped and destroyed after
        // going back.
        val c = Robolectric.buildActivity(QuestionAnswerTKActivity::class.java, Intent().putExtra(YxsTKDisplay.beanName,
            Bundle().apply { putString("shijuan_id", "401"); putString("name", "x") })).setup()
        assertTrue(waitUntil { c.get().mFragments.size == 5 })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        c.get().onBackPressed()                                 // time left: the used 30 s are saved
        c.pause().stop().destroy()
        // The server's saved used time ("dtyysj") is 30, matching the 30 seconds idled before
        // going back.
        assertTrue(waitUntil { TestBackend.post("tk/csmsdt", "user_id" to uid, "shijuan_id" to "401").contains("\"dtyysj\":\"30\"") })
        val b = qbOpen(QuestionAnswerTKActivity::class.java, "shijuan_id" to "401", "name" to "x")
        // With 30 s already used, the countdown starts from 60:00 - 0:30 = 59:30, hence the "59:"
        // prefix.
        assertTrue(waitUntil { b.qbText(R.id.yxstitle_Title).startsWith("倒计时 59:") })
        repeat(70) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) }  // past the 60 min limit
        assertTrue(b.qbText(R.id.yxstitle_Title), b.qbText(R.id.yxstitle_Title).startsWith("倒计时 00:00"))
        // Once the time runs out a dialog appears, and its "交卷" text is clicked to reach the score
        // report.
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "交卷"))
        assertEquals(ScoreReportTKActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
    }

    @Test fun practice_answerShowsResolution_thenSubmit() {
        val uid = qbLogin("13800001405")
        // Paper 402 has two questions; "shijuan_size" is passed as an Int, unlike the other
        // extras.
        val a = qbOpen(QuestionStudyTKActivity::class.java, "shijuan_id" to "402", "shijuan_size" to 2)
        fun page(i: Int) = a.mFragments[i] as QuestionStudyTKFragment
        assertTrue(waitUntil { a.mFragments.size == 2 && page(0).rv.adapter!!.itemCount == 4 })
        choose(page(0).rv, 1)                                   // B; the answer is A
        // In practice mode a wrong pick (B) shows the right answer A next to the user's choice,
        // and puts question 4021 into the wrong-question book.
        assertTrue(waitUntil { page(0).tvRight.text.toString() == "A" })
        assertTrue(page(0).tvUserAsked.text.startsWith("B"))
        assertTrue(TestBackend.post("tk/ctbst", "user_id" to uid).contains("\"4021\""))   // into the wrong-question book
        cardTap(a, R.id.Act_Question_Answer_Sum, a.cardDialog.mFragments, "2")   // the answer card's question 2
        assertEquals(1, a.findViewById<ViewPager>(R.id.Act_Question_Answer_Pager).currentItem)
        assertTrue(waitUntil { page(1).rv.adapter!!.itemCount == 4 })
        page(1).btnSubmit.performClick()
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast())
        listOf(0, 1, 3).forEach { choose(page(1).rv, it) }
        qbPause(); page(1).btnSubmit.performClick()
        assertTrue(waitUntil { page(1).tvRight.text.toString() == "A,B,D" })
        a.findViewById<View>(R.id.Act_Question_Answer_Submit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Dialog_Confirm).performClick()
        assertEquals(ScoreReportTKActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test fun pastPaperView_showsGivenAnswers_readOnly() {
        val uid = qbLogin("13800001415")
        // A finished attempt is built on the server: "csmsdt" yields the attempt's xl_id, "csbcdt"
        // saves "A" for question 1, and "jjzt" hands it in with ys 20.
        val xl = JsonParser.parseString(TestBackend.post("tk/csmsdt", "user_id" to uid, "shijuan_id" to "402"))
            .asJsonObject["list"].asJsonObject["xl_id"].asString
        TestBackend.post("tk/csbcdt", "user_id" to uid, "shijuan_id" to "402", "xl_id" to xl, "xh" to "1", "da" to "A")
        TestBackend.post("tk/jjzt", "user_id" to uid, "shijuan_id" to "402", "xl_id" to xl, "xh" to "1", "ys" to "20")
        // In "record" mode the study screen shows the saved answer next to the right one, titles
        // itself "查看试卷" and hides the submit button.
        val a = qbOpen(QuestionStudyTKActivity::class.java, "type" to "record", "sjID" to "402", "xl_id" to xl, "xh" to "1")
        assertTrue(waitUntil { a.mFragments.size == 2 && (a.mFragments[0] as QuestionStudyTKFragment).tvRight.text.toString() == "A" })
        assertTrue((a.mFragments[0] as QuestionStudyTKFragment).tvUserAsked.text.startsWith("A"))
        assertEquals("查看试卷", a.qbText(R.id.yxstitle_Title))
        assertEquals(View.GONE, a.findViewById<View>(R.id.Act_Question_Answer_Submit).visibility)
    }

    /** A finished-or-open test attempt on [paper] with [answers] (xh to da) saved through the server; returns xl_id. */
    private fun attempt(uid: String, paper: String, vararg answers: Pair<Int, String>): String {
        // The attempt id is read from list.xl_id of the "csmsdt" reply, and each (xh, da) pair is
        // then saved through "csbcdt".
        val xl = JsonParser.parseString(TestBackend.post("tk/csmsdt", "user_id" to uid, "shijuan_id" to paper))
            .asJsonObject["list"].asJsonObject["xl_id"].asString
        answers.forEach { (xh, da) -> TestBackend.post("tk/csbcdt", "user_id" to uid, "shijuan_id" to paper, "xl_id" to xl, "xh" to "$xh", "da" to da) }
        return xl
    }

    @Test fun scoreReport_fromServer_thenWrongOnlyResolution_collectToggle() {
        val uid = qbLogin("13800001406")
        val xl = attempt(uid, "401", 1 to "A", 2 to "A", 3 to "A,B,D")          // right, wrong, right
        // Three of the five questions are answered, so the report shows 2 right, 1 wrong and 5 - 3
        // = 2 not done; ys "95" is shown as 00:01:35, since 95 s is 1 min 35 s.
        val r = qbOpen(ScoreReportTKActivity::class.java, "shijuan_id" to "401", "xl_id" to xl, "correct_xh" to "1,2,3,4,5,", "xh" to "3", "ys" to "95")
        assertTrue(waitUntil { r.qbText(R.id.Act_ScoreReport_Sure) == "2道" })
        assertEquals("1道", r.qbText(R.id.Act_ScoreReport_Error))
        assertEquals("2道", r.qbText(R.id.Act_ScoreReport_NotDoIt))
        assertEquals("00:01:35", r.qbText(R.id.Act_ScoreReport_Time))
        r.findViewById<View>(R.id.Act_ScoreReport_LookError).performClick()
        val next = shadowOf(r).nextStartedActivity
        assertEquals(ProblemResolutionTKActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getBundleExtra(YxsTKDisplay.beanName)!!.getString("xh"))
        val p = Robolectric.buildActivity(ProblemResolutionTKActivity::class.java, next).setup().get()
        // Only question 2 was answered wrong, so the wrong-only resolution holds one page, whose
        // right answer is B.
        assertEquals(1, p.mFragments.size)                      // the wrong one only
        assertTrue(waitUntil { p.mFragments[0].view?.findViewById<TextView>(R.id.Frag_Study_Right)?.text.toString() == "B" })
        val star = p.findViewById<ImageView>(R.id.yxstitle_TvRight_img)
        star.performClick()
        assertTrue(waitUntil { star.drawable?.let { shadowOf(it).createdFromResId } == R.mipmap.on_collection })
        assertTrue(TestBackend.post("Tk/sczxsj_tk", "user_id" to uid).contains("\"4012\""))
        // A second star tap removes the question from the collection again, and the icon returns
        // to R.mipmap.collection.
        qbPause(); star.performClick()
        assertTrue(waitUntil { star.drawable?.let { shadowOf(it).createdFromResId } == R.mipmap.collection })
        // all resolutions, and the answer card's jump to question 3
        r.findViewById<View>(R.id.Act_ScoreReport_LookAll).performClick()
        val all = Robolectric.buildActivity(ProblemResolutionTKActivity::class.java, shadowOf(r).nextStartedActivity).setup().get()
        assertTrue(waitUntil { all.mFragments.size == 5 })
        cardTap(all, R.id.Act_Question_Study_Sum, all.cardDialog.mFragments, "3")
        assertEquals(2, all.findViewById<ViewPager>(R.id.Act_Question_Study_Pager).currentItem)
    }

    @Test fun noneWrongRefused_andNoAnswerListCloses() {
        val uid = qbLogin("13800001416")
        val xl = attempt(uid, "402", 1 to "A")
        // Paper 402 has one answered question and no wrong one, so "LookError" only shows the
        // No_ErrorQuestion toast and starts nothing.
        val r = qbOpen(ScoreReportTKActivity::class.java, "shijuan_id" to "402", "xl_id" to xl, "correct_xh" to "1,2,", "xh" to "1", "ys" to "5")
        assertTrue(waitUntil { r.qbText(R.id.Act_ScoreReport_Sure) == "1道" })
        r.findViewById<View>(R.id.Act_ScoreReport_LookError).performClick()
        assertEquals(r.getString(R.string.No_ErrorQuestion), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(r).nextStartedActivity)
        // With an empty correct_xh the report still shows its counts, and then finishes itself
        // within the 2 seconds idled after.
        val empty = qbOpen(ScoreReportTKActivity::class.java, "shijuan_id" to "402", "xl_id" to xl, "correct_xh" to "", "xh" to "1", "ys" to "5")
        assertTrue(waitUntil { empty.qbText(R.id.Act_ScoreReport_Sure) == "1道" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(empty.isFinishing)
    }

    @Test fun collectedAndWrongBookResolutions() {
        val uid = qbLogin("13800001407")
        // Question 4012 is collected through "tk/scst", so the collect-mode screen opens with the
        // star already on.
        TestBackend.post("tk/scst", "user_id" to uid, "st_id" to "4012", "sczt" to "1")
        val c = qbOpen(ProblemResolutionTKActivity::class.java, "type" to "collect", "stID" to "4012")
        assertTrue(waitUntil { c.mFragments[0].view?.findViewById<TextView>(R.id.Frag_Study_Right)?.text.toString() == "B" })
        val star = c.findViewById<ImageView>(R.id.yxstitle_TvRight_img)
        assertEquals(R.mipmap.on_collection, shadowOf(star.drawable).createdFromResId)
        star.performClick()                                     // reply "取消收藏": now uncollected
        assertTrue(waitUntil { shadowOf(star.drawable).createdFromResId == R.mipmap.collection })
        assertTrue(!TestBackend.post("Tk/sczxsj_tk", "user_id" to uid).contains("\"4012\""))
        // Error mode opens question 4031 with right answer B and the My_Wrong title.
        val e = qbOpen(ProblemResolutionTKActivity::class.java, "type" to "error", "stID" to "4031")
        assertTrue(waitUntil { e.mFragments[0].view?.findViewById<TextView>(R.id.Frag_Study_Right)?.text.toString() == "B" })
        assertEquals(e.getString(R.string.My_Wrong), e.qbText(R.id.yxstitle_Title))
    }
}

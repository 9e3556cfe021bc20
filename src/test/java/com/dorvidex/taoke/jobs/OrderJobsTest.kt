/*
 * Robolectric tests that drive the order, purchase, bought-course, collection and student-fee
 * screens against TestBackend. Each test starts from setUp, which logs in a randomly drawn phone
 * number on a bare host activity. The test then seeds orders, payments or favourites with direct
 * backend posts. Screens are opened either directly with a "bean_name" bundle or through a
 * YxsTKDisplay launcher whose started intent is checked and then built. Lists are forced through a
 * fixed-size layout so their row views exist, and the next screen is read from the shadow's
 * started-intent queue. Order state is read back from the "orders/orderInfo" reply.
 */
package com.dorvidex.taoke.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherDetailsTKActivity
import com.dorvidex.taoke.ui.act.my.MyCollectionTKActivity
import com.dorvidex.taoke.ui.act.my.StudentPayCostDetailsTKActivity
import com.dorvidex.taoke.ui.act.my.StudentPayCostTKActivity
import com.dorvidex.taoke.ui.act.my.order.MyOrderTKActivity
import com.dorvidex.taoke.ui.frag.my.AlreadyBoughtCourseMoreTKFragment
import com.dorvidex.taoke.ui.frag.my.StudentPayCostTKFragment
import com.dorvidex.taoke.ui.frag.my.collection.CourseCollectionTKFragment
import com.dorvidex.taoke.ui.frag.my.collection.QuestionPagesCollectionTKFragment
import com.dorvidex.taoke.ui.frag.my.collection.TeacherCollectionTKFragment
import com.dorvidex.taoke.ui.frag.my.order.OrderTKFragment
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.example.baseutils.utils.UIUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvidex.taoke.R
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.my.AlreadyBoughtCourseDetailsTKActivity
import com.dorvidex.taoke.ui.act.my.AlreadyBoughtCourseTKActivity
import com.dorvidex.taoke.ui.act.my.order.OrderDetailsTKActivity
import com.dorvidex.taoke.ui.act.pay.OrderConfirmNoPromoTKActivity
import com.dorvidex.taoke.ui.act.pay.OrderConfirmTKActivity
import com.dorvidex.taoke.ui.act.pay.PaySuccessTKActivity
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    /**
     * Bare activity that serves as the context for login and as the caller for launchers; the
     * intents those launchers start are read back from its shadow.
     */
    private lateinit var host: Activity
    /**
     * A getter, so it reads "user_ID" from shared prefs on every use and reflects whatever the
     * setUp login stored.
     */
    private val uid get() = YxsSpUtils.getString("user_ID")

    /**
     * The backend must be started before any activity is built, and login needs the host to exist
     * because it takes a context.
     */
    @Before fun setUp() {
        TestBackend.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 1000 + (Math.random() * 8999).toInt() lies in 1000..9998, so the login is an 11-digit
        // number; for example 0.5 gives 1000 + 4499 = 5499 and the number 13900005499. Two tests
        // can draw the same number.
        TestBackend.login(host, "1390000" + (1000 + (Math.random() * 8999).toInt()))
    }

    /**
     * Posts "orders/vodbuy" for the logged-in user and reads data.order_id from the JSON reply;
     * that id is passed on in later posts and screen extras.
     */
    private fun order(courseId: String): String =
        YxsUtils.getMessage(YxsUtils.getJsonObject(TestBackend.post("orders/vodbuy", "user_id" to uid, "classes_id" to courseId), "data"), "order_id")

    /**
     * Each pair becomes a string entry of one Bundle, stored under the intent extra "bean_name",
     * which is the key every screen here reads its arguments from; setup() runs the lifecycle
     * through resume.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val bundle = Bundle().apply { extras.forEach { putString(it.first, it.second) } }
        return Robolectric.buildActivity(cls, Intent(host, cls).putExtra("bean_name", bundle)).setup().get()
    }

    /** The screen a YxsTKDisplay launcher opens from [host] (through its login gate), built with that intent. */
    private fun <T : Activity> via(cls: Class<T>, launch: (Activity) -> Unit): T {
        // The launcher must start at least one activity, or the !! throws. If it started some
        // other screen, the class-name check fails before anything is built.
        launch(host)
        val next = shadowOf(host).nextStartedActivity!!
        assertEquals(cls.name, next.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /**
     * A RecyclerView binds no view holders until it is measured and laid out, so every call lays
     * the list out at a fixed 1080x1920 first; this also binds rows whose data arrived since the
     * last call.
     */
    private fun rows(f: Fragment): RecyclerView = f.requireView().findViewById<RecyclerView>(R.id.RecyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
    /**
     * Only rows that fit inside the 1920 px height are bound; a position beyond that yields null
     * and the !! throws.
     */
    private fun row(f: Fragment, i: Int): View = rows(f).findViewHolderForAdapterPosition(i)!!.itemView
    private fun rowText(f: Fragment, i: Int, id: Int) = row(f, i).findViewById<TextView>(id).text.toString()
    /**
     * Returns 0 instead of throwing while the fragment has no view or the list has no adapter yet,
     * so it can be polled inside waitUntil.
     */
    private fun count(f: Fragment) = f.view?.findViewById<RecyclerView>(R.id.RecyclerView)?.adapter?.itemCount ?: 0
    /**
     * Only fragments the activity's own fragment manager holds are returned, in that manager's
     * order.
     */
    private inline fun <reified F : Fragment> frags(a: AppCompatActivity) = a.supportFragmentManager.fragments.filterIsInstance<F>()
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Each call takes the next intent off the shadow's queue, so two calls return two different
     * started screens.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity!!

    /**
     * Moves the main looper's clock forward by s seconds (2 by default), running every task posted
     * with a delay up to then.
     */
    private fun idle(s: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The tests expect "0" while an order is unpaid and "1" once it is paid.
     */
    private fun state(orderId: String) =
        YxsUtils.getMessage(YxsUtils.getJsonObject(TestBackend.post("orders/orderInfo", "user_id" to uid, "order_id" to orderId), "data"), "state")

    /**
     * Course 102 is ordered and then confirmed with code TK50, which brings the price to 99.5.
     * Alipay then fails and the order stays "0". After 150 is added to the balance, paying by
     * balance succeeds and leaves 150 - 99.5 = 50.5 in "user_money".
     */
    @Test fun confirmOrderChecksPromoThenAlipayStaysUnpaidAndBalancePays() {
        val id = order("102")
        val act = via(OrderConfirmTKActivity::class.java) { YxsTKDisplay.toConfirmOrder(it, 9, Bundle().apply { putString("order_id", id) }) }
        assertTrue(waitUntil { text(act, R.id.Act_ConfirmOrder_Title) == "经济法基础串讲班" })
        act.findViewById<EditText>(R.id.Act_ConfirmOrder_Edit).setText("TK50")
        // Lets delayed work triggered by typing the code run, so the discounted amount can appear.
        idle()
        assertTrue(waitUntil { text(act, R.id.Act_ConfirmOrder_Money).contains("99.5") })
        act.findViewById<RadioButton>(R.id.Act_ConfirmOrder_RadAliPay).performClick()
        act.findViewById<View>(R.id.Act_ConfirmOrder_Payment).performClick()
        assertTrue(waitUntil { toast() == "支付失败！" })
        assertEquals("0", state(id))
        TestBackend.addBalance("150")
        act.findViewById<RadioButton>(R.id.Act_ConfirmOrder_RadBanlance).performClick()
        assertTrue(text(act, R.id.Act_ConfirmOrder_Price).startsWith("¥99.50"))   // the price after the code
        Thread.sleep(600) // the pay button takes one click per 0.5 s
        act.findViewById<View>(R.id.Act_ConfirmOrder_Payment).performClick()
        // Idling inside the poll lets main-looper work posted by the payment reply run between
        // checks.
        assertTrue(waitUntil { idle(); toast() == "购买成功！" })
        val success = next(act)
        assertEquals(PaySuccessTKActivity::class.java.name, success.component!!.className)
        // The success screen receives the course as "class_id", while the study screens further on
        // use "classID".
        assertEquals("102", success.getBundleExtra("bean_name")!!.getString("class_id"))
        assertEquals(50.5f, YxsSpUtils.getFloat("user_money", 0f), 0.01f)
        assertEquals("1", state(id))
        // the success screen's "go study" opens the bought course
        val done = Robolectric.buildActivity(PaySuccessTKActivity::class.java, success).setup().get()
        done.findViewById<View>(R.id.Act_PaySuccess_GoStudy).performClick()
        assertEquals("102", next(done).getBundleExtra("bean_name")!!.getString("classID"))
    }

    /**
     * The order is paid straight through "Orders/AndroidPay" with a balance of 99 before the list
     * opens, so the bought list holds exactly this one course.
     */
    @Test fun boughtCoursesListWhatWasPaidAndTheOrderShowsItsDetails() {
        TestBackend.addBalance("99")
        val id = order("103")
        TestBackend.post("Orders/AndroidPay", "user_id" to uid, "order_id" to id)
        val bought = via(AlreadyBoughtCourseTKActivity::class.java) { YxsTKDisplay.toAlreadyBoughtCourse(it) }
        val list = bought.findViewById<RecyclerView>(R.id.Act_Bought_Recy)
        assertTrue(waitUntil { list.adapter!!.itemCount == 1 })
        // The same fixed layout as rows(), done inline because this list belongs to the activity
        // rather than to a fragment.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("103", next(bought).getBundleExtra("bean_name")!!.getString("classID"))
        // the order's details (the screen's caller is absent: it is started as its code reads)
        val details = via(OrderDetailsTKActivity::class.java) { YxsTKDisplay.toOrderDetails(it, Bundle().apply { putString("order_id", id) }) }
        assertTrue(waitUntil { text(details, R.id.Act_OrderDetails_Title) == "初级会计实务真题班" })
        assertTrue(text(details, R.id.Act_OrderDetails_Money).contains("99"))
    }

    /**
     * The code "WRONG" yields the invalid-code toast. A balance of 20 is below this course's
     * price, so paying by balance yields a toast starting "余额不足" and the price label gains that
     * suffix.
     */
    @Test fun confirmOrderRefusesWrongPromoAndShortBalance() {
        val act = start(OrderConfirmTKActivity::class.java, "order_id" to order("103"))
        assertTrue(waitUntil { text(act, R.id.Act_ConfirmOrder_Title) == "初级会计实务真题班" })
        act.findViewById<EditText>(R.id.Act_ConfirmOrder_Edit).setText("WRONG")
        idle()
        assertTrue(waitUntil { toast() == "验证码无效" })
        TestBackend.addBalance("20")
        act.findViewById<RadioButton>(R.id.Act_ConfirmOrder_RadAliPay).performClick()
        act.findViewById<RadioButton>(R.id.Act_ConfirmOrder_RadBanlance).performClick()
        act.findViewById<View>(R.id.Act_ConfirmOrder_Payment).performClick()
        assertTrue(waitUntil { toast()!!.startsWith("余额不足") })
        assertTrue(text(act, R.id.Act_ConfirmOrder_Price).contains("(余额不足)"))
        // A null next intent shows that a refused payment starts no screen.
        assertEquals(null, shadowOf(act).nextStartedActivity)
    }

    /**
     * Two orders are placed, 102 and then 103. The all-orders tab is the OrderTKFragment whose
     * state is "", and its row 0 shows course 103's title. Cancelling that row leaves only order
     * 102, whose row opens the no-promo confirm screen carrying the id under "notGoSuccess".
     */
    @Test fun myOrdersListsCancelsAndPaysAnOpenOrder() {
        val first = order("102"); order("103")
        val act = via(MyOrderTKActivity::class.java) { YxsTKDisplay.toMyOrder(it) }
        val all = frags<OrderTKFragment>(act).first { it.state == "" }
        assertTrue(waitUntil { count(all) == 2 })
        assertEquals("初级会计实务真题班", rowText(all, 0, R.id.Item_Order_Title))
        assertEquals("待付款", rowText(all, 0, R.id.Item_Order_State))
        row(all, 0).findViewById<View>(R.id.Item_Order_Cancel).performClick()
        assertTrue(waitUntil { count(all) == 1 })
        assertEquals(UIUtils.getString(R.string.CancelSuccess), toast())
        row(all, 0).performClick()
        val confirm = next(act)
        assertEquals(OrderConfirmNoPromoTKActivity::class.java.name, confirm.component!!.className)
        assertEquals(first, confirm.getBundleExtra("bean_name")!!.getString("notGoSuccess"))
        TestBackend.addBalance("199")
        val pay = Robolectric.buildActivity(OrderConfirmNoPromoTKActivity::class.java, confirm).setup().get()
        assertTrue(waitUntil { text(pay, R.id.Act_NoPromo_Title) == "经济法基础串讲班" })
        pay.findViewById<RadioButton>(R.id.Act_NoPromo_RadBalance).performClick()
        pay.findViewById<View>(R.id.Act_NoPromo_Payment).performClick()
        // Paying by balance closes the confirm screen with result code 7.
        assertTrue(waitUntil { pay.isFinishing })
        assertEquals(7, shadowOf(pay).resultCode)
        // The shadow does not deliver activity results on its own, so the pay screen's code 7 is
        // handed to the order list here, as if returned for the intent it started.
        shadowOf(act).receiveResult(confirm, 7, null)
        assertTrue(waitUntil { rowText(all, 0, R.id.Item_Order_State) == "已付款" })
    }

    /**
     * Course 102 is bought and course 101 is added through "kc/addkc". The details screen is then
     * opened for category "初级会计" (lb_id 1), and it shows four course tabs.
     */
    @Test fun boughtCoursesShowTabsChipsAndOpenACourse() {
        TestBackend.addBalance("199")
        TestBackend.post("Orders/AndroidPay", "user_id" to uid, "order_id" to order("102"))
        TestBackend.post("kc/addkc", "user_id" to uid, "kc_id" to "101")
        val act = start(AlreadyBoughtCourseDetailsTKActivity::class.java, "type" to "1", "lb" to "初级会计", "lb_id" to "1")
        val tabs = frags<AlreadyBoughtCourseMoreTKFragment>(act)
        assertEquals(4, tabs.size)
        assertTrue(waitUntil { count(tabs[0]) == 1 })
        assertEquals("初级会计实务精讲班", rowText(tabs[0], 0, R.id.Item_Course_Title))
        // The first tab also holds a second list (Act_ErrorQuestion_Recy) with two entries.
        val chips = tabs[0].requireView().findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy)
        assertEquals(2, chips.adapter!!.itemCount)
        // Switching the pager to index 1 is what this test waits on before the second tab's single
        // row appears.
        act.findViewById<ViewPager>(R.id.Act_MyCourseMore_Page).currentItem = 1
        assertTrue(waitUntil { count(tabs[1]) == 1 })
        assertEquals("经济法基础串讲班", rowText(tabs[1], 0, R.id.Item_Course_Title))
        // The second tab lists the paid course 102, and tapping its row opens the player with
        // classID 102.
        row(tabs[1], 0).performClick()
        val play = next(act)
        assertEquals(ALiPlayTKActivity::class.java.name, play.component!!.className)
        assertEquals("102", play.getBundleExtra("bean_name")!!.getString("classID"))
    }

    /**
     * Two courses (101, 301), one paper (401, sczt "1") and one teacher (2) are favourited through
     * the backend; each collection tab exists exactly once, so single() holds.
     */
    @Test fun collectionListsCoursesPapersTeachersAndUncollects() {
        TestBackend.post("kc/kc_favor", "user_id" to uid, "kc_id" to "101")
        TestBackend.post("kc/kc_favor", "user_id" to uid, "kc_id" to "301")
        TestBackend.post("tk/scsj", "user_id" to uid, "shijuan_id" to "401", "sczt" to "1")
        TestBackend.post("sy/ls_favor", "user_id" to uid, "ls_id" to "2")
        val act = via(MyCollectionTKActivity::class.java) { YxsTKDisplay.toCollection(it) }
        val courses = frags<CourseCollectionTKFragment>(act).single()
        val papers = frags<QuestionPagesCollectionTKFragment>(act).single()
        val teachers = frags<TeacherCollectionTKFragment>(act).single()
        assertTrue(waitUntil { count(courses) == 2 && count(papers) == 1 && count(teachers) == 1 })
        assertEquals("建设工程经济习题班", rowText(courses, 0, R.id.Item_Course_Title))
        assertEquals("初级会计实务模拟试卷（一）", rowText(papers, 0, R.id.Item_PagesCollect_Title))
        // Row 1 opens course 101, so 101 is listed second and row 0 holds the other course.
        row(courses, 1).performClick()
        assertEquals("101", next(act).getBundleExtra("bean_name")!!.getString("classID"))
        // Deleting course row 0 leaves one course, and cancelling the only paper empties that tab.
        row(courses, 0).findViewById<View>(R.id.Item_Course_Delete).performClick()
        assertTrue(waitUntil { count(courses) == 1 })
        row(papers, 0).findViewById<View>(R.id.Item_PagesCollect_Cancel).performClick()
        assertTrue(waitUntil { count(papers) == 0 })
        row(teachers, 0).performClick()
        assertEquals(SubjectFamousTeacherDetailsTKActivity::class.java.name, next(act).component!!.className)
    }

    @Test fun studentFeeShowsListAndDetailsAndStaysUnpaid() {
        val act = via(StudentPayCostTKActivity::class.java) { YxsTKDisplay.toStudentPayCost(it) }
        // The fee tabs are split by their is_pay field: "0" goes to open, every other value to
        // paid.
        val (open, paid) = frags<StudentPayCostTKFragment>(act).partition { it.is_pay == "0" }
        assertTrue(waitUntil { count(open[0]) == 1 })
        assertEquals("初级会计全科班学费", rowText(open[0], 0, R.id.Item_PayCost_Project))
        assertEquals("未缴费", rowText(open[0], 0, R.id.Item_PayCost_State))
        row(open[0], 0).performClick()
        val details = Robolectric.buildActivity(StudentPayCostDetailsTKActivity::class.java, next(act)).setup().get()
        // The details screen built from the row's intent shows the fee as "￥1980.00" and the
        // teacher line.
        assertTrue(waitUntil { text(details, R.id.Act_PayCostDetails_Money) == "￥1980.00" })
        assertEquals("业务老师：刘老师", text(details, R.id.Act_PayCostDetails_WorkTeacher))
        details.findViewById<View>(R.id.Act_PayCostDetails_Pay).performClick()
        assertTrue(waitUntil { toast() == "支付失败！" })
        assertEquals(UIUtils.getString(R.string.toPayment), text(details, R.id.Act_PayCostDetails_Pay))
        // count() also returns 0 when that tab's view has not been created, so this holds whether
        // or not the paid tab was ever shown.
        assertEquals(0, count(paid[0]))
    }
}

/*
 * Runs the main shell and its home tab against a StubServer: the titles, search and record
 * buttons, the more menu, the recommend and subject pages, learning and teacher lists, teacher
 * details and buying a class package. setUp preselects project "1", 初级会计, which the tabs and
 * requests depend on. main() builds MainTKActivity and waits until the home fragment and its
 * recommend page's grid, live list and banner have server data, then returns the activity and the
 * home fragment. Launches are read back through shadowOf intents with target and arg. row builds a
 * bound item even when it is not laid out, and texts gathers the visible text.
 */
package com.dorvidex.taoke.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.Clazz.ClassPayTKAdapter
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.home.ClassToClassTKActivity
import com.dorvidex.taoke.ui.act.home.LearningTKActivity
import com.dorvidex.taoke.ui.act.home.SeeTeacherTKActivity
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherDetailsTKActivity
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherTKActivity
import com.dorvidex.taoke.ui.frag.HomeTKFragment
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.view.LazyViewPager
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
import stubserver.StubServer
import java.time.Duration

/** The main shell and the home tab, run against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private lateinit var server: StubServer
    /**
     * Each test gets its own server and starts with the same chosen project, id "1" named 初级会计.
     */
    @Before fun setUp() {
        server = TestBackend.start()
        YxsSpUtils.putString("home_choose_project_id", "1")
        YxsSpUtils.putString("home_choose_project_name", "初级会计")
    }

    /**
     * A plain Activity built just for this call supplies the Context for logging in.
     */
    private fun login() = TestBackend.login(Robolectric.buildActivity(Activity::class.java).setup().get())
    /**
     * A second of fake time runs pending main-looper work first, so each click sees the screen's
     * latest state.
     */
    private fun click(v: View) { later(); v.performClick() }
    /** The debounced listeners go by wall-clock time: a second click on the same view needs a real pause. */
    private fun clickAgain(v: View) { Thread.sleep(600); click(v) }
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Walks the tree depth first into one list; only TextViews whose own and ancestors' visibility
     * let them show are kept, and buttons and edit fields count as TextViews.
     */
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
    private fun shown(a: Activity) = texts(a.window.decorView)
    /**
     * Counts the adapter's items, not the rows on screen; !! fails if the list has no adapter yet.
     */
    private fun rows(root: View, id: Int) = root.findViewById<RecyclerView>(id).adapter!!.itemCount
    private fun row(rv: RecyclerView, pos: Int): View {
        // A holder already laid out at this position is used as it is.
        rv.findViewHolderForAdapterPosition(pos)?.let { return it.itemView }
        val a = rv.adapter!!
        // Otherwise a new holder is created and bound apart from the list, so clicking it runs the
        // same listeners the adapter binds to a shown row.
        return a.createViewHolder(rv, a.getItemViewType(pos)).also { a.bindViewHolder(it, pos) }.itemView
    }
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        // Strings go in with putString and any other value is cast to Serializable, so a value of
        // another type throws here.
        val b = Bundle().apply { extras.forEach { (k, v) -> if (v is String) putString(k, v) else putSerializable(k, v as java.io.Serializable) } }
        // Build and setup run inside slowNet, so no server reply reaches the screen before its
        // first layout.
        return slowNet { Robolectric.buildActivity(cls, Intent().putExtra("bean_name", b)).setup().get() }
    }
    /**
     * Removes the returned intent from the queue, so every launch can be read only once.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * Takes the text after the last dot, so a component like ".ui.act.home.LearningTKActivity"
     * becomes "LearningTKActivity".
     */
    private fun Intent.target() = component!!.shortClassName.substringAfterLast('.')
    /**
     * Null when the intent has no "bean_name" bundle or the bundle lacks the key.
     */
    private fun Intent.arg(k: String) = getBundleExtra("bean_name")?.get(k)
    private fun main(): Pair<MainTKActivity, HomeTKFragment> {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // runCatching turns an exception thrown while the fragment list is not ready yet into
        // false, so polling goes on.
        waitUntil { runCatching { main.mFragments.isNotEmpty() }.getOrDefault(false) }
        val home = main.mFragments[0] as HomeTKFragment
        waitUntil { runCatching { home.mFragments.isNotEmpty() }.getOrDefault(false) }
        val grid = home.mFragments[0].requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_NetHDClass)
        val live = home.mFragments[0].requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_Live)
        val banner = home.mFragments[0].requireView().findViewById<ViewGroup>(R.id.Frag_Tab_Recommend_Banner)
        // The banner's first child is its ViewPager; a missing adapter counts as zero pages.
        waitUntil { grid.adapter!!.itemCount > 0 && live.adapter!!.itemCount > 0 && (banner.getChildAt(0) as ViewPager).adapter?.count ?: 0 > 0 }
        return main to home
    }
    /** Holds the server's replies back until the screen has had its first layout, as a real network would. */
    private fun <T> slowNet(block: () -> T): T {
        // The private backend field is read by reflection, and its lock is held for the whole
        // build, so server work that takes the same lock waits.
        val backend = StubServer::class.java.getDeclaredField("backend").apply { isAccessible = true }.get(server)
        return synchronized(backend) { block() }
    }

    @Test fun mainShell_titleSearchRecordMoreAndBackTwice() {
        val (main, _) = main()
        assertEquals("初级会计", main.findViewById<TextView>(R.id.Act_Main_Title).text.toString())
        // Four fragments, one for each bottom tab.
        assertEquals(4, main.mFragments.size)
        click(main.findViewById<View>(R.id.Act_Main_Search))
        // On the home tab, search carries the chosen project's id as lb.
        next(main).let { assertEquals("SubjectSearchTKActivity", it.target()); assertEquals("1", it.arg("lb")) }
        click(main.findViewById<RadioButton>(R.id.Activity_Main_Rad_LivePlay))
        // The same search button was clicked less than the debounce ago, so a real pause is needed
        // first.
        clickAgain(main.findViewById<View>(R.id.Act_Main_Search))
        assertEquals("LiveSearchTKActivity", next(main).target())
        click(main.findViewById<View>(R.id.Act_Main_Record))   // not logged in: the login gate
        assertEquals("LoginTKActivity", next(main).target())
        click(main.findViewById<View>(R.id.Act_Main_Title))
        assertEquals("TabClassificationSortTKActivity", next(main).target())
        click(main.findViewById<RadioButton>(R.id.Activity_Main_Rad_My))
        // The My tab hides the whole title bar.
        assertEquals(View.GONE, main.findViewById<View>(R.id.Act_Main_TitleLayout).visibility)
        click(main.findViewById<RadioButton>(R.id.Activity_Main_Rad_QuestionBank))
        clickAgain(main.findViewById<View>(R.id.Act_Main_Record))
        assertEquals("LoginTKActivity", next(main).target())
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(!main.isFinishing)
        // The first back press only arms the exit; a second one soon after finishes main.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test fun moreMenu_opensFaceClassCheckWhenLoggedIn() {
        login()
        val (main, _) = main()
        click(main.findViewById<View>(R.id.Act_Main_More))
        // Popups are tracked by the application's shadow, so the latest one is the menu just
        // opened.
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertTrue(popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.Popup_More_Recy)
        assertEquals(3, list.adapter!!.itemCount)
        // The third entry opens the face-class check for a user who is logged in.
        click(row(list, 2))
        assertEquals("MyFaceTeachTKActivity", next(main).target())
    }

    @Test fun homeTabs_fromServer_selectedTabRemembered() {
        val (main, home) = main()
        val pager = home.requireView().findViewById<LazyViewPager>(R.id.Frag_Home_Page)
        assertEquals(3, home.mFragments.size)   // 推荐 + the project's two subjects
        assertTrue(shown(main).containsAll(listOf("推荐", "初级会计实务", "经济法基础")))
        pager.currentItem = 2
        // Moving the pager stores the subject id of that page, "12" for the third tab of project
        // "1".
        assertEquals("12", YxsSpUtils.getString("home_choose_professional_id"))
        // Reopened, the home tab shows the remembered page at once (the recommend page is not built first).
        val again = Robolectric.buildActivity(MainTKActivity::class.java).setup().get().mFragments[0] as HomeTKFragment
        assertTrue(waitUntil { again.view?.findViewById<LazyViewPager>(R.id.Frag_Home_Page)?.adapter != null })
        assertEquals(2, again.requireView().findViewById<LazyViewPager>(R.id.Frag_Home_Page).currentItem)
        waitUntil(2000) { false }   // its pages' replies arrive
    }

    @Test fun unknownProject_showsReload() {
        // Project "9" has no data on the server, so home shows its reload view instead of the
        // pager.
        YxsSpUtils.putString("home_choose_project_id", "9")
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        waitUntil { main.mFragments.isNotEmpty() }
        val root = main.mFragments[0].requireView()
        assertTrue(waitUntil { root.findViewById<View>(R.id.Frag_Home_ReLoad).visibility == View.VISIBLE })
        assertEquals(View.GONE, root.findViewById<View>(R.id.Frag_Home_Page).visibility)
    }

    @Test fun recommendPage_bannerLiveAdGridPagingTiles() {
        val (main, home) = main()
        val page = home.mFragments[0].requireView()
        val grid = page.findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_NetHDClass)
        assertTrue(waitUntil { grid.adapter!!.itemCount == 3 })
        val liveRows = rows(page, R.id.Frag_Tab_Recommend_Live)
        assertTrue(liveRows >= 1)
        assertTrue(shown(main).containsAll(listOf("热门直播", "初级会计实务精讲班", "经济法基础串讲班")))
        val banner = page.findViewById<ViewGroup>(R.id.Frag_Tab_Recommend_Banner)
        assertEquals(1, (banner.getChildAt(0) as ViewPager).adapter!!.count)   // lb_id "": the general banner
        // A real pause before the banner's first click, as the debounced listeners measure
        // wall-clock time.
        Thread.sleep(600)
        click((banner.getChildAt(0) as ViewPager).getChildAt(0))                // its type "0": a web page
        next(main).let { assertEquals("HtmlTKActivity", it.target()); assertTrue((it.arg("url") as String).endsWith("page/banner1")) }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.Frag_Tab_Recommend_Advertising).visibility)
        val refresh = page.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.Frag_Tab_Recommend_SmartRefresh)
        // autoLoadMore asks for the next page; the never-true condition only waits for its reply.
        refresh.autoLoadMore(); waitUntil(1500) { false }
        assertEquals(3, grid.adapter!!.itemCount)   // page 2 is empty: the rows stay
        // A refresh reloads page one and keeps the same three rows.
        refresh.autoRefresh(); waitUntil(1500) { false }
        assertEquals(3, grid.adapter!!.itemCount)
        click(row(grid, 0))
        // A grid course opens the player with the course id as classID.
        next(main).let { assertEquals("ALiPlayTKActivity", it.target()); assertEquals("101", it.arg("classID")) }
        click(page.findViewById<View>(R.id.Frag_Tab_Recommend_parsing))
        next(main).let { assertEquals("LearningTKActivity", it.target()); assertEquals("177", it.arg("lb_id")) }
        click(page.findViewById<View>(R.id.Frag_Tab_Recommend_Teacher))
        assertEquals("SeeTeacherTKActivity", next(main).target())
    }

    @Test fun subjectPage_classImagesFilteredListAndLoginGate() {
        val (main, home) = main()
        // Page 1 is the project's first subject, 初级会计实务.
        home.requireView().findViewById<LazyViewPager>(R.id.Frag_Home_Page).currentItem = 1
        val page = home.mFragments[1].requireView()
        val list = page.findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_DataRecy)
        assertTrue(waitUntil { list.adapter!!.itemCount == 3 })
        val banner = page.findViewById<ViewGroup>(R.id.Frag_Tab_Recommend_Banner).getChildAt(0) as ViewPager
        assertTrue(waitUntil { banner.adapter?.count == 2 })                      // the project's banners: courses
        Thread.sleep(600); click(banner.getChildAt(0))
        next(main).let { assertEquals("ALiPlayTKActivity", it.target()); assertEquals("101", it.arg("classID")) }
        val level0 = page.findViewById<View>(R.id.Frag_Tab_Recommend_Level0)
        assertTrue(waitUntil { level0.visibility == View.VISIBLE })
        // Level0 shows and Level1 stays hidden, so the server sends one class package for this
        // subject.
        assertEquals(View.GONE, page.findViewById<View>(R.id.Frag_Tab_Recommend_Level1).visibility)
        click(level0)   // not logged in: the login gate
        assertEquals("LoginTKActivity", next(main).target())
        // After logging in, the same view needs the real pause again before it takes a second
        // click.
        login(); clickAgain(level0)
        next(main).let { assertEquals("ClassToClassTKActivity", it.target()); assertEquals("501", it.arg("id")) }
        page.findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_BK).isChecked = true   // 174
        // The filter is applied on the server, which leaves one course of that type.
        assertTrue(waitUntil { list.adapter!!.itemCount == 1 })
        click(row(list, 0))
        assertEquals("101", next(main).arg("classID"))
        page.findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_CJ).isChecked = true   // 176: none here
        // No course of type 176 makes the list show the NoClass text.
        assertTrue(waitUntil { texts(page).contains(main.getString(R.string.NoClass)) })
        // A project with no class package (中级会计): its subject tab lists its course, with no class images.
        YxsSpUtils.putString("home_choose_project_id", "2")
        val (main2, home2) = main()
        home2.requireView().findViewById<LazyViewPager>(R.id.Frag_Home_Page).currentItem = 1
        val page2 = home2.mFragments[1].requireView()
        assertTrue(waitUntil { rows(page2, R.id.Frag_Tab_Recommend_DataRecy) == 1 })
        assertTrue(shown(main2).contains("中级会计实务精讲班"))
        // The class images row stays hidden when the project has no class package.
        assertEquals(View.GONE, page2.findViewById<View>(R.id.Frag_Tab_Recommend_Level).visibility)
    }

    @Test fun learningList_byTypeWithSubjectChips() {
        // lb_id picks the type of course listed, here 174.
        val act = start(LearningTKActivity::class.java, "lb_id" to "174")
        val list = act.findViewById<RecyclerView>(R.id.Act_Learning_Data)
        assertTrue(waitUntil { list.adapter!!.itemCount == 1 })
        assertTrue(shown(act).contains(act.getString(R.string.home_recommend_learners)))
        val chips = act.findViewById<RecyclerView>(R.id.Act_Learning_SubjectScreening)
        // One chip per subject of the chosen project.
        assertEquals(2, chips.adapter!!.itemCount)
        click(row(list, 0))
        next(act).let { assertEquals("ALiPlayTKActivity", it.target()); assertEquals("101", it.arg("classID")) }
        click(row(chips, 1))   // 经济法基础 has no 174 course: the empty state
        assertTrue(waitUntil { shown(act).contains("暂时没有课程") })
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test fun teachersList_chipsAndOpenDetail() {
        val act = start(SeeTeacherTKActivity::class.java)
        val list = act.findViewById<RecyclerView>(R.id.Act_Learning_Data)
        assertTrue(waitUntil { list.adapter!!.itemCount == 2 })
        assertTrue(shown(act).containsAll(listOf("王敏", "李强")))
        click(row(list, 1))
        next(act).let {
            // Opened from this list, the detail screen gets type "0" and the chosen project's id
            // as lb_id.
            assertEquals("SubjectFamousTeacherDetailsTKActivity", it.target()); assertEquals("0", it.arg("type"))
            assertEquals("1", it.arg("lb_id"))
        }
        // Picking the second subject chip leaves only that subject's teacher.
        click(row(act.findViewById(R.id.Act_Learning_SubjectScreening), 1))
        assertTrue(waitUntil { list.adapter!!.itemCount == 1 })
        assertTrue(shown(act).contains("李强") && !shown(act).contains("王敏"))
    }

    @Test fun teacherDetail_collectLeaveMessageAndLike() {
        val teachers = start(SeeTeacherTKActivity::class.java)
        val list = teachers.findViewById<RecyclerView>(R.id.Act_Learning_Data)
        waitUntil { list.adapter!!.itemCount == 2 }
        click(row(list, 0))
        // The intent is taken before logging in, so the detail screen below starts with the
        // session already stored.
        val intent = next(teachers)
        login()
        val act = Robolectric.buildActivity(SubjectFamousTeacherDetailsTKActivity::class.java, intent).setup().get()
        assertEquals("王敏", act.findViewById<TextView>(R.id.Act_FamousTeacherDetails_Name).text.toString())
        click(act.findViewById<View>(R.id.Act_FamousTeacherDetails_Collect))
        val collectImg = act.findViewById<ImageView>(R.id.Act_FamousTeacherDetails_Collect_Img)
        // The icon changes to the collected drawable once the server confirms.
        assertTrue(waitUntil { shadowOf(collectImg.drawable).createdFromResId == R.mipmap.on_white_collection })
        // Page 2 of the detail holds the leave-message fragment.
        act.findViewById<ViewPager>(R.id.Act_FamousTeacherDetails_Page).currentItem = 2
        val frag = act.supportFragmentManager.fragments.first { it.javaClass.simpleName == "TeacherDetailsLeaveMessageTKFragment" }
        // The never-true condition only waits for the comment list reply.
        waitUntil(1500) { false }
        assertTrue(texts(frag.requireView()).contains(act.getString(R.string.NoComment)))
        click(frag.requireView().findViewById<View>(R.id.Frag_TeacherDetails_Bottom))
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById<View>(R.id.Item_Dialog_Post))
        // An empty message is rejected with Input_Null before anything is posted.
        assertEquals(act.getString(R.string.Input_Null), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.Item_Dialog_Edit).setText("老师讲得很清楚")
        clickAgain(dialog.findViewById<View>(R.id.Item_Dialog_Post))
        val msgs = frag.requireView().findViewById<RecyclerView>(R.id.Frag_TeacherDetails_Comments_Recy)
        assertTrue(waitUntil { msgs.adapter!!.itemCount == 1 })
        assertTrue(texts(frag.requireView()).contains("老师讲得很清楚"))
        click(row(msgs, 0).findViewById<View>(R.id.Item_Play_Comments_Lin))
        // Clicking a comment's like area ends with a success toast from the server's reply.
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" })
        // Going back with a collection made sets result 999 with collect "1" for the teacher list.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(999, shadowOf(act).resultCode)
        assertEquals("1", shadowOf(act).resultIntent.getStringExtra("collect"))
    }

    @Test fun subjectTeacherList_opensDetailOfTypeOne() {
        val act = start(SubjectFamousTeacherTKActivity::class.java, "lb_id" to "1")
        val list = act.findViewById<RecyclerView>(R.id.Act_FamousTeacher_Recy)
        assertTrue(waitUntil { list.adapter!!.itemCount == 2 })
        click(row(list, 1))
        val intent = next(act)
        // Opened from a subject's teacher list, the detail gets type "1" instead of "0".
        assertEquals("1", intent.arg("type"))
        val detail = Robolectric.buildActivity(SubjectFamousTeacherDetailsTKActivity::class.java, intent).setup().get()
        assertEquals("李强", detail.findViewById<TextView>(R.id.Act_FamousTeacherDetails_Name).text.toString())
    }

    @Test fun classPackage_introCoursesPhoneAndBuy() {
        login()
        val act = start(ClassToClassTKActivity::class.java, "id" to "501")
        val title = act.findViewById<TextView>(R.id.Act_Class_Title)
        // The title appears once the package reply for id 501 arrives.
        assertTrue(waitUntil { title.text.toString() == "初级会计全科班" })
        val course = act.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ClassDirectionTKFragment" }.requireView()
        assertTrue(waitUntil { rows(course, R.id.Frag_ClassDirection_Recy) >= 1 })
        assertTrue(texts(act.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ClassIntroductionTKFragment" }.requireView()).any { it.isNotEmpty() })
        click(act.findViewById<View>(R.id.Act_Class_Service))
        // The service button starts a dial intent whose data holds the service number.
        assertTrue(next(act).data.toString().contains("4001234567"))
        click(act.findViewById<View>(R.id.Act_Class_Buy))
        // Time for the purchase sheet to open before mDialog is read.
        waitUntil(500) { false }
        val sheet = act.mDialog.requireView()
        click(sheet.findViewById<View>(R.id.Dialog_ClassPay_Ok))   // nothing chosen
        assertEquals(act.getString(R.string.Choose_Null), ShadowToast.getTextOfLatestToast())
        val majors = sheet.findViewById<RecyclerView>(R.id.Dialog_ClassPay_Recy)
        // Two majors are offered in the sheet for this package.
        assertEquals(2, majors.adapter!!.itemCount)
        click(row(majors, 0)); click(row(majors, 1))
        // The same OK button was clicked just before, so it needs the real pause.
        clickAgain(sheet.findViewById<View>(R.id.Dialog_ClassPay_Ok))
        assertTrue(waitUntil { shadowOf(act).peekNextStartedActivity() != null })
        val order = next(act)
        // Confirming asks the server for an order and opens order confirmation with its id.
        assertEquals("OrderConfirmTKActivity", order.target()); assertTrue((order.arg("order_id") as String).isNotEmpty())
        shadowOf(act).receiveResult(order, 7, Intent())   // paid: both majors now show as bought
        // Every major listed in the sheet now shows as bought.
        assertTrue((majors.adapter as ClassPayTKAdapter).l.all { it.is_buy == "1" })
    }
}

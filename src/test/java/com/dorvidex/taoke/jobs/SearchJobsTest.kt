/*
 * Robolectric tests cover the search screens, from main's search button or a directly opened
 * screen through to the result lists. The search helper types into Act_Search and fires the
 * keyboard's search action. The next helper pops the last started intent, checks its target class,
 * and builds that screen from the same intent, so each test walks the app's own path screen by
 * screen. The history each screen saves is read straight from SearchRecordTKUtils under that
 * screen's tag, newest first. Lists inside RecyclerViews are forced through measure and layout so
 * their rows exist in the test.
 */
package com.dorvidex.taoke.jobs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorvidex.taoke.R
import com.dorvidex.taoke.sql.SearchRecordTKUtils
import com.dorvidex.taoke.support.TestBackend
import com.dorvidex.taoke.support.waitUntil
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.search.FaceTeachSearchTKActivity
import com.dorvidex.taoke.ui.act.search.LiveSearchTKActivity
import com.dorvidex.taoke.ui.act.search.QuestionSearchTKActivity
import com.dorvidex.taoke.ui.act.search.RecommendSearchTKActivity
import com.dorvidex.taoke.ui.act.search.SubjectSearchTKActivity
import com.dorvidex.taoke.ui.act.search.result.FaceTeachSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.LiveSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.QuestionSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.RecommendSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.SubjectSearchResultTKActivity
import com.example.baseutils.view.CustomViewPager
import com.example.baseutils.utils.YxsSpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    /**
     * The backend must be running before any screen built by these tests sends its requests.
     */
    @Before fun setUp() { TestBackend.start() }

    /**
     * Reads the stored history for one tag directly from the local store, bypassing the screen.
     */
    private fun records(tag: String) =
        SearchRecordTKUtils.getInstance(RuntimeEnvironment.getApplication()).queryRecord(tag).map { it.record }

    private fun search(activity: Activity, text: String) {
        val box = activity.findViewById<EditText>(R.id.Act_Search)
        box.setText(text)
        // onEditorAction with IME_ACTION_SEARCH triggers the box's editor listener just as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Starts the screen the last one asked for, and checks it is [expected]. */
    private fun <T : Activity> next(from: Activity, expected: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // The intent's target class must match before the screen is built from it, so a wrong
        // route fails here and not later.
        assertEquals(expected.name, intent.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }

    /**
     * Extras are nested under "bean_name" as strings only, the shape the search screens read.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(cls, android.content.Intent(RuntimeEnvironment.getApplication(), cls)
            .putExtra("bean_name", Bundle().apply { extras.forEach { putString(it.first, it.second) } })).setup().get()

    /** Main's search button on the given tab. */
    private fun mainSearch(page: Int): MainTKActivity {
        val main = Robolectric.buildActivity(MainTKActivity::class.java).setup().get()
        // The current page decides which search screen the button opens: in these tests, 0 opens
        // course search, 1 live search and 2 question search.
        main.findViewById<CustomViewPager>(R.id.Act_Main_Page).currentItem = page
        main.findViewById<View>(R.id.Act_Main_Search).performClick()
        return main
    }

    private fun RecyclerView.row(i: Int): View {
        // Robolectric does no layout by itself, so the list is measured and laid out at 1080x4000
        // to bind its rows; !! throws if row i is still not bound.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * A missing view or adapter counts as 0 rows, so waitUntil can poll before the list exists.
     */
    private fun count(v: RecyclerView?) = v?.adapter?.itemCount ?: 0

    /**
     * The first fragment of the activity is taken as the page that holds the result list.
     */
    private fun fragmentList(activity: FragmentActivity, id: Int): RecyclerView? =
        activity.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById(id)

    /**
     * The empty layout is found by its tag and stays null until the screen has shown it.
     */
    private fun emptyText(activity: Activity) =
        activity.window.decorView.findViewWithTag<TextView>("baseutils_empty_layout")?.text?.toString()

    @Test fun courseSearchFromHomeShowsTabsAndCourses() {
        YxsSpUtils.putString("home_choose_project_id", "1")
        val search = next(mainSearch(0), SubjectSearchTKActivity::class.java)
        // The five pages are the 推荐 page plus the four course types.
        assertTrue(waitUntil { search.findViewById<ViewPager>(R.id.Act_Search_Page).adapter?.count == 5 }) // 推荐 + 4 types
        search(search, "会计")
        // The first search is stored under history tag "1".
        assertEquals(listOf("会计"), records("1"))
        val result = next(search, SubjectSearchResultTKActivity::class.java)
        val page = result.findViewById<ViewPager>(R.id.Act_SearchResult_Page)
        assertTrue(waitUntil { page.adapter?.count == 5 })  // 全部 + 4 types
        assertTrue(waitUntil { count(fragmentList(result, R.id.Refresh_List_Recy)) >= 2 })
        fragmentList(result, R.id.Refresh_List_Recy)!!.row(0).performClick()
        // Tapping the first result row passes the course name "data" to the next screen.
        assertEquals("data", shadowOf(result).nextStartedActivity.getBundleExtra("bean_name")!!.getString("name"))
        // the hot words of the project under a type tab; a tapped word is searched under that tab
        search.findViewById<ViewPager>(R.id.Act_Search_Page).currentItem = 2    // 串讲班
        // These are the hot words shown under the type tab at index 2.
        assertEquals(listOf("会计要素", "资产", "经济法"), tabWords(search.mFragments[2]))
        tapWord(search.mFragments[2], 2)
        // A word tapped under a type tab is searched with the tab's name in front, so 经济法 becomes
        // 串讲班经济法.
        assertEquals("串讲班经济法", next(search, SubjectSearchResultTKActivity::class.java).intent.getBundleExtra("bean_name")!!.getString("text"))
        // The newest search comes first in the stored history.
        assertEquals(listOf("串讲班经济法", "会计"), records("1"))               // the history keeps what was searched
    }

    private fun tabWords(tab: Fragment): List<String> {
        val words = tab.requireView().findViewById<RecyclerView>(R.id.Recycler_List_Recy)
        assertTrue(waitUntil { count(words) > 0 })
        return (0 until count(words)).map { (words.row(it) as TextView).text.toString() }
    }

    private fun tapWord(tab: Fragment, i: Int) {
        Thread.sleep(550)   // the row's listener drops a click within 500 ms of the last one
        tab.requireView().findViewById<RecyclerView>(R.id.Recycler_List_Recy).row(i).performClick()
    }

    @Test fun nothingFoundShowsTheEmptyView() {
        val result = open(SubjectSearchResultTKActivity::class.java, "lb" to "1", "text" to "没有这门课")
        assertTrue(waitUntil { emptyText(result) != null })
        assertEquals(result.getString(R.string.NoSearch), emptyText(result))
        // The fcru_All_Layout view is hidden when nothing is found.
        assertEquals(View.GONE, result.findViewById<View>(R.id.fcru_All_Layout).visibility)
    }

    @Test fun historyEmptySearchHintEightPerTagTapAndClear() {
        // an empty box with no hint does nothing; with a hint it searches the hint
        var search = open(SubjectSearchTKActivity::class.java, "lb" to "2", "text" to "")
        search(search, "")
        // An empty box with an empty hint starts no screen and saves nothing.
        assertNull(shadowOf(search).nextStartedActivity)
        search = open(SubjectSearchTKActivity::class.java, "lb" to "2", "text" to "合并报表")
        search(search, "")
        // An empty box searches the hint that was passed in as "text".
        assertEquals("合并报表", shadowOf(search).nextStartedActivity.getBundleExtra("bean_name")!!.getString("text"))
        open(SubjectSearchTKActivity::class.java, "lb" to "3", "text" to "")
            .also { search(it, "工程") }
        // Together with 合并报表 this stores nine words under tag 2, so the oldest, 合并报表, is dropped
        // and eight remain.
        for (i in 1..8) search(search, "词$i")
        assertEquals((8 downTo 1).map { "词$it" }, records("2"))      // at most 8, newest first
        assertEquals(listOf("工程"), records("3"))                      // other tags untouched
        // the screen shows the stored history; tapping a word searches it again, its x deletes it
        search = open(SubjectSearchTKActivity::class.java, "lb" to "2", "text" to "")
        val history = search.findViewById<RecyclerView>(R.id.Act_Search_History)
        // The reopened screen lists all eight stored words.
        assertEquals(8, count(history))
        history.row(0).findViewById<View>(R.id.Item_History_Text).performClick()
        // Row 0 is the newest word, 词8, and tapping its text searches it again.
        assertEquals("词8", shadowOf(search).nextStartedActivity.getBundleExtra("bean_name")!!.getString("text"))
        history.row(0).findViewById<View>(R.id.Item_History_Delete).performClick()
        assertEquals((7 downTo 1).map { "词$it" }, records("2"))
        // Clearing the history empties tag 2 and hides the history block.
        search.findViewById<View>(R.id.Act_Search_DeleteRecord).performClick()
        assertEquals(emptyList<String>(), records("2"))
        assertEquals(View.GONE, search.findViewById<View>(R.id.Act_Search_LinRecord).visibility)
    }

    @Test fun liveSearchListsLivesThatOpenAsOnTheLiveTab() {
        YxsSpUtils.putString("home_choose_project_id", "1")
        val main = mainSearch(1)
        // The login uses main as its context, and it happens before the live search screen is
        // built from main's intent.
        TestBackend.login(main)
        val search = next(main, LiveSearchTKActivity::class.java)
        // Three hot tags of project 1 must be loaded before the search runs.
        assertTrue(waitUntil { count(search.findViewById(R.id.Act_LiveSearch_Recy)) == 3 })  // hot tags of project 1
        search(search, "初级实务")
        assertEquals(listOf("初级实务"), records("liveRecord"))
        val result = next(search, LiveSearchResultTKActivity::class.java)
        assertTrue(waitUntil { count(fragmentList(result, R.id.RecyclerView)) == 2 })
        fragmentList(result, R.id.RecyclerView)!!.row(0).performClick()
        val opened = shadowOf(result).nextStartedActivity
        // Only the target's class name is checked, for "Live" or "Play"; the exact screen is not
        // pinned down.
        assertTrue(opened.component!!.className, opened.component!!.className.contains("Live") || opened.component!!.className.contains("Play"))
    }

    @Test fun questionSearchListsPapersThatOpenTheirStart() {
        YxsSpUtils.putString("home_choose_project_id", "1")
        val main = mainSearch(2)
        TestBackend.login(main)
        val search = next(main, QuestionSearchTKActivity::class.java)
        // The question search screen uses the same Act_LiveSearch_Recy id for its hot tags.
        assertTrue(waitUntil { count(search.findViewById(R.id.Act_LiveSearch_Recy)) == 3 })
        search(search, "初级会计")
        assertEquals(listOf("初级会计"), records("QuestionRecord"))
        val result = next(search, QuestionSearchResultTKActivity::class.java)
        assertTrue(waitUntil { count(fragmentList(result, R.id.RecyclerView)) >= 1 })
        fragmentList(result, R.id.RecyclerView)!!.row(0).performClick()
        // The first paper row opens with shijuan_id 401.
        assertEquals("401", shadowOf(result).nextStartedActivity.getBundleExtra("bean_name")!!.getString("shijuan_id"))
    }

    @Test fun recommendAndFaceSearchShowTheirResults() {
        val recommend = open(RecommendSearchTKActivity::class.java, "text" to "资产")
        assertTrue(waitUntil { (recommend.findViewById<ViewPager>(R.id.Act_Search_Page).adapter?.count ?: 0) > 1 })
        // The box is empty, so the hint 资产 is searched and saved under recommend_record.
        search(recommend, "")                                   // empty box: the hint is searched
        assertEquals(listOf("资产"), records("recommend_record"))
        val all = next(recommend, RecommendSearchResultTKActivity::class.java)
        assertTrue(waitUntil { count(all.findViewById(R.id.Act_RecommendResult_Live)) == 1 })
        // on this screen the 推荐 tab holds every project's hot words; a tapped word is searched as it is
        val recommendTab = recommend.supportFragmentManager.fragments.first()
        // This 推荐 tab lists the hot words of every project together.
        assertEquals(listOf("会计要素", "资产", "经济法", "长期股权投资", "合并报表", "资金时间价值"), tabWords(recommendTab))
        // Unlike a type tab, the word tapped here is searched without any prefix.
        tapWord(recommendTab, 3)
        assertEquals("长期股权投资", next(recommend, RecommendSearchResultTKActivity::class.java).intent.getBundleExtra("bean_name")!!.getString("text"))
        val face = open(FaceTeachSearchTKActivity::class.java, "text" to "")
        search(face, "面授")
        // Face-to-face searches are saved under their own tag, faceRecord.
        assertEquals(listOf("面授"), records("faceRecord"))
        val faces = next(face, FaceTeachSearchResultTKActivity::class.java)
        assertTrue(waitUntil { count(faces.findViewById(R.id.Act_SearchList_Recy)) == 2 })
    }
}

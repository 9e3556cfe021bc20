/*
 * Shows a question-bank screen with a banner, a ranking row and flipper, subject chips, paper-type
 * filters and a sort toggle over a paged list of papers, all scoped to the project id stored under
 * home_choose_project_id. loadData runs when that project changes and resets filters. Then
 * questRankData, questSubject and requestData each post a request and fill their adapter in the
 * callback. Filter and sort listeners set page to 1 and call requestData, which reads its defaults
 * from the last-chosen fields, so those fields hold the shared filter state. While the page is
 * scrolled past the main filter group, duplicate filter and sort views appear, and each listener
 * mirrors its change onto the other copy.
 */
package com.dorvidex.taoke.ui.frag

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionListTKBean
import com.dorvidex.taoke.Bean.QuestionRankTKBean
import com.dorvidex.taoke.Bean.QuestionSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.QuestionClassTypeTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionRankTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.defaultConfig
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.setList
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.GetDataTKUtils

import kotlinx.android.synthetic.main.frag_question_bank.*

@ContentView(R.layout.frag_question_bank)
class QuestionBankTKFragment : LazyLoadFragment() {

    // Screen y that the main filter group must reach before the sticky copies show. It is read
    // from the height argument in lazyInitView.
    private var mHeight: Int = 0

    // Next page number to ask for. Value 1 makes requestData clear the list and start a new
    // generation, and it only advances after a non-empty response.
    private var page = 1
    // Bumped each time a fresh list query starts; responses from older queries are ignored.
    private var listGeneration = 0
    // The two radio groups mirror each other; this flag skips the request fired by the mirrored check
    var isCheckChange = false
    // Paper-type label sent as sj_lx. It is empty for the All button or an unmatched id.
    var lastRadioChoose = ""
    // Subject id sent as kmlb. Empty means no subject is picked, and loadData resets it to empty
    // on a project change.
    var lastRecyChoose = ""
    // Project id the screen last loaded for. The initial -1 lets the first loadData pass its
    // change check, unless the stored id is also -1.
    var lastChooseSubject = "-1"

    companion object {
        /**
         * Stores the height in the arguments under the key that lazyInitView reads back with
         * getArgumentsInt.
         */
        fun newInstance(height: Int): QuestionBankTKFragment {
            val fragment = QuestionBankTKFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    // When true, the request sends px=1 and the icons show descending order. When false, it sends
    // px=0 and the icons show ascending order.
    var sortBoolean = true

    private val mRankAdapter by lazy {
        QuestionRankTKAdapter(mActivity, arrayListOf())
    }
    // One adapter serves both subject rows, the in-page one and the sticky copy, so they always
    // list the same items.
    private val mClassTypeAdapter by lazy {
        QuestionClassTypeTKAdapter(mActivity, arrayListOf())
    }
    private val mAdapter by lazy {
        QuestionTKAdapter(mActivity, arrayListOf())
    }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        mHeight = getArgumentsInt("height")
        Frag_Question_ClassTypeRecy.horizontalManager()
        Frag_Question_ClassTypeRecy.adapter = mClassTypeAdapter
        Frag_Question_ClassTypeRecy_1.horizontalManager()
        Frag_Question_ClassTypeRecy_1.adapter = mClassTypeAdapter
        Frag_Question_Rank_Rv.horizontalManager()
        Frag_Question_Rank_Rv.adapter = mRankAdapter
        Frag_Question_Rv.verticalManager()
        Frag_Question_Rv.adapter = mAdapter
        // Shifts every ranking item except the first 6dp to the left, so neighbouring items
        // overlap.
        Frag_Question_Rank_Rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = -UIUtils.dip2px(mActivity, 6)
                }
            }
        })

        // Posted so the heights are read after layout. The spacer takes the height of
        // Frag_Question_Gen minus those of Frag_Question_Group and Frag_Question_Lin.
        Frag_Question_View.post {
            val layoutParams = Frag_Question_View.layoutParams
            layoutParams.height = Frag_Question_Gen.height-Frag_Question_Group.height-Frag_Question_Lin.height
            Frag_Question_View.layoutParams = layoutParams
        }
    }

    override fun initListener() {
        Frag_Question_Sort.setOnDoubleClickListener {
            // The flag is toggled first, so the icon, this request and later requests all use the
            // new order.
            sortBoolean = !sortBoolean
            if (sortBoolean){
                Frag_Question_Sort_Img.setImageResource(R.mipmap.descending_order)
                Frag_Question_Sort_Img_1.setImageResource(R.mipmap.descending_order)
            }else{
                Frag_Question_Sort_Img.setImageResource(R.mipmap.ascending)
                Frag_Question_Sort_Img_1.setImageResource(R.mipmap.ascending)
            }
            page = 1
            requestData(sort = if (sortBoolean) "1" else "0")
        }
        // The sticky sort control forwards to the main one through performClick, so both share the
        // toggle and the request.
        Frag_Question_Sort_1.setOnDoubleClickListener{
            Frag_Question_Sort.performClick()
        }
        // The bean is ignored. Any ranking item, like the card below, opens the same ranking
        // screen.
        mRankAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<QuestionRankTKBean.ListBean> {
            override fun click(bean: QuestionRankTKBean.ListBean, position: Int) {
                YxsTKDisplay.toTodayRankActivity(mActivity)
            }
        })
        Frag_Question_Card.setOnDoubleClickListener {
            YxsTKDisplay.toTodayRankActivity(mActivity)
        }
        mClassTypeAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<QuestionSubjectTKBean.ListBean> {
            override fun click(bean: QuestionSubjectTKBean.ListBean, position: Int) {
                // Scrolls the subject row back by its current scroll offset, to its start.
                val distance =
                    getScrollXDistance(Frag_Question_ClassTypeRecy.layoutManager as LinearLayoutManager)
                Frag_Question_ClassTypeRecy.smoothScrollBy(-distance, 0)
                // The subject is stored before requestData, so later type, sort and load-more
                // requests keep it as a default.
                lastRecyChoose = bean.id
                page = 1
                requestData(recy = lastRecyChoose)
            }
        })

        // Compares the main filter group's screen y to mHeight. At y < mHeight + 1 the sticky
        // copies appear and the scroll view gets setNeedScroll(false); otherwise they hide and it
        // gets true. Example: with mHeight 200, a group at y 150 shows the copies and one at 260
        // hides them.
        Frag_Question_Nested.setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(
                scrollView: JudgeNestedScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                val location = IntArray(2)
                Frag_Question_Group.getLocationOnScreen(location)
                if (location[1]<mHeight+1){
                    Frag_Question_Group_1.visi()
                    Frag_Question_Lin_1.visi()
                    scrollView.setNeedScroll(false)
                }else{
                    Frag_Question_Group_1.gone()
                    Frag_Question_Lin_1.gone()
                    scrollView.setNeedScroll(true)
                }
            }
        })

        Frag_Question_Group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.Frag_Question_Rad_All -> {
                        // Checking the mirror button runs the other group's listener at once,
                        // nested inside this call, when that button was not already checked.
                        Frag_Question_Rad_All_1.isChecked = true
                        lastRadioChoose = ""
                    }
                    R.id.Frag_Question_Rad_Practis -> {
                        Frag_Question_Rad_Practis_1.isChecked = true
                        lastRadioChoose = "智能练习"
                    }
                    R.id.Frag_Question_Rad_Day -> {
                        Frag_Question_Rad_Day_1.isChecked = true
                        lastRadioChoose = "每日一练"
                    }
                    R.id.Frag_Question_Rad_Test -> {
                        Frag_Question_Rad_Test_1.isChecked = true
                        lastRadioChoose = "模拟试卷"
                    }
                    R.id.Frag_Question_Rad_Real -> {
                        Frag_Question_Rad_Real_1.isChecked = true
                        lastRadioChoose = "历年真题"
                    }
                    R.id.Frag_Question_Rad_Stage -> {
                        Frag_Question_Rad_Stage_1.isChecked = true
                        lastRadioChoose = "阶段测试"
                    }
                    else -> lastRadioChoose = ""
                }
                // In the nested call the flag is false, so that call sends the request and sets
                // the flag. This outer call then sees true and only clears it, so one user tap
                // yields one request.
                if (!isCheckChange) {
                    page = 1
                    requestData(radio = lastRadioChoose)
                    isCheckChange = true
                } else {
                    isCheckChange = false
                }
            }
        })
        // Same handling as the first group, with the roles of the two copies swapped.
        Frag_Question_Group_1.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.Frag_Question_Rad_All_1 -> {
                        Frag_Question_Rad_All.isChecked = true
                        lastRadioChoose = ""
                    }
                    R.id.Frag_Question_Rad_Practis_1 -> {
                        Frag_Question_Rad_Practis.isChecked = true
                        lastRadioChoose = "智能练习"
                    }
                    R.id.Frag_Question_Rad_Day_1 -> {
                        Frag_Question_Rad_Day.isChecked = true
                        lastRadioChoose = "每日一练"
                    }
                    R.id.Frag_Question_Rad_Test_1 -> {
                        Frag_Question_Rad_Test.isChecked = true
                        lastRadioChoose = "模拟试卷"
                    }
                    R.id.Frag_Question_Rad_Real_1 -> {
                        Frag_Question_Rad_Real.isChecked = true
                        lastRadioChoose = "历年真题"
                    }
                    R.id.Frag_Question_Rad_Stage_1 -> {
                        Frag_Question_Rad_Stage.isChecked = true
                        lastRadioChoose = "阶段测试"
                    }
                    else -> lastRadioChoose = ""
                }
                if (!isCheckChange) {
                    page = 1
                    requestData(radio = lastRadioChoose)
                    isCheckChange = true
                } else {
                    isCheckChange = false
                }
            }
        })
        // Opens the question start screen, passing the paper id under shijuan_id.
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionListTKBean.ListBean> {
            override fun click(bean: QuestionListTKBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("shijuan_id", bean.id)
                YxsTKDisplay.toQuestionStart(mActivity, bundle)
            }
        })
        // Requests the current page with the stored filters, since page already points past the
        // last loaded page. The indicator is also ended here with 2000, whatever the response.
        Frag_Question_Refresh.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        // Reloads the banner, then clears the flipper before questRankData runs, because that
        // method only appends views. Subjects stay as they are, because questSubject only fills an
        // empty row.
        Frag_Question_Refresh.setOnRefreshListener {
            GetDataTKUtils.requestQuestionBannerData(YxsSpUtils.getString("home_choose_project_id")) {
                Frag_Question_Banner.setList(it)
            }
            Frag_Question_VF.removeAllViews()
            questRankData()
            questSubject()
            page = 1
            requestData()
            it.finishRefresh(1500)
        }
    }

    // Estimates how far the row is scrolled: the items before the first visible one times its
    // width, plus the part of it that is off-screen. Example: position 3, width 100 and left -40
    // give 340. This assumes equal item widths and needs a visible child, since the !! throws
    // otherwise.
    fun getScrollXDistance(linearLayoutManager: LinearLayoutManager): Int {
        val position = linearLayoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = linearLayoutManager.findViewByPosition(position)
        val itemWidth = firstVisiableChildView!!.width
        return position * itemWidth - firstVisiableChildView.left
    }

    // Lazy-load hook. loadData itself skips the work unless the project changed.
    override fun canLoadData() {
        loadData()
    }

    // Code 100 counts as success. A non-empty list fills the ranking row and appends one flipper
    // view per entry. An empty list or any other code empties the row but leaves existing flipper
    // views in place.
    fun questRankData() {
        val yxsMap = defaultHashMap()
        yxsMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id", "")
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_JRPH, yxsMap, Utils.md5(yxsMap), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "请求的今日排行：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        val bean = YxsUtils.gsonUtils(body, QuestionRankTKBean::class.java) as QuestionRankTKBean
                        if (bean.list.isNotEmpty()) {
                            mRankAdapter.updateList(bean.list)
                            bean.list.forEachIndexed { index, listBean ->
                                val flipperView = LayoutInflater.from(mActivity).inflate(
                                    R.layout.layout_flipper_rank,
                                    null, false
                                )
                                val desc = flipperView.findViewById<TextView>(R.id.Flipper_Question_Desc)
                                // Only the first three entries get an ordinal. From the fourth
                                // entry on, the message carries an empty ordinal.
                                val position = when (index) {
                                    0 -> "一"
                                    1 -> "二"
                                    2 -> "三"
                                    else -> ""
                                }
                                desc.text="恭喜${listBean.user_name}夺取第${position}名"
                                GlideUtils.loadCircle(context, listBean.user_pic, flipperView.findViewById(R.id.Flipper_Question_Avatar))
                                Frag_Question_VF.addView(flipperView)
                            }
                        } else {
                            mRankAdapter.removeAll()
                        }
                    } else {
                        mRankAdapter.removeAll()
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    // Fills the subject adapter only while it is empty, so a later response never replaces
    // existing subjects. loadData empties the adapter first on a project change.
    fun questSubject() {
        val yxsMap = defaultHashMap()
        yxsMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id", "")
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_KMLB, yxsMap, Utils.md5(yxsMap), object : MyStringCallBack() {
                override fun success(body: String) {
                    if (YxsUtils.getCode(body) == 100) {
                        val bean = YxsUtils.gsonUtils(body, QuestionSubjectTKBean::class.java) as QuestionSubjectTKBean
                        if (bean.list.isNotEmpty()) {
                            if (mClassTypeAdapter.l.isNullOrEmpty()) {
                                mClassTypeAdapter.updateList(bean.list)
                            }
                        }
                    } else {
                        // The error branch also ends a pending load-more as failed.
                        if (Frag_Question_Refresh.isLoading()) {
                            Frag_Question_Refresh.finishLoadMore(false)
                        }
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    // Defaults are read from the fields at each call, so omitted arguments keep the current type,
    // subject and sort.
    private fun requestData(
        radio: String = lastRadioChoose,
        recy: String = lastRecyChoose,
        sort: String = if (sortBoolean) "1" else "0"
    ) {
        // A first-page request clears the list and bumps the generation that the callback checks.
        if (page == 1) {
            mAdapter.removeAll()
            listGeneration++
        }
        val generation = listGeneration
        val yxsMap = defaultHashMap().apply {
            this["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
            this["sj_lx"] = radio
            this["kmlb"] = recy
            this["px"] = sort
            this["page"] = page.toString()
        }
        KLog.e("yxs","题库页底部搜索使用数据：$yxsMap")
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_LIST, yxsMap, Utils.md5(yxsMap), object : MyStringCallBack() {
                override fun success(body: String) {
                    // Drops the response if a newer first-page request started meanwhile. Example:
                    // a type change moves the generation from 3 to 4, so the reply captured with 3
                    // is ignored.
                    if (generation != listGeneration) return
                    if (YxsUtils.getCode(body) == 100) {
                        Utils.visibleLayout(
                            mActivity,Frag_Question_Data, intArrayOf(R.id.My_NoData_Layout)
                        )
                        val bean = YxsUtils.gsonUtils(body, QuestionListTKBean::class.java) as QuestionListTKBean
                        KLog.e("yxs","题库页底部搜索结果返回：$body")
                        if (bean.list.isNotEmpty()){
                            // page advances only on a non-empty page, so an empty reply leaves it
                            // unchanged for the next load-more.
                            page++
                            mAdapter.addAll(bean.list)
                        }
                        // This is checked after the increment. If page is still 1 here, the first
                        // page came back empty, and the no-question placeholder shows. An empty
                        // later page shows no placeholder.
                        if (page==1&&bean.list.isEmpty()){
                            Utils.goneLayout(
                                mActivity,Frag_Question_Data, intArrayOf(R.id.My_NoData_Layout), UIUtils.getString(R.string.NoQuestion),
                                R.mipmap.no_live_history
                            )
                        }
                        // Ends load-more as successful only if it was in progress.
                        if (Frag_Question_Refresh.isLoading()) {
                            Frag_Question_Refresh.finishLoadMore(true)
                        }
                    } else {
                        if (Frag_Question_Refresh.isLoading()) {
                            Frag_Question_Refresh.finishLoadMore(false)
                        }
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 with result code 9 triggers a reload. Even then, loadData skips the
        // work unless the stored project id changed.
        if (requestCode == 2 && resultCode == 9) {
            loadData()
        }
    }

    // Runs only when the stored project id differs from lastChooseSubject. It resets the subject,
    // sort flag and page, empties all three adapters and the flipper, then reloads the banner,
    // ranking, subjects and list. The new id is recorded after the requests are sent.
    private fun loadData() {
        if (lastChooseSubject != YxsSpUtils.getString("home_choose_project_id")) {
            GetDataTKUtils.requestQuestionBannerData(YxsSpUtils.getString("home_choose_project_id")) {
                Frag_Question_Banner.defaultConfig(it) {}
            }
            lastRecyChoose = ""
            sortBoolean = true
            page = 1
            mAdapter.removeAll()
            mClassTypeAdapter.removeAll()
            mRankAdapter.removeAll()
            Frag_Question_VF.removeAllViews()
            questRankData()
            questSubject()
            requestData()
            lastChooseSubject = YxsSpUtils.getString("home_choose_project_id")
        }
    }
}

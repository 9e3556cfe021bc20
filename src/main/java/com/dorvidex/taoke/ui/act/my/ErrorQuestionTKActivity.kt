/*
 * Shows the user's wrong-question book: a project picker popup in the title bar, a horizontal
 * strip of subjects for the chosen project, and a paged vertical list of questions that can be
 * opened or deleted. Every project or subject change resets the page to 1, clears the question
 * list and goes through requestData. requestData stores the project and subject it used, so
 * load-more repeats the same filter. The first reply that carries projects fills the popup and the
 * project-to-subjects map, and addSubject then makes the first project the title. A generation
 * counter keeps replies to superseded requests from touching the list.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.zhy.autolayout.AutoRelativeLayout
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.ErrorQuestionTKBean
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.MyQuestionCollectTKBean
import com.dorvidex.taoke.adapter.TextPopupTKAdapter
import com.dorvidex.taoke.adapter.home.HomeClassTypeTKAdapter
import com.dorvidex.taoke.adapter.my.MyQuestionCollectTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.view.RecyclerTKPopupWindow

@ContentView(R.layout.act_error_question)
class ErrorQuestionTKActivity : BaseCoreActivity() {

    /**
     * Subject strip adapter; it is refilled from subjectArray whenever the chosen project changes.
     */
    private val mClassTypeAdapter by lazy {
        HomeClassTypeTKAdapter(mActivity, mutableListOf())
    }

    internal val mAdapter by lazy {
        MyQuestionCollectTKAdapter(mActivity, mutableListOf(), true)
    }

    /**
     * Tracks whether the popup is treated as open, so the title-bar arrow icon can match it; the
     * dismiss listener resets it to false.
     */
    var isOpenChoose = false

    val mChoosePopup by lazy {
        RecyclerTKPopupWindow(mActivity, findViewById<AutoRelativeLayout>(R.id.yxstitle_Gen))
    }

    val popupAdapter by lazy {
        TextPopupTKAdapter(mActivity, mutableListOf())
    }

    /**
     * Maps each project name to its subjects. It is built once from the first reply, and the popup
     * click reads it with !!, so a name missing here throws.
     */
    var subjectArray = HashMap<String, List<ErrorQuestionTKBean.XmlbBean.KmlbBean>>()

    /**
     * Next page to request: 1 after any filter change, and incremented only when a reply brings a
     * non-empty list.
     */
    private var page = 1

    /**
     * Each request takes the incremented value, and only the reply whose value still equals it may
     * change the list. E.g. a load-more takes 1 and a subject tap takes 2; the late reply for 1 is
     * ignored.
     */
    private var requestGen = 0

    /**
     * Seeded from the chosen project's name until the first response replaces it with the first
     * project name.
     */
    var lb_title: String = YxsSpUtils.getString("home_choose_project_name")

    /**
     * Defaults for requestData. initData replaces "-1" with empty strings before any request goes
     * out.
     */
    var lastChooseProject = "-1"
    var lastChooseSubject = "-1"

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Wrong))

        findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy).horizontalManager()
        findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy).adapter = mClassTypeAdapter

        findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter

        // While the content is shorter than the screen, load-more is not triggered.
        findViewById<SmartRefreshLayout>(R.id.Refresh).setEnableLoadMoreWhenContentNotFull(false)

        mChoosePopup.getRecyclerView().verticalManager()
        mChoosePopup.getRecyclerView().adapter = popupAdapter

        // Each tap swaps the arrow between the down and back icons and flips isOpenChoose;
        // dismissing the popup restores both.
        FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.course_down) {
            if (isOpenChoose) {
                it?.setImageResource(R.mipmap.course_down)
            } else {
                it?.setImageResource(R.mipmap.course_back)
            }
            mChoosePopup.show()
            isOpenChoose = !isOpenChoose
        }
    }

    override fun initData() {
        // Empty project and subject ids for the first request; its reply also supplies the project
        // list.
        requestData("", "")
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            requestData()
            // Ends the load-more animation after 1.5 seconds, whenever the reply arrives.
            it.finishLoadMore(1500)
        }

        mChoosePopup.setOnDismissListener {
            isOpenChoose = false
            findViewById<ImageView>(R.id.yxstitle_TvRight_img).setImageResource(R.mipmap.course_down)
        }
        popupAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                // Picking the project already shown only calls show and reloads nothing.
                if (lb_title == bean.string)
                    mChoosePopup.show()
                else {
                    page = 1
                    lb_title = bean.string
                    FunctionTKUtils.setTitle(mActivity, lb_title)

                    // Clears both lists, loads the new project's subjects, then requests page 1
                    // with an empty subject id.
                    mAdapter.removeAll()
                    mClassTypeAdapter.removeAll()
                    mClassTypeAdapter.errorQuestion(subjectArray[lb_title]!!)
                    requestData(bean.integer.toString(), "")

                    mChoosePopup.show()
                }
            }
        })

        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.KmzyListBean> {
            override fun click(bean: HomeSubjectTKBean.KmzyListBean, position: Int) {
                page = 1
                mAdapter.removeAll()
                // Only the subject is passed; the project defaults to lastChooseProject, so the
                // filter stays inside the current project.
                requestData(kmLb = bean.id)
            }
        })

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<MyQuestionCollectTKBean.ListBean> {
            override fun click(bean: MyQuestionCollectTKBean.ListBean, position: Int) {
                //ToProblemResolution
                KLog.e("yxs", "试题ID：" + bean.st_id)
                // The resolution screen gets the type "error" and the question id.
                val bundle = Bundle().apply {
                    putString("type", "error")
                    putString("stID", bean.st_id)
                }
                YxsTKDisplay.toProblemResolution(mActivity, bundle)
            }

            override fun other(bean: MyQuestionCollectTKBean.ListBean, position: Int) {
                // Deletion is by id, and the row is removed only after the server confirms it.
                delete(bean.id, position)
            }
        })
    }

    /**
     * Defaults are read from the fields at each call and stored back before sending, so a later
     * load-more repeats the same filter.
     */
    private fun requestData(xmLb: String = lastChooseProject, kmLb: String = lastChooseSubject) {
        val map = defaultHashMap().apply {
            put("xmlb_id", xmLb)
            put("kmlb", kmLb)
            put("page", page.toString())
        }

        lastChooseProject = xmLb
        lastChooseSubject = kmLb
        val gen = ++requestGen
        KLog.e("yxs", "请求错题使用数据：" + map.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ERROR_QUESTION_LIST, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求的错题本数据：" + body)
                val bean = ErrorQuestionTKBean.objectFromData(body)
                // The popup is filled at most once, while it is empty and the reply has projects.
                // This runs before the staleness check, so a superseded reply can still fill it.
                if (popupAdapter.l.isEmpty()) {
                    if (!bean.xmlb.isNullOrEmpty()) {
                        popupAdapter.errorQuestion(bean.xmlb)
                        addSubject(bean.xmlb)
                    }
                }
                if (gen != requestGen) return
                if (YxsUtils.getCode(body) == 100) {
                    // A non-empty list is appended and the page advanced. An empty page 1 shows
                    // the empty state, and any later empty page shows the server message as a
                    // warning. E.g. page 3 returning nothing gives a toast and page stays 3.
                    if (bean.list.isNotEmpty()) {
                        Utils.visibleLayout(mActivity, intArrayOf(R.id.RecyclerView))
                        mAdapter.errorQuestion(bean.list)
                        page++
                    } else if (page == 1)
                        Utils.goneLayout(mActivity, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoErrorQuestion), R.mipmap.no_wrong_topic)
                    else
                        RxToast.warning(YxsUtils.getMessage(body))
                } else
                    RxToast.warning(YxsUtils.getMessage(body))
            }
        })
    }

    private fun delete(s: String, position: Int) {
        val map = defaultHashMap().apply {
            put("id", s)
        }
        MyOkGoUtils.getInstance().postloadData(Urls.ERROR_QUESTION_REMOVE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "删除错题返回：" + body)
                if (YxsUtils.getCode(body) == 100) {
                    // Uses the item's current position at reply time; the callback gets the
                    // remaining items, and an empty list brings back the empty-state layout.
                    val current = mAdapter.l.indexOfFirst { it.id == s }
                    if (current >= 0) mAdapter.remove(current) {
                        if (it.isEmpty())
                            Utils.goneLayout(mActivity, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoErrorQuestion), R.mipmap.no_wrong_topic)
                    }
                } else
                    RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }

    /**
     * Runs only while the map is empty. Each project's subjects are stored by name, and a later
     * duplicate name overwrites an earlier one. The first project's subjects are shown, and its
     * name becomes the title and the popup selection.
     */
    private fun addSubject(bean: List<ErrorQuestionTKBean.XmlbBean>) {
        if (subjectArray.isEmpty()) {
            bean.forEachIndexed { i, it ->
                subjectArray[it.name] = it.kmlb
                if (i == 0) {
                    mClassTypeAdapter.errorQuestion(it.kmlb)
                    lb_title = it.name
                    FunctionTKUtils.setTitle(mActivity, lb_title)
                    popupAdapter.setChoosePosition(lb_title)
                }
            }
        }
    }
}

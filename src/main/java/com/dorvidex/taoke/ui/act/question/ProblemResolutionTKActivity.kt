/*
 * Shows question explanations in a swipeable pager, in one of three modes picked by the "type"
 * string in the "bean_name" bundle. In "score" mode it builds one page per answered question from
 * a score report. In "collect" and "error" modes it shows a single fragment built from stID. In
 * score mode each page change fetches details for the current and next question by sequence number
 * and caches them in questionDataList, which the collect button and star icon read. mXuHaoList,
 * nowPosition and ztnum are shared by the page listener, the answer-card dialog, fragment
 * callbacks and EventBus messages. EventBus registration in initData is paired with unregistration
 * in onDestroy.
 */
package com.dorvidex.taoke.ui.act.question

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.Bean.QuestionXuHaoTKBean
import com.dorvidex.taoke.Bean.ScoreReportTKBean
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.callback.OnQuestionTKClickListener
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.question.CollectResolutionTKFragment
import com.dorvidex.taoke.ui.frag.question.ErrorResolutionTKFragment
import com.dorvidex.taoke.ui.frag.question.ProblemResolutionTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.data.QuestionDataTKUtils
import com.dorvidex.taoke.utils.dialog.CommandDialog.ProblemResolutionTKDialog
import com.dorvidex.taoke.view.SwitchSlideTKViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.act_question_study)
class ProblemResolutionTKActivity : BaseCoreActivity(), OnQuestionTKClickListener {

    /**
     * Uses style 3 with a white status bar.
     */
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity as Activity, 3, R.color.white)
    }

    /**
     * 试卷ID
     */
    lateinit var sj_id: String

    /**
     * 起始题目序号
     */
    lateinit var xh: String

    /**
     * 类别ID
     */
    var xl_id: String = ""

    /**
     * Pages handed to the pager adapter: one per mXuHaoList entry in score mode, in the same
     * order, or a single fragment in collect and error modes.
     */
    val mFragments: MutableList<Fragment> = ArrayList()

    /**
     * Total page count as text, set in setData and used as the denominator of the "n/total"
     * counter.
     */
    lateinit var ztnum: String

    /**
     * Questions in page order, grouped by question type, so an index here equals a pager position.
     */
    val mXuHaoList: MutableList<QuestionXuHaoTKBean> = ArrayList()

    /**
     * 答题卡dialog
     */
    val cardDialog: ProblemResolutionTKDialog by lazy {
        // The dialog is created on first use.
        ProblemResolutionTKDialog.getInstance()
    }

    /**
     * Index of the page now shown; the score-mode collect action reads it.
     */
    var nowPosition = 0

    /**
     * Cache of question details keyed by sequence number xh, filled only by successful responses
     * in requestQuestionData.
     */
    val questionDataList = HashMap<String, QuestionSubTKBean>()

    /**
     * Mode string that chooses the branch in initView and the behaviour of the right-hand image
     * button.
     */
    var type = ""

    /**
     * Question id for collect and error modes; onCollectStateChange also matches against it.
     */
    var stID = ""

    override fun initView(bundle: Bundle?) {
        // The submit button is hidden in every mode.
        findViewById<TextView>(R.id.Act_Question_Study_Submit).gone()
        findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).setNoScroll(false)
        val bundle = intent.getBundleExtra("bean_name")
        // A missing value becomes the text "null", which matches no branch, so no page is built.
        type = bundle.getString("type").toString()
        when (type) {
            "score" -> {
                FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, "习题解析")
                xh = bundle.getString("xh").toString()
                sj_id = bundle.getString("sjID").toString()
                xl_id = bundle.getString("xl_id").toString()
                val data = intent.getBundleExtra("bean_name")
                    .getSerializable("bean")
                // Anything other than a ScoreReportTKBean shows an error toast and leaves the
                // pager without an adapter.
                if (data is ScoreReportTKBean) {
                    setData(data.list)
                } else {
                    RxToast.error(UIUtils.getString(R.string.UnKnown_error))
                }

            }
            "collect" -> {
                FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.My_Collect))
                stID = bundle.getString("stID").toString()
                collectRequest(stID)
            }
            "error" -> {
                FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.My_Wrong))
                stID = bundle.getString("stID").toString()
                errorRequest(stID)
            }
        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                nowPosition = position
                // Requests the current and the next question so the next page's data is ready
                // before the user swipes. For example, at position 3 of 10 it requests the xh of
                // entries 3 and 4; entries already cached return early.
                if (mXuHaoList.isNotEmpty() && sj_id.isNotEmpty() && xl_id.isNotEmpty() && position < mXuHaoList.size) {
                    requestQuestionData(sj_id, xl_id, mXuHaoList[position].xh)
                    //若是可以请求下一个则一并请求
                    if (position + 1 < mXuHaoList.size)
                        requestQuestionData(sj_id, xl_id, mXuHaoList[position + 1].xh)
                }
                // The star icon is set only from cached data; if the response has not arrived yet,
                // the icon is left as it was.
                if (questionDataList[mXuHaoList[position].xh] != null) {
                    val bean = questionDataList[mXuHaoList[position].xh]
                    QuestionDataTKUtils.setCollectImage(mActivity as Activity, bean!!.list.sczt)
                }
                // Shows the 1-based page over the total, e.g. position 3 of 10 shows "4/10".
                findViewById<TextView>(R.id.Act_Question_Study_Sum).text = "${position + 1}/$ztnum"
                cardDialog.setXH(mXuHaoList[position].xh)
            }

        })
        // A double tap on the counter opens the answer card in every mode except collect.
        findViewById<TextView>(R.id.Act_Question_Study_Sum).setOnDoubleClickListener {
            if (type != "collect")
                cardDialog.show(supportFragmentManager, "QuestionStudyCardDialog")
        }
        // In collect and error modes the single fragment handles the toggle; in score mode it is
        // handled here from the cached question data.
        FunctionTKUtils.setRightImgListener(mActivity as AppCompatActivity, 0) {
            when (type) {
                "collect" -> {
                    if (mFragments.isNotEmpty())
                        (mFragments[0] as CollectResolutionTKFragment).collect()
                }
                "error" -> {
                    if (mFragments.isNotEmpty())
                        (mFragments[0] as ErrorResolutionTKFragment).collect()
                }
                "score" -> {
                    errorResolutionCollect()
                }
            }
        }
    }

    /**
     * Toggles the collected state of the current page's question, passing its current sczt. The
     * callback text "取消收藏" means it is now not collected, so the icon and sczt become 0; any other
     * text sets them to 1. If the question is not cached yet, it only logs and shows a warning.
     */
    private fun errorResolutionCollect() {
        val key = mXuHaoList[nowPosition].xh
        val bean = questionDataList[key]
        if (bean != null) {
            QuestionDataTKUtils.collect(
                sj_id, bean.list.id,
                bean.list.kmlb, bean.list.tx,
                bean.list.sczt.toString()
            ) {
                if (it == "取消收藏") {
                    FunctionTKUtils.setRightImgListener(mActivity as Activity, R.mipmap.collection)
                    if (questionDataList.isNotEmpty()) {
                        // Writes the same object back with the new sczt so a later onPageSelected
                        // shows the updated icon.
                        questionDataList[key] =
                            questionDataList[key].also { it?.list?.sczt = 0 }!!
                    }
                } else {
                    FunctionTKUtils.setRightImgListener(mActivity as Activity, R.mipmap.on_collection)
                    if (questionDataList.isNotEmpty()) {
                        questionDataList[key] =
                            questionDataList[key].also { it?.list?.sczt = 1 }!!
                    }
                }
            }
        } else {
            KLog.e("yxs", "数据为空吗？$nowPosition")
            RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
        }
    }

    /**
     * Moves to index pos - 2; e.g. pos 5 selects page index 3.
     */
    override fun onPageAt(pos: Int) {
        findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).currentItem = pos - 2
    }

    /**
     * Changing currentItem fires onPageSelected, which updates the counter and card dialog and
     * requests data.
     */
    override fun onPageNext(pos: Int) {
        //总自动+1 故此处新界面的下一个就是这个
        findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).currentItem = pos
    }

    /**
     * Updates the star icon when posi equals stID, or when posi as a 1-based sequence matches the
     * current page; e.g. posi "4" matches nowPosition 3. State 0 shows the not-collected icon and
     * any other state shows the collected one.
     */
    fun onCollectStateChange(state: Int, posi: String) {
        if (posi == stID || posi.toInt() - 1 == nowPosition) {
            if (state == 0) {
                FunctionTKUtils.setRightImgListener(
                    mActivity as Activity, R.mipmap.collection
                )
            } else {
                FunctionTKUtils.setRightImgListener(
                    mActivity as Activity, R.mipmap.on_collection
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(bean: ScoreReportTKBean.ListBean) {
        //由成绩单传进此界面，去除提交按钮，展示底部对错
        findViewById<LinearLayout>(R.id.Act_Question_Study_Bottom).visi()
        //获取底部对错题数
        findViewById<TextView>(R.id.Act_Question_Study_Success).text =
            bean.datika.filter { it.dct == "对" }.size.toString()
        findViewById<TextView>(R.id.Act_Question_Study_Error).text =
            bean.datika.filter { it.dct == "错" }.size.toString()
        //按题型顺序排列题目
        mXuHaoList.clear()
        // Pages are built in type order 1, 2, 3; entries with any other tx get no page, though
        // they still count in the totals above.
        val cartA = bean.datika.filter {
            it.tx == "1"
        }
        for (item in cartA) {
            mXuHaoList.add(
                QuestionXuHaoTKBean(
                    item.id, item.xh, item.tx,
                    item.dct.toString(), item.sj_id
                )
            )
        }
        val cartB = bean.datika.filter {
            it.tx == "2"
        }
        for (item in cartB) {
            mXuHaoList.add(
                QuestionXuHaoTKBean(
                    item.id, item.xh, item.tx,
                    item.dct.toString(), item.sj_id
                )
            )
        }
        val cartC = bean.datika.filter {
            it.tx == "3"
        }
        for (item in cartC) {
            mXuHaoList.add(
                QuestionXuHaoTKBean(
                    item.id, item.xh, item.tx,
                    item.dct.toString(), item.sj_id
                )
            )
        }
        // Counts only the entries that got a page.
        ztnum = mXuHaoList.size.toString()
        findViewById<TextView>(R.id.Act_Question_Study_Sum).text = "1/$ztnum"
        for (item in mXuHaoList) {
            // Each fragment receives the total and its own xh as a number; the click listener lets
            // it call onPageAt and onPageNext.
            val instance = ProblemResolutionTKFragment.getInstance(
                item.sjID,
                item.tx, xl_id,
                item.xh,
                mXuHaoList.size.toString(),
                item.xh.toInt()
            )
            instance.setClickListener(this)
            mFragments.add(instance)

        }
        // The card dialog gets the whole report.
        cardDialog.setData(bean)
        findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).adapter =
            TabViewPageTKAdapter(supportFragmentManager, mFragments)
        // A start xh other than 1 jumps to index xh - 1, e.g. "5" opens index 4 with counter
        // "5/total" and nowPosition 4. The index is a position in the type-grouped list, not a
        // lookup by the xh field.
        if (xh.toInt() != 1) {
            findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).currentItem = xh.toInt() - 1
            //底部数值修改
            findViewById<TextView>(R.id.Act_Question_Study_Sum).text =
                "$xh/$ztnum"
            if (xh.toInt() != 0)
                nowPosition = xh.toInt() - 1
            //dialog位置选定
            cardDialog.setXH(xh)
        }
    }

    /**
     * Makes no network call; it only puts one fragment built from st into the pager.
     */
    private fun collectRequest(st: String) {
        val instance = CollectResolutionTKFragment.getInstance(st)
        mFragments.add(instance)
        findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).adapter =
            TabViewPageTKAdapter(supportFragmentManager, mFragments)
    }

    /**
     * Same as collectRequest but with the error-explanation fragment.
     */
    private fun errorRequest(st: String) {
        val instance = ErrorResolutionTKFragment.getInstance(st)
        mFragments.add(instance)
        findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).adapter =
            TabViewPageTKAdapter(supportFragmentManager, mFragments)
    }

    /**
     * Lets other code set the counter to a given sequence number over the total.
     */
    fun showBottomData(xh: String) {
        findViewById<TextView>(R.id.Act_Question_Study_Sum)?.text =
            "$xh/$ztnum"
    }

    /**
     * The key is stored only on a successful response, so a question whose request is still
     * pending or failed can be requested again. On code 100 the body is parsed into
     * QuestionSubTKBean and cached under xh; otherwise the server message is shown in a toast.
     */
    private fun requestQuestionData(s: String, xl_id: String, xh: String) {
        //如果这个题目请求过，则不重复请求
        if (xh in questionDataList.keys) {
            return
        }
        val map = defaultHashMap()
        map["shijuan_id"] = s
        map["xl_id"] = xl_id
        map["xh"] = xh
        KLog.e("yxs", "请求试题使用信息：$map")


        MyOkGoUtils.getInstance()
            .postloadData(
                mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
                    override fun success(result: String?) {
                        if (result?.let { YxsUtils.getCode(it) } == 100) {
                            val gsonUtils =
                                result?.let {
                                    YxsUtils.gsonUtils(it, QuestionSubTKBean::class.java)
                                }
                            questionDataList[xh] = gsonUtils as QuestionSubTKBean
                        } else {
                            RxToast.error(result?.let { YxsUtils.getMessage(it) })
                        }
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        // Tag 1 carries a 1-based sequence in obj; e.g. "3" selects page index 2.
        if (message.tag == 1) {
            findViewById<SwitchSlideTKViewPager>(R.id.Act_Question_Study_Pager).currentItem =
                message.obj.toString().toInt() - 1
        }
    }

    /**
     * 销毁时取消订阅
     */
    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initData so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}

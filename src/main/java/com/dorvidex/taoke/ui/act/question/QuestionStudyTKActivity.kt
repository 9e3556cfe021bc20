/*
 * Drives a paged question screen that either starts a practice session or replays a recorded one,
 * depending on the bundle the activity was opened with. initData picks the mode, then questData or
 * recordData fetches the answer sheet. It flattens the sheet's single-choice, multiple-choice and
 * material question numbers into mXuHaoList, builds one fragment per number and gives them to the
 * ViewPager. On each page change the listener fetches question details into questionDataList,
 * syncs the favorite icon and answer card, and updates the counter. Submission, jumps and favorite
 * toggles arrive from buttons, fragment callbacks and EventBus, and all of them read nowPosition
 * and the shared lists.
 */
package com.dorvidex.taoke.ui.act.question

import android.app.Dialog
import android.os.Bundle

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
import com.dorvidex.taoke.Bean.QuestionAnswerTKBean
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.Bean.QuestionXuHaoTKBean
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.callback.OnQuestionTKClickListener
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.question.QuestionStudyTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.QuestionDataTKUtils
import com.dorvidex.taoke.utils.dialog.CommandDialog.QuestionStudyCardTKDialog
import com.dorvidex.taoke.utils.dialog.CommandDialog.QuestionSubmitTKDialog

import kotlinx.android.synthetic.main.act_question_answer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 试题练习页面
 */
@ContentView(R.layout.act_question_answer)
class QuestionStudyTKActivity : BaseCoreActivity(), OnQuestionTKClickListener {

    /**
     * Paper id sent with every request; it is taken from the launch bundle before any request is
     * made.
     */
    var sj_id = ""
    /**
     * Set from the bundle in record mode and from the practice response otherwise; onPageSelected
     * does not preload details while it is still empty.
     */
    var xl_id = ""
    /**
     * Zero-based pager index, updated only in onPageSelected; favorite toggling and submission use
     * it to find the current question.
     */
    var nowPosition = 0
    /**
     * True in record mode; initListener then hides the submit button.
     */
    var type = false
    /**
     * Kept parallel to mXuHaoList: index i holds the fragment for mXuHaoList[i], so a pager
     * position works as an index into both lists.
     */
    val mFragments: MutableList<Fragment> = mutableListOf()
    val mXuHaoList: MutableList<QuestionXuHaoTKBean> = mutableListOf()
    /**
     * Cache of question details keyed by question number xh; a present key means the fetch already
     * succeeded, and requestQuestionData relies on this to skip repeats.
     */
    val questionDataList = HashMap<String, QuestionSubTKBean>()
    /**
     * Assigned only inside the network callbacks before the adapter is set, so page-change code
     * that reads it runs only after a successful response.
     */
    lateinit var ztnum: String
    /**
     * Captured when the activity is constructed; submission reports the time elapsed since then.
     */
    val startTime = System.currentTimeMillis()
    /**
     * Comma-joined question numbers with a trailing comma, e.g. "1,2,3,"; it is filled only in
     * practice mode.
     */
    private var correctXh = StringBuilder()
    val cardDialog: QuestionStudyCardTKDialog by lazy { QuestionStudyCardTKDialog.getInstance() }

    override fun initView(savedInstanceState: Bundle?) {
        Act_Question_Answer_Pager.setNoScroll(false)
    }

    override fun initData() {
        // Registered before loading so tag 2 and 3 events reach onMessageEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        // With no bundle, no mode is chosen and nothing is loaded.
        if (intent.getBundleExtra("bean_name") != null) { //不为空，根据跳转的type类型判断
            // Only the exact value "record" selects review mode; any other value, or none, falls
            // through to practice mode.
            if (intent.getBundleExtra("bean_name")?.getString("type") != null &&
                intent.getBundleExtra("bean_name")?.getString("type") == "record"
            ) { //查看试题
                // Review mode needs sjID, xl_id and xh in the bundle; the !! assertions throw if
                // any of them is missing.
                sj_id = intent.getBundleExtra("bean_name")!!.getString("sjID")!!
                xl_id = intent.getBundleExtra("bean_name")!!.getString("xl_id")!!
                val string2 = intent.getBundleExtra("bean_name")!!.getString("xh")
                FunctionTKUtils.setTitleAndFinish(mActivity, "查看试卷")
                type = true
                recordData(string2!!)
            } else {
                type = false
                FunctionTKUtils.setTitleAndFinish(mActivity, "练习模式")
                sj_id = intent.getBundleExtra("bean_name")!!.getString("shijuan_id")!!
                questData()
            }
        }
    }

    /**
     *  底部数据设置
     */
    fun showBottomData(xh: String, ztnum: String?) {
        // Formats the counter as number over total, e.g. "3/20"; the ?. call skips the update when
        // the view is null.
        Act_Question_Answer_Sum?.text = "$xh/$ztnum"
    }

    override fun initListener() {
        if (type) {
            Act_Question_Answer_Submit.gone()
        }

        /*------------------------------底部提交---------------------------------*/

        Act_Question_Answer_Submit.setOnDoubleClickListener {
            theirPapers()
        }


        /*----------------------------ViewPage监听-----------------------------*/

        Act_Question_Answer_Pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // The index in mXuHaoList equals the pager position, because the fragments were built
            // in list order.
            override fun onPageSelected(position: Int) {
                nowPosition = position

                //预先加载当前页和下一页数据
                if (mXuHaoList.isNotEmpty() && sj_id.isNotEmpty() && xl_id.isNotEmpty() && position < mXuHaoList.size) {
                    requestQuestionData(sj_id, xl_id, mXuHaoList[position].xh) //预先加载当前页
                    if (position + 1 < mXuHaoList.size) {
                        requestQuestionData(sj_id, xl_id, mXuHaoList[position + 1].xh) //预先加载下一页
                    }
                }

                //初始化收藏状态
                if (questionDataList[mXuHaoList[position].xh] != null) {
                    QuestionDataTKUtils.setCollectImage(mActivity, questionDataList[mXuHaoList[position].xh]!!.list.sczt)
                }

                //刷新答题卡
                cardDialog.useXHUpdateIndex(mXuHaoList[position].xh)

                //设置底部答题数目
                Act_Question_Answer_Sum.text = "${position + 1}/$ztnum"
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })


        /*----------------------------左下角答题卡---------------------------*/

        Act_Question_Answer_Sum.setOnDoubleClickListener {
            cardDialog.show(supportFragmentManager, "QuestionAnswerCardDialog")
        }


        /*------------------------------右上角收藏---------------------------------*/


        FunctionTKUtils.setRightImgListener(mActivity, 0) {
            // Looks up the cached detail for the visible page; if it has not been fetched yet, a
            // warning toast is shown instead.
            val key = mXuHaoList[nowPosition].xh
            val bean = questionDataList[key]
            if (bean != null) {
                // The current sczt value is sent as a string, and the callback then flips it
                // locally. It goes from 1 to 0 with the collection icon, or from 0 to 1 with
                // on_collection.
                QuestionDataTKUtils.collect(
                    sj_id,
                    bean.list.id,
                    bean.list.kmlb,
                    bean.list.tx,
                    bean.list.sczt.toString()
                ) { _ ->
                    if (bean.list.sczt == 1) {
                        FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.collection)
                        // also changes the cached bean in place and stores the same object back
                        // under the same key.
                        questionDataList[key] =
                            questionDataList[key].also { it?.list?.sczt = 0 }!!
                    } else {
                        FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
                        questionDataList[key] =
                            questionDataList[key].also { it?.list?.sczt = 1 }!!
                    }
                }
            } else {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            }
        }
    }

    override fun onPageAt(pos: Int) {
        // The page index is two below the value received, e.g. pos 5 selects page 3.
        Act_Question_Answer_Pager.currentItem = pos - 2
    }

    override fun onPageNext(pos: Int) {
        // The value is used directly as a zero-based page index, e.g. 3 shows the fourth question.
        Act_Question_Answer_Pager.currentItem = pos
    }


    fun useXHUpdateData(xh: String, result: String) {
        // Passes an answer result for question xh on to the answer card so it can update its
        // display.
        cardDialog.useXHUpdateData(xh, result)
    }

    /**
     * 试题交卷
     */
    private fun theirPapers() {
        QuestionSubmitTKDialog.Builder(this)
            .setContent_2("是否确定交卷？")
            .setConfirmText_2("确认")
            .setCancelText_2("取消")
            .setOnClickListener_2(object : QuestionSubmitTKDialog.OnClickListener {
                override fun onConfirmClick(dialog: Dialog) {
                    val bundle = Bundle()
                    bundle.putString("shijuan_id", sj_id)
                    bundle.putString("xl_id", xl_id)
                    bundle.putString("correct_xh", correctXh.toString())
                    // Every entry in mFragments is a QuestionStudyTKFragment, so this cast reads
                    // the question number of the visible page.
                    bundle.putString("xh", (mFragments[nowPosition] as QuestionStudyTKFragment).xh)
                    // Elapsed whole seconds, e.g. 125400 ms becomes "125".
                    bundle.putString("ys", ((System.currentTimeMillis() - startTime) / 1000).toString())
                    YxsTKDisplay.toScoreReport(mActivity, bundle, true)
                    dialog.dismiss()
                }

                override fun onCancelClick(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
            .create().show()
    }

    /**
     * 收藏状态改变
     */
    fun onCollectStateChange(state: Int, posi: String) {
        // posi is a one-based question number, so "4" matches nowPosition 3; toInt throws on a
        // non-numeric value.
        if (posi.toInt() - 1 == nowPosition) {
            if (state == 0) {
                FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.collection)
            } else {
                FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
            }
        }
    }

    /**
     * 练习模式
     */
    private fun questData() {
        val map = defaultHashMap()
        map["shijuan_id"] = sj_id

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_PRACTICE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求的试题信息：$body")
                // Only code 100 builds the screen; any other code leaves the pager empty and shows
                // no message.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, QuestionAnswerTKBean::class.java) as QuestionAnswerTKBean
                    if (bean.list != null) {
                        val id = bean.list.id //试卷ID
                        val xh = bean.list.xh //试题序号
                        val tx = bean.list.tx //试题题型
                        ztnum = bean.list.ztnum //练习总题数
                        xl_id = bean.list.xl_id //练习ID

                        Act_Question_Answer_Bottom.visi()
                        Act_Question_Answer_Sum.text = "$xh/$ztnum"

                        // The three groups are appended in a fixed order (single, multiple,
                        // material), which fixes the page order shared by the pager, the counter
                        // and the answer card.
                        mXuHaoList.clear()
                        for (info in bean.list.dtk.xuhao.danxuan) {
                            mXuHaoList.add(QuestionXuHaoTKBean(info.id, info.xh, info.tx, info.dct))
                        }
                        for (info in bean.list.dtk.xuhao.duoxuan) {
                            mXuHaoList.add(QuestionXuHaoTKBean(info.id, info.xh, info.tx, info.dct))
                        }
                        for (info in bean.list.dtk.xuhao.cailiao) {
                            mXuHaoList.add(QuestionXuHaoTKBean(info.id, info.xh, info.tx, info.dct))
                        }

                        // i indexes xhlist in parallel, so xhlist needs at least as many entries
                        // as mXuHaoList.
                        var i = 0
                        for (info in mXuHaoList) {
                            val instance = QuestionStudyTKFragment.getInstance(sj_id, tx, xl_id, info.xh, ztnum, bean.list.xhlist[i].toInt())
                            correctXh.append(info.xh).append(",")
                            instance.setClickListener(this@QuestionStudyTKActivity)
                            mFragments.add(instance)
                            i += 1
                        }

                        //设置答题卡
                        cardDialog.setData(bean.list)
                        // The card starts on the first number; this indexing throws if all three
                        // groups are empty.
                        cardDialog.useXHUpdateIndex(mXuHaoList[0].xh)

                        // The adapter is set last, after ztnum and the fragments are ready, so
                        // page-change callbacks find the state they read.
                        Act_Question_Answer_Pager.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
                        // Resumes at the returned question, e.g. xh "7" opens page 6; xh "1" stays
                        // on page 0.
                        if (xh.toInt() != 1) {
                            Act_Question_Answer_Pager.currentItem = xh.toInt() - 1
                        }
                    }
                }
            }
        })
    }

    /**
     * 查看试题
     */
    private fun recordData(xh: String) {
        // Same flow as questData, but it also posts xl_id and the starting xh to the record
        // endpoint, and it does not fill correctXh.
        val map = defaultHashMap()
        map["shijuan_id"] = sj_id
        map["xl_id"] = xl_id
        map["xh"] = xh

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_LOOK_RECORD, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求的试题信息：$body")
                // A code other than 100 leaves the screen empty and shows no message.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, QuestionAnswerTKBean::class.java) as QuestionAnswerTKBean
                    if (bean.list != null) {
                        val id = bean.list.id //试卷ID
                        val xh = bean.list.xh //试题序号
                        val tx = bean.list.tx //试题题型
                        ztnum = bean.list.ztnum //练习总题数
                        xl_id = bean.list.xl_id //练习ID

                        Act_Question_Answer_Bottom.visi()
                        Act_Question_Answer_Sum.text = "$xh/$ztnum"

                        mXuHaoList.clear()
                        for (info in bean.list.dtk.xuhao.danxuan) {
                            mXuHaoList.add(QuestionXuHaoTKBean(info.id, info.xh, info.tx, info.dct))
                        }
                        for (info in bean.list.dtk.xuhao.duoxuan) {
                            mXuHaoList.add(QuestionXuHaoTKBean(info.id, info.xh, info.tx, info.dct))
                        }
                        for (info in bean.list.dtk.xuhao.cailiao) {
                            mXuHaoList.add(QuestionXuHaoTKBean(info.id, info.xh, info.tx, info.dct))
                        }

                        var i = 0
                        for (info in mXuHaoList) {
                            val instance = QuestionStudyTKFragment.getInstance(sj_id, tx, xl_id, info.xh, ztnum, bean.list.xhlist[i].toInt())
                            instance.setClickListener(this@QuestionStudyTKActivity)
                            mFragments.add(instance)
                            i += 1
                        }

                        //设置答题卡
                        cardDialog.setData(bean.list)
                        // Throws if the sheet has no question numbers in any group.
                        cardDialog.useXHUpdateIndex(mXuHaoList[0].xh)

                        Act_Question_Answer_Pager.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
                        // Opens the page of the requested question, e.g. xh "4" becomes page 3.
                        if (xh.toInt() != 1) {
                            Act_Question_Answer_Pager.currentItem = xh.toInt() - 1
                        }
                    }
                }
            }
        })
    }


    /*----------------------------EventBus回调---------------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        // Tag 2 carries a one-based question number, e.g. "12" jumps to page 11; tag 3 opens the
        // submit dialog; other tags are ignored.
        when (message.tag) {
            2 -> {
                // 跳转指定题
                KLog.e("yxs", "StudyActivity接收到的序号：${message.obj}")
                Act_Question_Answer_Pager.currentItem = message.obj.toString().toInt() - 1
            }

            3 -> {
                //交卷
                theirPapers()
            }
        }
    }


    /**
     * 请求每个练习题数据接口
     */
    private fun requestQuestionData(s: String, xl_id: String, xh: String) {
        // The key is stored only on success, so a failed fetch is retried on a later page visit.
        if (questionDataList.keys.contains(xh)) { //已经加载过
            return
        }
        val map = defaultHashMap()
        map["shijuan_id"] = s
        map["xl_id"] = xl_id
        map["xh"] = xh

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, QuestionSubTKBean::class.java) as QuestionSubTKBean
                    // Cached under the requested number, not a number read from the response, so
                    // lookups by mXuHaoList entries match.
                    questionDataList[xh] = bean
                } else {
                    // Shows the server's message; no cache entry is written in this case.
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

}

/*
 * Runs a timed exam session in a ViewPager, one page per question. initData reads the paper id
 * from the "bean_name" extra and posts it to QUESTION_ANSWER. A code-100 reply builds the ordered
 * question-number list, one QuestionAnswerTKFragment per number, fills the answer-card dialog and
 * starts a one-second countdown on the shared handler. Each page change prefetches details for the
 * current and next question into questionDataList, keyed by question number; the collect button
 * reads and flips that cache. Submitting by confirmation, by the time-up dialog or by a tag-3
 * EventBus message opens the score report with the paper id, xl_id, question list and elapsed
 * seconds.
 */
package com.dorvidex.taoke.ui.act.question

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.vondear.rxtools.view.dialog.RxDialogSure
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionAnswerTKBean
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.Bean.QuestionXuHaoTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.callback.OnQuestionTKClickListener
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.question.QuestionAnswerTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.QuestionDataTKUtils
import com.dorvidex.taoke.utils.dialog.CommandDialog.QuestionAnswerCardTKDialog
import com.dorvidex.taoke.utils.dialog.CommandDialog.QuestionSubmitTKDialog

import kotlinx.android.synthetic.main.act_question_answer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnQuestionTKClickListener so the fragments can move the pager through onPageAt and
 * onPageNext.
 */
@ContentView(R.layout.act_question_answer)
class QuestionAnswerTKActivity : BaseCoreActivity(), OnQuestionTKClickListener {

    /**
     * sj_id comes from the launching intent and xl_id from the first response; onPageSelected
     * prefetches only once both are non-empty.
     */
    var sj_id = ""
    var xl_id = ""
    /**
     * Filled in the same order as mXuHaoList, so a pager index picks the matching question number
     * and fragment in both lists.
     */
    val mFragments: MutableList<Fragment> = ArrayList()

    /**
     * Updated only in onPageSelected; the collect button, theirPapers and onCollectStateChange
     * read it as the current page.
     */
    var nowPosition = 0
    /**
     * Holds single-choice, then multiple-choice, then material questions, which is also the page
     * order.
     */
    val mXuHaoList: MutableList<QuestionXuHaoTKBean> = ArrayList()
    /**
     * A key's presence makes requestQuestionData skip the network; the collect toggle changes sczt
     * inside the cached entry.
     */
    val questionDataList = HashMap<String, QuestionSubTKBean>()//存取状态

    val cardDialog: QuestionAnswerCardTKDialog by lazy {
        QuestionAnswerCardTKDialog.getInstance()
    }


    override fun initView(savedInstanceState: Bundle?) {
        val name = intent.getBundleExtra("bean_name").getString("name")
        if (name != null && name.isNotEmpty()) {
            FunctionTKUtils.setTitleAndFinish(mActivity, "测试模式")
        } else {
            FunctionTKUtils.setTitleAndFinish(mActivity, "测试模式")
        }

        Act_Question_Answer_Pager.setNoScroll(false)

    }

    override fun initData() {
        EventBus.getDefault().register(this)
        sj_id = intent.getBundleExtra("bean_name").getString("shijuan_id").toString()
        questData()
    }

    /**
     * Set only by the QUESTION_ANSWER response, which must arrive before onPageSelected calls
     * showBottomData with it.
     */
    lateinit var ztnum: String//题目总数
    var xh = ""//当前序号
    /**
     * The parameters shadow the fields of the same names; e.g. page index 2 of 50 shows "3/50".
     */
    fun showBottomData(xh: String, ztnum: String?){
        Act_Question_Answer_Sum?.text = "$xh/$ztnum";
    }

    /**
     * Comma-terminated list of every question number in page order, e.g. "1,2,3,", sent to the
     * report as correct_xh.
     */
    val correctXh = StringBuilder()

    override fun initListener() {
        setOnDoubleClickListener(Act_Question_Answer_Submit){
            theirPapersDialog()
        }

        Act_Question_Answer_Pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // At position 4 this prefetches entries 4 and 5; on the last page only that page's
            // entry is fetched.
            override fun onPageSelected(position: Int) {
                nowPosition = position
                if(mXuHaoList.isNotEmpty() && sj_id.isNotEmpty() && xl_id.isNotEmpty() && position < mXuHaoList.size){
                    requestQuestionData(sj_id,xl_id, mXuHaoList[position].xh)
                    val i = position+1
                    if(i < mXuHaoList.size){
                        requestQuestionData(sj_id,xl_id, mXuHaoList[i].xh)
                    }
                }

                // The collect icon is set only when the detail is already cached; a request still
                // in flight leaves the icon unchanged.
                if(questionDataList[mXuHaoList[position].xh] != null){
                    val bean = questionDataList[mXuHaoList[position].xh]!!
                    val list = bean.list
                    QuestionDataTKUtils.setCollectImage(mActivity, list.sczt)
                }

                xh = mXuHaoList[position].xh
                // Keeps the highlighted number in the answer card in step with the visible page.
                cardDialog.useXHUpdateIndex(xh)

                // Converts the zero-based page index to the one-based number shown.
                showBottomData((position+1).toString(), ztnum)

            }

        })

        setOnDoubleClickListener(Act_Question_Answer_Sum){
            cardDialog.show(supportFragmentManager, "QuestionAnswerCardDialog")
        }

        // Sends the current sczt, then flips it in the cache in the callback: 1 becomes 0 with the
        // collection icon, anything else becomes 1 with on_collection. Without a cached entry only
        // a warning toast is shown.
        FunctionTKUtils.setRightImgListener(mActivity, 0){
            val key = mXuHaoList[nowPosition].xh
            val bean = questionDataList[key]
            if(bean != null){
                QuestionDataTKUtils.collect(sj_id, bean.list.id, bean.list.kmlb, bean.list.tx, bean.list.sczt.toString()){
                    if(bean.list.sczt == 1){
                        FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.collection)
                        questionDataList[key] =
                            questionDataList[key].also { it?.list?.sczt = 0 }!!
                    }else{
                        FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
                        questionDataList[key] =
                            questionDataList[key].also { it?.list?.sczt = 1 }!!
                    }
                }
            }else{
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            }

        }

    }

    /**
     * Moves to pos - 2, so pos 5 selects page index 3; onPageNext uses pos unchanged.
     */
    override fun onPageAt(pos: Int) {
        Act_Question_Answer_Pager.setCurrentItem(pos-2)
    }

    override fun onPageNext(pos: Int) {
        Act_Question_Answer_Pager.setCurrentItem(pos)
    }

    /**
     * Forwards a question's answer result to the answer-card dialog, keyed by question number.
     */
    fun useXHUpdateData(xh: String, result: String){
        cardDialog.useXHUpdateData(xh, result)
    }

    /*******************************
     *              填充数据
     * *****************************/
    @SuppressLint("SetTextI18n")
    private fun questData(){
        // Each request sends the default map plus its own fields and an MD5 of that map.
        val map = defaultHashMap(this)
        map["shijuan_id"] = sj_id
        MyOkGoUtils.getInstance().postloadData(mActivity,
            Urls.QUESTION_ANSWER,
            map,
            Utils.md5(map),
            object :
                MyStringCallBack() {
                override fun success(resultData: String) {
                    KLog.e("yxs","请求的试题信息：$resultData")
                    // Only code 100 is handled; any other reply leaves the screen without pages or
                    // a timer.
                    if (YxsUtils.getCode(resultData) == 100){
                        val bean = YxsUtils.gsonUtils(resultData, QuestionAnswerTKBean::class.java) as QuestionAnswerTKBean
                        if(bean.list != null){
                            val id = bean.list.id
                            xh = bean.list.xh
                            val tx = bean.list.tx
                            ztnum = bean.list.ztnum
                            xl_id = bean.list.xl_id

                            // sj_sc is in minutes and dtyysj in seconds. For sj_sc 90 and dtyysj
                            // 600, allTime is 5,400,000 ms and nowTime is 4,800,000 ms, leaving 80
                            // minutes.
                            allTime = bean.list.sj_sc.toLong()*60*1000
                            nowTime = allTime - bean.list.dtyysj.toLong()*1000

                            visi(Act_Question_Answer_Bottom)

                            Act_Question_Answer_Sum.text = "$xh/$ztnum"

                            mXuHaoList.clear()
                            bean.list.dtk.xuhao.run {
                                danxuan.forEach {
                                    mXuHaoList.add(QuestionXuHaoTKBean(it.id, it.xh, it.tx, it.dct))
                                }
                                duoxuan.forEach {
                                    mXuHaoList.add(QuestionXuHaoTKBean(it.id, it.xh, it.tx, it.dct))
                                }
                                cailiao.forEach {
                                    mXuHaoList.add(QuestionXuHaoTKBean(it.id, it.xh, it.tx, it.dct))
                                }
                            }

                            // i walks xhlist in parallel with mXuHaoList, so xhlist needs at least
                            // as many entries as there are questions.
                            var i = 0
                            mXuHaoList.forEach {
                                correctXh.append(it.xh).append(",")

                                val fragment = QuestionAnswerTKFragment.getInstance(sj_id,tx,xl_id,it.xh,ztnum,(bean.list.xhlist[i]).toString().toInt())
                                    fragment.setClickListener(this@QuestionAnswerTKActivity)
                                mFragments.add(fragment)
                                i ++
                            }

                            // The card starts with the first question highlighted, whatever page
                            // the pager resumes on.
                            cardDialog.setData(bean.list)
                            //更新选中
                            cardDialog.useXHUpdateIndex(mXuHaoList[0].xh)


                            Act_Question_Answer_Pager.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
                            // Resumes at the server's current number: xh "7" opens page index 6,
                            // and xh "1" keeps page 0; xh must parse as an integer.
                            if(xh.toInt() != 1){
                                Act_Question_Answer_Pager.setCurrentItem(xh.toInt() - 1)
                            }

                            // The first tick runs at once; each later tick reschedules itself.
                            BaseUtils.getHandler().post(r)

                        }
                    }
                }
            })
    }

    /**
     * -1 means no timer; updateTitleTime returns at once while allTime is not positive.
     */
    var allTime = -1L
    var nowTime = -1L
    /**
     * A single Runnable instance lets onDestroy cancel a pending tick with removeCallbacks.
     */
    private val r = Runnable { updateTitleTime() }

    /**
     * 显示倒计时
     */
    private fun updateTitleTime() {
        //没有时间则直接跳出
        if (allTime <= 0) return

        // At zero the title is shown once more, the time-up dialog opens, and no further tick is
        // scheduled.
        if (nowTime <= 0){
            FunctionTKUtils.setTitle(mActivity, "倒计时 ${YxsUtils.FormatTime(nowTime, "mm:ss", true)}")
            showTimeTheirPapersDialog()
            return
        }

        FunctionTKUtils.setTitle(mActivity, "倒计时 ${YxsUtils.FormatTime(nowTime, "mm:ss", true)}")

        // Subtracts one second per tick, so 4,800,000 ms needs 4,800 ticks to reach zero.
        nowTime -= 1000
        BaseUtils.getHandler().postDelayed(r, 1000)
    }

    /**
     * 倒计时结束提示
     */
    lateinit var timeDialog: RxDialogSure
    private fun showTimeTheirPapersDialog() {
        // Back and outside touches are disabled, leaving the submit button as the only way to
        // close it.
        timeDialog = RxDialogSure(mActivity).apply {
            // 点击返回键时 是否消失
            setCancelable(false)
            // 点击外部是否消失
            setCanceledOnTouchOutside(false)
            setTitle("温馨提示")
            setContent("答题时间已到，请交卷！")
            setSure("交卷")
            setSureListener {
                theirPapers()
                dismiss()
            }
        }
        timeDialog.show()

    }

    /**
     * 底部提示框
     */
    private fun theirPapersDialog() {
        // The manual submit asks for confirmation first; cancelling only closes the dialog.
        QuestionSubmitTKDialog.Builder(this).setContent_2("是否确定交卷？")
            .setConfirmText_2("确认")
            .setCancelText_2("取消")
            .setOnClickListener_2(object: QuestionSubmitTKDialog.OnClickListener {
                override fun onCancelClick(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onConfirmClick(dialog: Dialog) {
                    theirPapers()
                    dialog.dismiss()
                }

            }).create().show()
    }

    /**
     * Taken when the activity is constructed, so "ys" counts wall time on this screen, e.g.
     * 125,400 ms gives "125".
     */
    val startTime = System.currentTimeMillis()
    private fun theirPapers() {
        val bundle = Bundle()
        bundle.putString("shijuan_id", sj_id)
        bundle.putString("xl_id", xl_id)
        bundle.putString("correct_xh", correctXh.toString())
        // The submitted xh is the question number of the fragment on the current page.
        val fragment = mFragments[nowPosition] as QuestionAnswerTKFragment
        bundle.putString("xh", fragment.xh)
        bundle.putString("ys", ((System.currentTimeMillis() - startTime)/1000).toString())
        YxsTKDisplay.toScoreReport(mActivity, bundle, true)
    }


    /*******************************
     *              收藏
     * *****************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        // Tag 1 carries a one-based question number, so 12 selects page index 11; tag 3 opens the
        // submit confirmation; other tags are ignored.
        when (message.tag) {
            //跳详情
            1 -> Act_Question_Answer_Pager.setCurrentItem(message.obj.toString().toInt() - 1)
            //确认交卷
            3 -> theirPapersDialog()
        }
    }

    /**
     * posi is one-based; the icon changes only when it names the current page, with state 0 giving
     * the collection icon.
     */
    fun  onCollectStateChange(state: Int, posi: String){
        if(posi.toInt()-1 == nowPosition){
            if(state == 0){
                FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.collection)
            }else{
                FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
            }
        }
    }
    /*******************************
     *             预加载数据
     * *****************************/
    private fun requestQuestionData(shijuanId: String, xl_id: String, xh: String) {
        // A cached number returns without a request, so each question is fetched at most once
        // after a successful reply.
        if(questionDataList.keys.contains(xh)){
            KLog.e("yxs","每次切换请求数据：${questionDataList[xh]?.list?.sczt!!}")
            return
        }

        val map = defaultHashMap(this)
        map["shijuan_id"] = shijuanId
        map["xl_id"] = xl_id
        map["xh"] = xh
        MyOkGoUtils.getInstance().postloadData(mActivity,
            Urls.QUESTION_CXXT,
            map,
            Utils.md5(map),
            object :
                MyStringCallBack() {
                override fun success(resultData: String) {
                    if (YxsUtils.getCode(resultData) == 100) {
                        KLog.e("yxs","请求的试题信息：$resultData")
                        val questionDataBean = YxsUtils.gsonUtils(resultData, QuestionSubTKBean::class.java) as QuestionSubTKBean
                        // Only a code-100 reply is cached; an error shows a toast and leaves no
                        // entry, so a later page change requests it again.
                        questionDataList[xh] = questionDataBean
                    } else {
                        RxToast.error(YxsUtils.getMessage(resultData))
                    }
                }
            })
    }


    /**
     * 点击返回键
     */
    override fun onBackPressed() {
        // Time is uploaded only while the countdown is running, which excludes untimed papers and
        // expired timers.
        super.onBackPressed()
        if(nowTime > 0 && allTime > 0) saveTime()
    }

    /**
     * 保存已用时间
     */
    private fun saveTime() {
        val map = defaultHashMap(this)
        map["xl_id"] = xl_id
        map["xh"] = xh
        // Seconds used, e.g. (5,400,000 - 4,800,000) / 1000 = 600.
        map["ys"] = ((allTime-nowTime)/1000).toString()
        KLog.e("yxs","上传已用时间参数 ："+map.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity,
            Urls.QUESTION_SAVE_TIME,
            map,
            Utils.md5(map),
            object :
                MyStringCallBack() {
                override fun success(resultData: String) {
                    KLog.e("yxs","上传已用时间 ："+resultData)
                }
            })

    }

    /**
     * Unregisters from the bus and cancels the pending countdown tick, then dismisses the time-up
     * dialog only if it was created and is showing.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        BaseUtils.getHandler().removeCallbacks(r)
        if(::timeDialog.isInitialized && timeDialog.isShowing){
            timeDialog.dismiss()
        }
        super.onDestroy()
    }


}

/*
 * Runs a timed multiple-choice quiz over a paged list of questions, one fragment per question,
 * with a clickable dot indicator under the pager. The test paper id comes from the launching
 * intent, and requestData builds the pages from the server's question numbers. Each page change
 * loads the current and next question's details into questionDataList and moves the countdown
 * between questions through timeMap. A single Runnable on BaseUtils' handler drives a per-question
 * countdown. Answers arrive as EventBus events, and each answer or timeout calls complete(), which
 * unlocks leaving once the count reaches the question total.
 */
package com.dorvidex.taoke.ui.module.videoquestion

import android.os.Bundle
import android.view.KeyEvent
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
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionAnswerTKBean
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.Bean.QuestionXuHaoTKBean
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_video_question.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.circlenavigator.ScaleCircleNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description：视频问答页面
 */
@ContentView(R.layout.act_video_question)
class VideoQuestionTKActivity : BaseCoreActivity() {

    /**
     * Incremented by complete() for each answer event and each timeout; back is blocked and the
     * exit button stays hidden while this is below mXuHaoList.size.
     */
    private var index = 0 //完成的数量
    private var lastPosition = 0 //上一页
    private var nowPosition = 0 //当前页
    private var sj_id = "" //试卷id
    /**
     * Keyed by question number; filled only by requestQuestionData, and an entry is required
     * before an answer event or teacher face update has any effect.
     */
    val questionDataList = hashMapOf<String, QuestionSubTKBean>() //试题的list
    private val mFragments = ArrayList<Fragment>() //fragment的list
    private var xh = "" //题号
    private var xl_id = "" //需要的xl_id
    private val mXuHaoList = ArrayList<QuestionXuHaoTKBean>() //序号的list
    private val correctXh = java.lang.StringBuilder() //所有题号的拼接
    /**
     * Starts one above the 30-second limit because the first tick runs immediately and decrements
     * before displaying, so the screen first shows "30".
     */
    private var time = 31 //初始化的时间
    /**
     * Remaining seconds per question number, saved when leaving an unanswered page, answering or
     * timing out, so revisiting resumes or shows a frozen value.
     */
    val timeMap = hashMapOf<String, Int>() //题目的时间对照表
    /**
     * True once a question was answered or ran out of time; updateTime stops counting down for
     * such questions.
     */
    val questionMap = hashMapOf<String, Boolean>() //题目是否已作答

    override fun FirstLoad(savedInstanceState: Bundle?) {
        setStateBarTextColor(false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must happen before any answer event can arrive; paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        //获取出入的参数
        sj_id = intent.getBundleExtra("bean_name")!!.getString("shijuan_id")!!
        // The double-bang casts throw if the launching intent lacks the "bean_name" bundle or its
        // "shijuan_id" entry.
        requestData()
    }

    override fun initListener() {
        //viewPage的翻页事件
        Act_Video_ViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Not called for the initial page, so the first question's timer is started by
            // requestData instead.
            override fun onPageSelected(position: Int) {
                nowPosition = position
                Act_Video_QuestionNumber.text = "${position + 1}"
                //请求当前和后一道题的数据
                if (mXuHaoList.isNotEmpty() && sj_id.isNotEmpty() && xl_id.isNotEmpty() && position < mXuHaoList.size) {
                    // Prefetches the current and next question; requestQuestionData skips numbers
                    // already stored.
                    requestQuestionData(sj_id, xl_id, mXuHaoList[position].xh)
                    if ((position + 1) < mXuHaoList.size) {
                        requestQuestionData(sj_id, xl_id, mXuHaoList[position + 1].xh)
                    }
                }
                //当前的题号
                xh = mXuHaoList[nowPosition].xh
                //上一道未作答时记录剩余时间
                if (lastPosition != -1) {
                    // Saves the countdown of the page being left only if it is still unanswered;
                    // answered and timed-out questions already had their time stored. Since
                    // lastPosition starts at 0, the first swipe saves page 0's time.
                    val lastXh = mXuHaoList[lastPosition].xh
                    if (questionMap[lastXh] != true) {
                        timeMap[lastXh] = time
                    }
                }
                lastPosition = nowPosition
                //获取原来的时间点
                time = if (!timeMap.containsKey(xh)) 31 else timeMap[xh]!!
                // The time was just restored: an unseen question restarts at 31, while a revisited
                // one resumes at its saved value, or sits frozen if already answered, because
                // updateTime then only redraws it.
                updateTeacherFace()
                startLooper()
            }
        })
        // Only shown by complete() after every question is finished, so this is the normal way out
        // of the page.
        Act_Video_Over.setOnDoubleClickListener {
            YxsTKDisplay.finish(mActivity)
        }
    }


    /**
     * 初始化底部的点
     */
    private fun initMagicIndicator(size: Int) {
        val circleNavigator = ScaleCircleNavigator(this)
        circleNavigator.setCircleCount(size)
        circleNavigator.setNormalCircleColor(UIUtils.getColor(R.color.black_c4c4c4))
        circleNavigator.setSelectedCircleColor(UIUtils.getColor(R.color.blue_2361e7))
        //设置circle点击事件
        circleNavigator.setCircleClickListener(
            ScaleCircleNavigator.OnCircleClickListener { index -> Act_Video_ViewPage.currentItem = index })
        Act_Video_Point.navigator = circleNavigator
        // Keeps the dots in step with pager scrolling and selection; dot clicks set the pager's
        // current item directly.
        ViewPagerHelper.bind(Act_Video_Point, Act_Video_ViewPage)
    }

    /**
     * One tick per call. Example: from time = 2 it shows "01", then "00" a second later and
     * schedules one more tick; that tick takes the else branch, shows "00" and, if still
     * unanswered, counts the question as done.
     */
    private fun updateTime() {
        if (time > 0 && questionMap[xh] != true) {
            time--
            val t = time.toString()
            // Pads single digits so 9 displays as "09".
            Act_Video_Second.text = if (t.length == 1) "0$t" else t
            startLooper(1000)
        } else {
            val t = time.toString()
            Act_Video_Second.text = if (t.length == 1) "0$t" else t
            // Running out of time counts once as finishing the question: it is marked done and 0
            // is stored as its remaining time.
            if (time <= 0 && questionMap[xh] != true) {
                complete()
                questionMap[xh] = true
                timeMap[xh] = time
            }
        }
    }


    /**
     * 更新老师的表情
     */
    fun updateTeacherFace() {
        // Does nothing until the current question's details are loaded. A non-empty user answer
        // equal to the correct answer (case-sensitive, since ignoreCase is false) shows the
        // smiling image, a wrong one the sad image, and no answer yet the ill image.
        if (!(questionDataList.isEmpty() || questionDataList[xh] == null)) {
            if (questionDataList[xh]?.list!!.uda!!.isNotEmpty()) {
                if (questionDataList[xh]?.list!!.uda.equals(questionDataList[xh]?.list!!.da, false)) {
                    Act_Video_Teacher.setImageResource(R.mipmap.smilinggirl)
                } else {
                    Act_Video_Teacher.setImageResource(R.mipmap.sadgirl)
                }
            } else {
                Act_Video_Teacher.setImageResource(R.mipmap.girl_ill)
            }
        }
    }

    /**
     * A single shared instance so removeCallbacks can cancel any pending tick before a new one is
     * scheduled.
     */
    private val timeRunnable = Runnable {
        updateTime()
    }


    /**
     * The parameter shadows the field: zero posts a tick now, and any other value delays it by a
     * fixed 1000 ms regardless of the number passed. Removing first keeps at most one tick
     * pending.
     */
    private fun startLooper(time: Int = 0) {
        BaseUtils.getHandler().removeCallbacks(timeRunnable)
        if (time == 0) {
            BaseUtils.getHandler().post(timeRunnable)
        } else {
            BaseUtils.getHandler().postDelayed(timeRunnable, 1000)
        }
    }


    /**
     * 请求数据
     */
    private fun requestData() {
        val map = this.defaultHashMap()
        map["shijuan_id"] = sj_id
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_ANSWER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "请求的试题信息：$response")
                // A response code of 100 is treated as success; any other code or a null list
                // leaves the page empty with no message.
                if (YxsUtils.getCode(response) == 100) {
                    val bean = YxsUtils.gsonUtils(response, QuestionAnswerTKBean::class.java) as QuestionAnswerTKBean
                    if (bean.list != null) {
                        //助学id
                        xh = bean.list!!.xh
                        xl_id = bean.list!!.xl_id
                        mXuHaoList.clear()
                        // Only the single-choice ("danxuan") numbers are paged.
                        bean.list!!.dtk.xuhao.danxuan.forEach {
                            mXuHaoList.add(QuestionXuHaoTKBean(it.id, it.xh, it.tx, it.dct))
                        }
                        //单选题
                        mXuHaoList.forEachIndexed { index, bean1 ->
                            correctXh.append(bean1.xh).append(",")
                            // Each fragment takes the score value at the same index in xhlist, so
                            // xhlist must have at least as many entries as the single-choice list,
                            // and each entry must parse as an Int.
                            mFragments.add(
                                VideoQuestionTKFragment
                                    .getInstance(sj_id, bean.list!!.tx, xl_id, bean1.xh, bean.list!!.ztnum, bean.list!!.xhlist[index].toInt())
                            )
                        }
                        //设置Adapter
                        Act_Video_ViewPage.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
                        //设置margin
                        Act_Video_ViewPage.pageMargin = 80
                        //默认第一个
                        Act_Video_QuestionNumber.text = "1"
                        //显示题目总数
                        Act_Video_QuestionAllNumber.text = "/${mXuHaoList.size}"
                        initMagicIndicator(mXuHaoList.size)
                        startLooper()
                    }
                }
            }
        })
    }


    /**
     * 请求单题的信息
     */
    private fun requestQuestionData(s: String, xl_id: String, xh: String) {
        // Cached per question number; a failed request stores nothing, so the next page change
        // retries it.
        if (questionDataList.keys.contains(xh)) return
        val map = defaultHashMap()
        map["shijuan_id"] = s
        map["xl_id"] = xl_id
        map["xh"] = xh
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                // A failure code shows the server's message as an error toast.
                if (YxsUtils.getCode(response) == 100) {
                    KLog.e("yxs", "请求的试题信息：$response")
                    val bean = YxsUtils.gsonUtils(response, QuestionSubTKBean::class.java) as QuestionSubTKBean
                    //赋值
                    questionDataList[xh] = bean
                } else {
                    RxToast.error(YxsUtils.getMessage(response))
                }
            }
        })
    }


    /**
     * Once the count reaches the question total, the exit button replaces the dot indicator.
     */
    private fun complete() {
        index++
        if (index >= mXuHaoList.size) {
            Act_Video_Over.visi()
            Act_Video_Point.gone()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        // Tag 5 carries the chosen answer in obj, and it is applied to the question on the current
        // page.
        if (message.tag == 5) {
            //选择了答案
            if (questionDataList.containsKey(xh) && questionDataList[xh] != null) {
                questionDataList[xh]?.list?.uda = message.obj.toString()
                updateTeacherFace()
                timeMap[xh] = time
                questionMap[xh] = true
                // Stops the countdown immediately; the stored time keeps the value shown at the
                // moment of answering.
                BaseUtils.getHandler().removeCallbacks(timeRunnable)
                complete()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending tick keeps the shared handler from calling into views after the
        // activity is gone.
        EventBus.getDefault().unregister(this)
        BaseUtils.getHandler().removeCallbacks(timeRunnable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes back with a hint toast until every question has been answered or has timed out.
        if (keyCode == KeyEvent.KEYCODE_BACK && (index < mXuHaoList.size)) {
            RxToast.info("完成测验才能继续看课哦～")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Shows one question of a paper inside QuestionAnswerTKActivity, taking it from the activity's
 * questionDataList cache keyed by xh or fetching it from the server and caching it. setData
 * renders it by tx: "1" saves as soon as an option is tapped, "2" toggles options and saves
 * through a submit button, and "3" takes a typed answer. saveInfo posts the answer with a score
 * from getScore and the seconds since the activity's startTime, and locks the inputs once the
 * server accepts it. The previous and next controls pass index to mListener, and index compared
 * with ztnum decides whether each control is enabled.
 */
package com.dorvidex.taoke.ui.frag.question

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.RxKeyboardTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.adapter.question.QuestionChoiceTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionStudyImgTKAdapter
import com.dorvidex.taoke.callback.OnQuestionTKClickListener
import com.dorvidex.taoke.ui.act.question.QuestionAnswerTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.toYxsString
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import io.github.kexanie.library.MathView

/**
 * Fragment for a single question page; it expects arguments under the keys written by getInstance
 * and a host activity of type QuestionAnswerTKActivity, since every cast to it would throw
 * otherwise.
 */
@ContentView(R.layout.frag_question_answer)
class QuestionAnswerTKFragment : BaseCoreFragment() {

    companion object {
        /**
         * Stores every value under the keys that initData reads back with !!, so a fragment built
         * any other way crashes in initData.
         */
        fun getInstance(id: String, tx: String, xl_id: String, xh: String, ztnum: String, index: Int): QuestionAnswerTKFragment {
            val fragment = QuestionAnswerTKFragment()
            val bundle = Bundle()
            bundle.putString("shijuan_id", id)
            bundle.putString("question_tx", tx)
            bundle.putString("question_xl_id", xl_id)
            bundle.putString("question_xh", xh)
            bundle.putString("question_ztnum", ztnum)
            bundle.putInt("question_index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled from arguments in initData; setData later overwrites xh and tx with the server's
     * values, and later requests use those.
     */
    lateinit var id: String
    lateinit var tx: String
    lateinit var xl_id: String
    lateinit var xh: String
    lateinit var ztnum: String

    /**
     * One-based page position: setData disables "previous" at 1 or below and "next" once it
     * reaches ztnum.
     */
    var index: Int = 1

    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView

    lateinit var llImg: LinearLayout
    lateinit var rvImg: RecyclerView
    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
    lateinit var llSimple: LinearLayout
    lateinit var tvAt: TextView
    lateinit var tvNext: TextView
    lateinit var tvOutError: TextView
    lateinit var nsvAnswer: NestedScrollView
    lateinit var etInput: EditText
    lateinit var btnAnswerSubmit: Button
    lateinit var tvAnswerOutError: TextView
    lateinit var llAnswer: LinearLayout
    lateinit var bottomControl: LinearLayout
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView

    /**
     * Created lazily on first use in initView, after mActivity is available.
     */
    private val mStudyImgAdapter by lazy {
        QuestionStudyImgTKAdapter(mActivity, mutableListOf())
    }

    private val mChoiceAdapter by lazy {
        QuestionChoiceTKAdapter(mActivity, mutableListOf())
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById(R.id.Frag_Answer_Title) as MathView
        imgType = view.findViewById(R.id.Frag_Answer_Type) as ImageView

        llImg = view.findViewById(R.id.Frag_Answer_Img) as LinearLayout
        rvImg = view.findViewById(R.id.Frag_Answer_Rv_Img) as RecyclerView

        rv = view.findViewById(R.id.Frag_Answer_Rv) as RecyclerView

        btnSubmit = view.findViewById(R.id.Frag_Answer_Submit) as Button

        llSimple = view.findViewById(R.id.Frag_Answer_Simple) as LinearLayout
        tvAt = view.findViewById(R.id.Frag_Answer_At) as TextView
        tvNext = view.findViewById(R.id.Frag_Answer_Next) as TextView
        tvOutError = view.findViewById(R.id.Frag_Answer_OutError) as TextView

        nsvAnswer = view.findViewById(R.id.Frag_Answer_Answer_ScrollView) as NestedScrollView
        etInput = view.findViewById(R.id.Frag_Answer_Input) as EditText
        btnAnswerSubmit = view.findViewById(R.id.Frag_Answer_Answer_Submit) as Button
        tvAnswerOutError = view.findViewById(R.id.Frag_Answer_Answer_OutError) as TextView
        llAnswer = view.findViewById(R.id.Frag_Answer) as LinearLayout

        bottomControl = view.findViewById(R.id.Frag_Answer_Simple_Bottom) as LinearLayout
        bottomAt = view.findViewById(R.id.Frag_Answer_At_Bottom) as TextView
        bottomNext = view.findViewById(R.id.Frag_Answer_Next_Bottom) as TextView

        // The rest of setup wires layout managers and adapters; setData only fills data into these
        // adapters, so this must run first.
        tvTitle.isVerticalScrollBarEnabled = false
        rv.verticalManager()
        rv.adapter = mChoiceAdapter
        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // The !! calls throw if the fragment was not created through getInstance.
        id = arguments?.getString("shijuan_id")!!
        tx = arguments?.getString("question_tx")!!
        xl_id = arguments?.getString("question_xl_id")!!
        xh = arguments?.getString("question_xh")!!
        ztnum = arguments?.getString("question_ztnum")!!
        index = arguments!!.getInt("question_index")

        // A key mapped to null counts as missing, so the question is fetched again in that case.
        if ((mActivity as QuestionAnswerTKActivity).questionDataList.containsKey(xh) && (mActivity as QuestionAnswerTKActivity).questionDataList[xh] != null) {
            setData((mActivity as QuestionAnswerTKActivity).questionDataList[xh]!!)
        } else {
            this.questData()
        }
    }

    /**
     * Optional; while null, the previous and next taps do nothing.
     */
    var mListener: OnQuestionTKClickListener? = null
    fun setClickListener(listener: OnQuestionTKClickListener) {
        this.mListener = listener
    }

    /**
     * Set by setData; the single-choice click grades against its da, so a tap before data arrives
     * compares against null and is graded "错".
     */
    var mLisBean: QuestionSubTKBean.ListBean? = null
    /**
     * mAnswerList is rebuilt on each multi-choice submit; choiceList is rebuilt on each setData
     * call.
     */
    val mAnswerList = mutableListOf<String>()
    val choiceList = mutableListOf<QuestionChoiceTKBean>()

    override fun initListener() {
        mChoiceAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<QuestionChoiceTKBean> {
            override fun click(bean: QuestionChoiceTKBean, position: Int) {
                val s: String
                // Single choice: clears every selection, marks the tapped option and grades it by
                // a case-insensitive match with da, e.g. tapped "B" against da "b" gives "对", then
                // saves at once.
                if (TextUtils.equals("1", tx)) {
                    for (b in mChoiceAdapter.l.iterator()) {
                        b.isSelected = false
                    }
                    bean.isSelected = true
                    s = if (bean.asked.equals(mLisBean?.da, true)) "对" else "错"
                    saveInfo(tx, bean.asked, s)
                } else if (TextUtils.equals("2", tx)) {
                    bean.isSelected = !bean.isSelected
                    s = "错"
                } else {
                    s = "错"
                }
                // Redraws every row so the cleared selections disappear as well.
                mChoiceAdapter.notifyDataSetChanged()

                (mActivity as QuestionAnswerTKActivity).useXHUpdateData(xh, s)
            }
        })

        // Collects the letters of the selected options in list order, e.g. A and C; saveInfo
        // passes them on as da, which getScore splits on commas.
        btnSubmit.setOnDoubleClickListener {
            mAnswerList.clear()
            for (b in mChoiceAdapter.l) {
                if (b.isSelected) {
                    mAnswerList.add(b.asked)
                }
            }
            if (mAnswerList.isEmpty()) {
                RxToast.warning("请选择答案")
                return@setOnDoubleClickListener
            }
            saveInfo("2", mAnswerList.toYxsString(), "")
        }

        // Rejects an empty answer, and hides the keyboard before saving so it does not cover the
        // locked result.
        btnAnswerSubmit.setOnDoubleClickListener {
            if (TextUtils.isEmpty(etInput.text.toString())) {
                RxToast.warning("请解答")
                return@setOnDoubleClickListener
            }
            RxKeyboardTool.hideSoftInput(activity)
            saveInfo("3", etInput.text.toString(), "")
        }

        // Navigation itself is left to the listener; only the page index is passed.
        tvAt.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mListener?.onPageAt(index)
            }
        })

        tvNext.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mListener?.onPageNext(index)
            }
        })

        // The bottom bar used for tx "3" reuses the top controls' click paths through
        // performClick.
        bottomAt.setOnDoubleClickListener {
            tvAt.performClick()
        }

        bottomNext.setOnDoubleClickListener {
            tvNext.performClick()
        }

        // Opens error correction with the paper id plus the cached question's id and tx; each is
        // null when the question is not cached.
        tvOutError.setOnDoubleClickListener {
            YxsTKDisplay.toErrorCorrection(mActivity, Bundle().apply {
                putString("sj_id", id)
                putString("st_id", (mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.id)
                putString("tx", (mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.tx)
            })
        }

        tvAnswerOutError.setOnDoubleClickListener {
            tvOutError.performClick()
        }
    }

    /**
     * Posts shijuan_id, xl_id and xh, signed with an md5 of the same map; code 100 means success,
     * and any other code shows the server message.
     */
    private fun questData() {
        val xxmap = defaultHashMap()
        xxmap.put("shijuan_id", id)
        xxmap.put("xl_id", xl_id)
        xxmap.put("xh", xh)
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_CXXT, xxmap,
            Utils.md5(xxmap), object :MyStringCallBack(){
                override fun success(body: String?) {
                    if (YxsUtils.getCode(body) == 100) {
                        val bean = YxsUtils.gsonUtils(body, QuestionSubTKBean::class.java) as QuestionSubTKBean
                        // An existing cache entry is never replaced, but the freshly fetched bean
                        // is rendered in either case.
                        if (!(mActivity as QuestionAnswerTKActivity).questionDataList.keys.contains(xh)) {
                            (mActivity as QuestionAnswerTKActivity).questionDataList.put(xh, bean)
                        }
                        setData(bean)
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }
    /**
     * Renders the bean according to tx, restores a stored answer from uda, then sets up the
     * navigation state and reports the collect state to the activity.
     */
    private fun setData(bean: QuestionSubTKBean) {
        bean.list?.let {
            mLisBean = bean.list
            xh = bean.list.xh
            tx = bean.list.tx
            // An unknown tx gets resource 0, which leaves the image empty.
            imgType.setImageResource(when(tx) {
                "1" -> R.mipmap.ques_one_choose
                "2" -> R.mipmap.ques_more_choose
                "3" -> R.mipmap.ques_case_choose
                else -> 0
            })

            tvTitle.text = bean.list.nr
            // The picture row is only ever made visible here; it is not hidden when pic is empty.
            if (bean.list.pic.isNotEmpty()) {
                llImg.visi()
                mStudyImgAdapter.updateList(bean.list.pic)
            }

            choiceList.clear()
            when (tx) {
                "1" -> {
                    if (bean.list.stxx.isNotEmpty()) {
                        // Options are lettered by numToABC(i); the one equal to uda is
                        // preselected, so a stored answer shows again.
                        for(i in 0 until bean.list.stxx.size) {
                            val choice = QuestionChoiceTKBean()
                            choice.text = bean.list.stxx[i]
                            choice.tx = bean.list.tx
                            choice.asked = NumberUtils.numToABC(i)
                            if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(i))) {
                                choice.isSelected = true
                            }
                            choiceList.add(choice)
                        }
                    }
                    // Options are only added while the adapter is empty, so a repeated setData
                    // call neither duplicates nor replaces them.
                    if (mChoiceAdapter.l.isEmpty()) {
                        mChoiceAdapter.addAll(choiceList)
                    }

                    // Single choice needs no submit button because each tap saves at once.
                    llSimple.visi()

                    btnSubmit.gone()
                }
                "2" -> {
                    if (bean.list.stxx.isNotEmpty()) {
                        val uda = bean.list.uda.split(",")
                        for (i in 0 until bean.list.stxx.size) {
                            val choice = QuestionChoiceTKBean()
                            choice.text = bean.list.stxx[i]
                            choice.tx = bean.list.tx
                            choice.asked = NumberUtils.numToABC(i)
                            // Each letter found in the comma-split uda, e.g. "A,C" for options 0
                            // and 2, is preselected and locks the adapter; an empty uda splits
                            // into one empty string, which matches no letter.
                            if (uda.contains(NumberUtils.numToABC(i))) {
                                choice.isSelected = true
                                mChoiceAdapter.canTouch = false
                            }
                            choiceList.add(choice)
                        }

                        // Already answered: lock the choices and show the navigation instead of the submit button
                        if (uda.isNotEmpty() && bean.list.uda.isNotEmpty()) {
                            llSimple.visi()

                            btnSubmit.gone()
                        } else {
                            llSimple.gone()

                            btnSubmit.visi()
                        }
                    }
                    if (mChoiceAdapter.l.isEmpty()) {
                        mChoiceAdapter.addAll(choiceList)
                    }
                }
                "3" -> {
                    // A text answer needs no option list and has its own error link,
                    // tvAnswerOutError.
                    rv.gone()
                    tvOutError.gone()
                    btnSubmit.gone()
                    if (bean.list.uda.isEmpty()) btnAnswerSubmit.visi() else btnAnswerSubmit.gone()
                    nsvAnswer.visi()

                    // Posting defers the read until after layout, when the scroll view's height is
                    // measured and no longer 0; llAnswer's bottom padding becomes that height plus
                    // 10 px.
                    nsvAnswer.post(object :Runnable{
                        override fun run() {
                            llAnswer.setPadding(0, 0, 0, nsvAnswer.height + 10)
                        }
                    })

                    // A stored answer is shown read-only, with the bottom navigation in place of
                    // the submit button.
                    if (bean.list.uda.isNotEmpty()) {
                        etInput.setText(bean.list.uda.toString())

                        bottomControl.visi()

                        etInput.isEnabled = false
                    } else {
                        bottomControl.gone()
                    }
                }
            }
        }

        // tx "3" uses the bottom controls and the other types use the top ones, so only that set
        // is restyled and enabled or disabled.
        if (index <= 1) {
            if (tx != "3") {
                tvAt.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                tvAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                tvAt.isEnabled = false
            } else {
                bottomAt.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                bottomAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                bottomAt.isEnabled = false
            }
        } else {
            if (tx != "3") {
                tvAt.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                tvAt.setTextColor(UIUtils.getColor(R.color.color_333333))
                tvAt.isEnabled = true
            } else {
                bottomAt.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                bottomAt.setTextColor(UIUtils.getColor(R.color.color_333333))
                bottomAt.isEnabled = true
            }
        }
        // ztnum must parse as an integer, or toInt throws; with ztnum "20", page 20 gets a
        // disabled "next".
        if (index >= ztnum.toInt()) {
            if (tx != "3") {
                tvNext.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                tvNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                tvNext.isEnabled = false
            } else {
                bottomNext.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                bottomNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                bottomNext.isEnabled = false
            }
        } else {
            if (tx != "3") {
                tvNext.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                tvNext.setTextColor(UIUtils.getColor(R.color.color_333333))
                tvNext.isEnabled = true
            } else {
                bottomNext.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                bottomNext.setTextColor(UIUtils.getColor(R.color.color_333333))
                bottomNext.isEnabled = true
            }
        }

        (mActivity as QuestionAnswerTKActivity).onCollectStateChange(bean.list.sczt, xh)
    }
    /**
     * The tx parameter shadows the field, so callers choose the grading mode; the dc parameter is
     * replaced by the local dc computed below.
     */
    fun saveInfo(tx: String, da: String, dc: String) {
        val xxmap = defaultHashMap()
        xxmap.put("shijuan_id", id)
        xxmap.put("xl_id", xl_id)
        xxmap.put("xh", xh)

        // toString turns a missing cache entry into the text "null".
        xxmap.put("st_id", (mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.id.toString())
        xxmap.put("tx", tx)
        xxmap.put("da", da)
        // tx "1" keeps the caller's verdict, tx "2" is "对" only when the score equals the full
        // mark fz, and anything else is marked "待定".
        val dc = when(tx) {
            "1" -> dc
            "2" -> {
                // Example: fz 2, correct A,C and submitted A,C gives score 2.0, equal to fz, so
                // "对"; submitted A alone gives 0.5, so "错".
                val score = getScore(tx, da, dc).toDouble()
                if ((mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.fz != null &&
                        score == ((mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.fz?.toDouble() ?: 0.00)) "对" else "错"
            }
            else -> "待定"
        }
        xxmap.put("dc", dc)

        // Scored again with the final dc, which matters for tx "1": only "对" earns fz.
        val df = getScore(tx, da, dc)
        xxmap.put("df", df)
        // Whole seconds since the activity's startTime; integer division drops the remainder.
        xxmap.put("ys", ((System.currentTimeMillis() - (mActivity as QuestionAnswerTKActivity).startTime) / 1000).toString())
        xxmap.put("tzt", (mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.tzt.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_SUBMIT_ANSWER, xxmap,
            Utils.md5(xxmap), object : MyStringCallBack() {
                // Only tx "2" and "3" are locked after saving; a single-choice answer can be
                // tapped again and saved again.
                override fun success(body: String?) {
                    KLog.e("yxs", "保存答题信息：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        if (tx == "2") {
                            mChoiceAdapter.onItemClick = null
                            btnSubmit.gone()
                            mChoiceAdapter.canTouch = false

                            llSimple.visi()
                        }
                        if (tx == "3") {
                            btnAnswerSubmit.gone()
                            etInput.isEnabled = false

                            bottomControl.visi()
                        }
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            })
    }


    /**
     * Returns the score as a string: fz for a full answer, "0" for none, and "" for an unknown tx.
     */
    private fun getScore(tx: String, da: String, isError: String = "错"): String {
        when(tx) {
            "1" -> {
                if (isError == "对") {
                    return (mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.fz.toString()
                }
                return "0"
            }
            "2" -> {
                // The !! throws when the question is not cached or has no da.
                val trueList = ((mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.da?.split(",")!!)
                var selectedCount = 0.0
                val mInputStr = da.split(",")
                // Picking more options than there are correct ones scores nothing.
                if (mInputStr.size > trueList.size) {
                    return "0"
                }
                // Half a point per correct option; any wrong option scores nothing
                val allInList = mInputStr.all {
                    if (trueList.contains(it)) {
                        selectedCount ++
                        true
                    } else {
                        selectedCount = 0.0
                        false
                    }
                }
                // Full marks need every correct option and nothing else; a partial set earns 0.5
                // per option.
                val score = if (mInputStr.size == trueList.size && allInList) {
                    (mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.fz.toString()
                } else {
                    (0.5 * selectedCount).toString()
                }
                // Turns "0.0" into "0", so a zero score looks the same as in the other branches.
                return if (score != "0.0") score else "0"
            }
            "3" -> {
                // Any non-empty text earns the full mark fz, since dc is left as "待定" for grading
                // elsewhere.
                if (da.isNotEmpty()) {
                    return (mActivity as QuestionAnswerTKActivity).questionDataList[xh]?.list?.fz.toString()
                }
                return "0"
            }
        }
        return ""
    }
}

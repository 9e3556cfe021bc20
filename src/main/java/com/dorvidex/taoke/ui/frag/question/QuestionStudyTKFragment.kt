/*
 * Shows one exam question inside QuestionStudyTKActivity, takes the user's answer, scores it and
 * posts it to the server. initData reads the arguments that getInstance stored. It then takes the
 * question bean from the activity's questionDataList map, keyed by xh, or fetches it with
 * questData and caches it there. setData builds the choices, the answer input and the navigation
 * buttons for the question type tx. The click handlers call saveInfo, which scores the answer with
 * getScore. On success saveInfo writes the answer back into the cached bean, and
 * showProblemResolution then reveals the correct answer and the explanation.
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
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.QuestionChoiceTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionStudyImgTKAdapter
import com.dorvidex.taoke.callback.OnQuestionTKClickListener
import com.dorvidex.taoke.ui.act.question.QuestionStudyTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.toYxsString
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.QuestionDataTKUtils
import io.github.kexanie.library.MathView

/**
 * 做题页面
 */
@ContentView(R.layout.frag_question_study)
class QuestionStudyTKFragment : BaseCoreFragment() {
    /**
     * Filled from the arguments in initData. setData later overwrites xh and tx from the loaded
     * bean, and xh is the key used for every lookup in the activity's questionDataList.
     */
    lateinit var id: String
    lateinit var tx: String
    lateinit var xl_id: String
    lateinit var xh: String
    lateinit var ztnum: String
    /**
     * One-based position of this question, overwritten from the arguments. setData compares it
     * with 1 and ztnum to disable the previous and next buttons, and the navigation taps pass it
     * to the listener.
     */
    public var index = 1

    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView
    lateinit var rvImg: RecyclerView
    lateinit var llImg: LinearLayout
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
    lateinit var answerLayout: LinearLayout
    lateinit var llStudyAnswer: LinearLayout
    lateinit var tvUserAsked: TextView
    lateinit var tvRight: TextView
    lateinit var tvDesc: TextView
    lateinit var llDialogAnswer: LinearLayout
    lateinit var tvDialogAnswerDesc: TextView
    lateinit var bottomControl: LinearLayout
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView

    /**
     * Set through setClickListener; while it is null, taps on previous and next do nothing.
     */
    var mListener: OnQuestionTKClickListener? = null

    /**
     * Labels collected by the multiple-choice submit. It is never cleared; a non-empty submit
     * removes the item click and hides the button, so the list is filled at most once.
     */
    val mAnswerList: MutableList<String> = mutableListOf()
    /**
     * Current question, used by the single-choice click handler to compare the tapped label with
     * the correct answer da.
     */
    var mLisBean: QuestionSubTKBean.ListBean? = null
    /**
     * Rebuilt from stxx on every setData call, but only copied into the adapter while the adapter
     * is still empty.
     */
    val choiceList = mutableListOf<QuestionChoiceTKBean>()
    /**
     * Lazy because the adapters need mActivity, which is available by the time initView first
     * touches them.
     */
    private val mStudyImgAdapter by lazy { QuestionStudyImgTKAdapter(mActivity, mutableListOf()) }
    private val mChoiceAdapter by lazy { QuestionChoiceTKAdapter(mActivity, mutableListOf()) }

    companion object {
        /**
         * Stores the arguments in a Bundle whose keys must match those read in initData. Every
         * string there is force-unwrapped, so none may be null or missing.
         */
        fun getInstance(
            id: String,
            tx: String,
            xl_id: String,
            xh: String,
            ztnum: String,
            index: Int
        ): QuestionStudyTKFragment {
            val fragment = QuestionStudyTKFragment()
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
     * Binds the views and gives the choice list a vertical layout and the picture strip a
     * horizontal one.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById(R.id.Frag_Study_Title)
        imgType = view.findViewById(R.id.Frag_Study_Type)
        llImg = view.findViewById(R.id.Frag_Study_Img)
        rvImg = view.findViewById(R.id.Frag_Study_Rv_Img)
        rv = view.findViewById(R.id.Frag_Study_Rv)
        btnSubmit = view.findViewById(R.id.Frag_Study_Submit)
        llSimple = view.findViewById(R.id.Frag_Study_Simple)
        tvAt = view.findViewById(R.id.Frag_Study_At)
        tvNext = view.findViewById(R.id.Frag_Study_Next)
        tvOutError = view.findViewById(R.id.Frag_Study_OutError)
        nsvAnswer = view.findViewById(R.id.Frag_Study_Answer_ScrollView)
        etInput = view.findViewById(R.id.Frag_Study_Input)
        btnAnswerSubmit = view.findViewById(R.id.Frag_Study_Answer_Submit)
        tvAnswerOutError = view.findViewById(R.id.Frag_Study_Answer_OutError)
        llAnswer = view.findViewById(R.id.Frag_Study)
        answerLayout = view.findViewById(R.id.Frag_Study_Answer_Layout)
        llStudyAnswer = view.findViewById(R.id.Frag_Study_Answer)
        tvUserAsked = view.findViewById(R.id.Frag_Study_User_Asked)
        tvRight = view.findViewById(R.id.Frag_Study_Right)
        tvDesc = view.findViewById(R.id.Frag_Study_Desc)
        llDialogAnswer = view.findViewById(R.id.Dialog_Question_Answer)
        tvDialogAnswerDesc = view.findViewById(R.id.Dialog_Question_Answer_Desc)
        bottomControl = view.findViewById(R.id.Frag_Answer_Simple_Bottom)
        bottomAt = view.findViewById(R.id.Frag_Answer_At_Bottom)
        bottomNext = view.findViewById(R.id.Frag_Answer_Next_Bottom)
        tvTitle.setVerticalScrollBarEnabled(false)
        rv.verticalManager()
        rv.adapter = mChoiceAdapter
        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // A missing argument throws here, because each read is force-unwrapped.
        id = arguments!!.getString("shijuan_id")!!
        tx = arguments!!.getString("question_tx")!!
        xl_id = arguments!!.getString("question_xl_id")!!
        xh = arguments!!.getString("question_xh")!!
        ztnum = arguments!!.getString("question_ztnum")!!
        index = arguments!!.getInt("question_index")

        // Reuses a question already cached by the activity under this xh, so paging back does not
        // refetch it. A key whose value is null is treated like a missing one.
        if ((mActivity as QuestionStudyTKActivity).questionDataList!!.containsKey(xh) &&
            (mActivity as QuestionStudyTKActivity).questionDataList!![xh] != null
        ) {
            setData((mActivity as QuestionStudyTKActivity).questionDataList!![xh]!!)
        } else {
            questData()
        }
    }

    fun setClickListener(listener: OnQuestionTKClickListener) {
        this.mListener = listener
    }

    override fun initListener() {
        // Single choice (tx "1") saves at once: every option is deselected and the tapped one
        // selected. Its label is compared case-insensitively with mLisBean.da to choose 对 or 错.
        // Multiple choice (tx "2") only toggles the option, and btnSubmit sends the answer later.
        // In both cases the activity is told the result for xh, and a toggle always reports 错.
        mChoiceAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionChoiceTKBean> {
            override fun click(t: QuestionChoiceTKBean, position: Int) {
                var ischoose = "错"
                if (TextUtils.equals("1", tx)) {
                    for (bean in mChoiceAdapter.l) {
                        bean.isSelected = false
                    }
                    t.isSelected = true
                    if (t.asked.equals(mLisBean?.da, true)) {
                        ischoose = "对"
                    }
                    saveInfo(tx, t.asked, ischoose)
                } else if (TextUtils.equals("2", tx)) {
                    t.isSelected = !t.isSelected
                }
                mChoiceAdapter.notifyDataSetChanged()
                KLog.e("yxs", "点击事件：$xh")
                (mActivity as QuestionStudyTKActivity).useXHUpdateData(xh, ischoose)
            }
        })
        // Gathers the selected labels in list order and sends them, joined by toYxsString, as a
        // type "2" answer. Removing the adapter's item click and hiding the button stop edits
        // after the submit.
        btnSubmit.setOnDoubleClickListener {
            for (bean in mChoiceAdapter.l) {
                if (bean.isSelected)
                    mAnswerList.add(bean.asked)
            }
            if (mAnswerList.isEmpty()) {
                RxToast.warning("请选择答案")
            } else {
                mChoiceAdapter.onItemClick = null
                btnSubmit.gone()
                saveInfo("2", mAnswerList.toYxsString(), "")
            }
        }
        // A short answer needs non-empty text; the keyboard is hidden before the answer is posted
        // as type "3".
        btnAnswerSubmit.setOnDoubleClickListener {
            if (TextUtils.isEmpty(etInput.text.toString())) {
                RxToast.warning("请解答")
            } else {
                RxKeyboardTool.hideSoftInput(activity)
                saveInfo("3", etInput.text.toString(), "")
            }
        }
        // Only the index is passed; the listener decides which page to show.
        tvAt.setOnClickListener {
            mListener?.onPageAt(index)
        }
        tvNext.setOnClickListener {
            mListener?.onPageNext(index)
        }
        // The bottom row used by the short-answer layout forwards to the top buttons, so both rows
        // share one navigation handler.
        bottomAt.setOnDoubleClickListener {
            tvAt.performClick()
        }
        bottomNext.setOnDoubleClickListener {
            tvNext.performClick()
        }
        // The correction screen gets the paper id and the question's id and type from the cached
        // bean. A missing entry yields null values through the safe calls.
        tvOutError.setOnDoubleClickListener {
            //题目报错提交
            YxsTKDisplay.toErrorCorrection(mActivity, Bundle().apply {
                putString("sj_id", id)
                putString("st_id", (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.id)
                putString("tx", (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.tx)
            })
        }
        tvAnswerOutError.setOnDoubleClickListener {
            tvOutError.performClick()
        }
    }

    /**
     * Fetches one question by paper id, xl_id and xh, with Utils.md5(map) passed alongside the
     * parameters. On code 100 the bean is cached only if xh has no key yet, then it is rendered.
     * Any other code shows the server message as an error toast.
     */
    private fun questData() {
        var map = defaultHashMap()
        map["shijuan_id"] = id
        map["xl_id"] = xl_id
        map["xh"] = xh
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "请求选题数据：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        val bean = YxsUtils.gsonUtils(body, QuestionSubTKBean::class.java) as QuestionSubTKBean
                        if (!(mActivity as QuestionStudyTKActivity).questionDataList!!.keys.contains(xh)) {
                            (mActivity as QuestionStudyTKActivity).questionDataList!![xh] = bean
                        }
                        setData(bean)
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    /**
     * The bean is force-unwrapped. Later steps, showProblemResolution included, read the cached
     * entry for xh rather than this parameter, so the entry must be cached before this call.
     */
    private fun setData(bean: QuestionSubTKBean?) {
        if (bean!!.list != null) {
            // When the activity's type flag is true, the options are shown read-only.
            if ((mActivity as QuestionStudyTKActivity).type) {//type 为 true 时选项不可点击
                mChoiceAdapter.canTouch = false
            }
            mLisBean = bean.list
            // The bean's xh and tx replace the values read from the arguments.
            xh = bean.list.xh
            tx = bean.list.tx
            // img stays 0 for any type other than "1", "2" and "3".
            var img = 0
            when (tx) {
                "1" -> img = R.mipmap.ques_one_choose
                "2" -> img = R.mipmap.ques_more_choose
                "3" -> img = R.mipmap.ques_case_choose
            }
            imgType.setImageResource(img)
            tvTitle.text = bean.list.nr
            // The picture strip is shown only when the question has pictures.
            if (bean.list.pic.any()) {
                llImg.visi()
                mStudyImgAdapter.updateList(bean.list.pic)
            }
            choiceList.clear()
            // Single choice: each option is labelled with NumberUtils.numToABC of its index, and
            // the one whose label equals the saved answer uda is preselected. Tapping saves at
            // once, so the submit button stays hidden.
            if (TextUtils.equals(tx, "1")) {
                tvOutError.visi()

                val stxx = bean.list.stxx
                if (stxx.isNotEmpty()) {
                    for (i in 0 until bean.list.stxx.size) {
                        choiceList.add(QuestionChoiceTKBean().apply {
                            this.text = bean.list.stxx[i]
                            this.tx = bean.list.tx
                            this.asked = NumberUtils.numToABC(i)
                            if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(i))) {
                                this.isSelected = true
                            }
                        })
                    }
                }
                // This guard keeps a second setData call from appending another copy of the
                // options.
                if (mChoiceAdapter.l.isEmpty())
                    mChoiceAdapter.addAll(choiceList)
                llSimple.visi()
                btnSubmit.gone()
            } else if (TextUtils.equals(tx, "2")) {
                tvOutError.visi()
                val stxx = bean.list.stxx
                if (stxx.isNotEmpty()) {
                    // "".split(",") gives [""], so split.isNotEmpty() always holds and the branch
                    // below turns on uda alone. With uda "" nothing matches and the submit button
                    // is shown. With a saved answer its options are preselected, the adapter is
                    // locked and the navigation row replaces the submit button.
                    val split = bean.list.uda.split(",")
                    for (i in 0 until bean.list.stxx.size) {
                        choiceList.add(QuestionChoiceTKBean().apply {
                            this.text = bean.list.stxx[i]
                            this.tx = bean.list.tx
                            this.asked = NumberUtils.numToABC(i)
                            if (split.contains(NumberUtils.numToABC(i))) {
                                this.isSelected = true
                                mChoiceAdapter.canTouch = false
                            }
                        })
                    }
                    if (split.isNotEmpty() && bean.list.uda.isNotEmpty()) {
                        btnSubmit.gone()
                        llSimple.visi()
                    } else {
                        llSimple.gone()
                        btnSubmit.visi()
                    }
                }
                if (mChoiceAdapter.l.isEmpty())
                    mChoiceAdapter.addAll(choiceList)
            } else if (TextUtils.equals(tx, "3")) {
                // Short answer: the choice list is hidden and the layout is padded at the bottom
                // by half the window height. showProblemResolution later replaces this padding
                // with the answer area's height.
                rv.gone()
                tvOutError.gone()
                btnSubmit.gone()
                btnAnswerSubmit.visi()
                val windowHeight = YxsUtils.getWindowHeight(activity) / 2
                llAnswer.setPadding(0, 0, 0, windowHeight)
                nsvAnswer.visi()
                // A saved answer is put back into the input and the bottom navigation shown;
                // otherwise that row stays hidden until the question is answered.
                if (bean.list.uda.isNotEmpty()) {
                    etInput.setText(bean.list.uda.toString())
                    bottomControl.visi()
                } else {
                    bottomControl.gone()
                }
            }
        }
        // Reads the cached entry for xh with a force-unwrap, so the entry must be present and
        // non-null.
        showProblemResolution(tx)
        // Choice types use tvAt and tvNext, short answers the bottom pair. For example, index 1 of
        // ztnum "20" greys out and disables previous and enables next, while index 20 disables
        // next.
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
        // ztnum must parse as an Int, otherwise toInt throws NumberFormatException.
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
        // Reports the collect state sczt of this xh to the activity.
        if (bean.list != null) {
            (mActivity as QuestionStudyTKActivity).onCollectStateChange(bean.list.sczt, xh)
        }
    }

    /**
     * Posts one answer. tx here is the type used for scoring: the multiple-choice submit passes
     * "2" and the short answer "3". dc carries the single-choice 对 or 错. For type "2", dc is
     * recomputed by comparing getScore with full marks fz, and any other type sends 待定.
     */
    fun saveInfo(tx: String, da: String, dc: String) {
        val map = defaultHashMap()
        map["shijuan_id"] = id
        map["xl_id"] = xl_id
        map["xh"] = xh
        // toString on a nullable value sends the text "null" when no cached entry or id exists.
        map["st_id"] = (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.id.toString()
        map["tx"] = tx
        map["da"] = da
        val mdc = when (tx) {
            "1" -> dc
            "2" -> {
                // Example: with fz 2 and every correct option picked, getScore returns fz as text,
                // and 2.0 equals 2.0, so 对. A partial "1.0" gives 错.
                val score = getScore(tx, da, dc).toDouble()
                if (score == (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.fz?.toDouble())
                    "对" else "错"
            }
            else -> "待定"
        }
        map["dc"] = mdc
        map["df"] = getScore(tx, da, dc)
        // Whole seconds since the activity's startTime, because the millisecond difference is
        // divided as a Long.
        map["ys"] = ((System.currentTimeMillis() - (mActivity as QuestionStudyTKActivity).startTime) / 1000).toString()
        map["tzt"] = (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.tzt.toString()
        KLog.e("yxs", "保存答题信息使用参数：$map")
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.QUESTION_PRACTICE_SAVE_INFO,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "保存答题信息：$body")
                    // On code 100 the cached bean's uda is set to the submitted answer, so later
                    // setData and showProblemResolution calls treat the question as answered. The
                    // force-unwrap assumes the entry still exists.
                    if (YxsUtils.getCode(body) == 100) {
                        (mActivity as QuestionStudyTKActivity).questionDataList!![xh] =
                            (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.apply {
                                this.list?.apply {
                                    this.uda = da
                                }
                            }!!
                        // uda is now set, so this call reveals the answer panel.
                        showProblemResolution(tx)
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    /**
     * Reveals the correct answer, the user's answer and the explanation jx, but only once uda is
     * set or the activity's type flag is true. An empty uda, or one equal to 未做, shows 未做 in grey.
     * A right answer gets the right-answer string and colour, and a wrong one the error string in
     * red.
     */
    fun showProblemResolution(tx: String) {
        val bean = (mActivity as QuestionStudyTKActivity).questionDataList!![xh]!!
        if (!TextUtils.isEmpty(bean.list.uda) || (mActivity as QuestionStudyTKActivity).type) {
            when (tx) {
                "1" -> {
                    // Type "1" compares da and uda ignoring case and locks the options.
                    mChoiceAdapter.canTouch = false
                    llStudyAnswer.visi()
                    tvRight.setText(bean.list.da)
                    if (bean.list.da.equals(bean.list.uda, true)) {
                        tvUserAsked.text = bean.list.uda + UIUtils.getString(R.string.text_question_right)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                    } else {
                        if (bean.list.uda.isEmpty() || bean.list.uda == "未做") {
                            tvUserAsked.text = "未做"
                            tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                        } else {
                            tvUserAsked.text = bean.list.uda + UIUtils.getString(R.string.text_question_error)
                            tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                        }
                    }
                    tvDesc.text = bean.list.jx
                }
                "2" -> {
                    mChoiceAdapter.canTouch = false
                    llStudyAnswer.visi()
                    llSimple.visi()
                    tvRight.setText(bean.list.da)
                    // Type "2" leaves the comparison to QuestionDataTKUtils.judge rather than
                    // comparing the strings directly.
                    if (QuestionDataTKUtils.judge(bean.list.da, bean.list.uda)) {
                        tvUserAsked.text = bean.list.uda + UIUtils.getString(R.string.text_question_right)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                    } else {
                        if (bean.list.uda.isEmpty() || bean.list.uda == "未做") {
                            tvUserAsked.text = "未做"
                            tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                        } else {
                            tvUserAsked.text = bean.list.uda + " " + UIUtils.getString(R.string.text_question_error)
                            tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                        }
                    }
                    tvDesc.text = bean.list.jx
                }
                "3" -> {
                    // Short answer: the input area is swapped for a text block that holds the
                    // user's answer and the explanation.
                    answerLayout.gone()
                    llDialogAnswer.visi()
                    btnAnswerSubmit.gone()
                    bottomControl.visi()
                    if (bean.list.uda.isEmpty() || bean.list.uda == "未做") {
                        tvDialogAnswerDesc.text = "  你的答案：\n" + "\t未做" + "\n  解析：\n\t" + bean.list.jx
                    } else {
                        tvDialogAnswerDesc.text =
                            "  你的答案：\n" + "\t" + bean.list.uda + "\n  解析：\n\t" + bean.list.jx
                    }
                    // Deferred with post so that the answer area's height is read after the newly
                    // shown views are laid out; the bottom padding becomes that height plus 10
                    // pixels.
                    nsvAnswer.post {
                        llAnswer.setPadding(0, 0, 0, nsvAnswer.height + 10)
                    }
                }
            }
        }
    }

    /**
     * 计算分数
     */
    private fun getScore(tx: String, da: String, isError: String = "错"): String {
        // Returns the score as text. Single choice gets full marks fz only when isError is 对, and
        // short answer gets fz for any non-empty text. Multiple choice follows the rules below,
        // and an unknown type gives "".
        KLog.e("yxs", "传进来的单选对错：$da")
        when (tx) {
            "1" -> {
                //单选
                return if (isError == "对") (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.fz.toString() else "0"
            }
            "2" -> {
                //多选
                val right =
                    (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.da?.split(",")?.toMutableList()
                KLog.e("yxs", "正确答案：${right?.toYxsString()}")
                val isCho = da.split(",").toMutableList()
                KLog.e("yxs", "已选答案：${isCho.toYxsString()}")
                // Picking more options than the correct answer has always scores "0".
                if (isCho.size > right!!.size) return "0"
                var score = 0.0//得分
                val i = 0.5//每个选项的分数
                var noWrong = true
                // Each pick found in the correct answer adds one point; the first wrong pick
                // resets the score to 0 and stops the loop.
                for (it in isCho) {
                    if (!right.contains(it)) {
                        noWrong = false
                        score = 0.0
                        break
                    }
                    score += 1
                }
                // Example with da "A,B,C": picks "A,B,C" get fz, picks "A,B" get 2 × 0.5 = "1.0",
                // and picks "A,D" get 0.0, which is returned as "0".
                val result = if (isCho.size == right.size && noWrong) {
                    //选项数量相同 并且 答案完全匹配
                    (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.fz.toString()
                } else {
                    (score * i).toString()
                }
                // Normalises "0.0" to "0", so zero is sent in the same form as in the other
                // branches.
                return if (result != "0.0") result else "0"
            }
            "3" -> {
                //简答
                return if (da.isNotEmpty()) {
                    (mActivity as QuestionStudyTKActivity).questionDataList!![xh]?.list?.fz.toString()
                } else "0"
            }
        }
        // Reached only for a type other than "1", "2" or "3".
        return ""
    }
}

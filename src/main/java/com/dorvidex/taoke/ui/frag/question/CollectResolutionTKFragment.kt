/*
 * Shows a read-only review of one collected question: it loads the question's details by its
 * st_id, draws the stem, type icon, images and options with the user's earlier answer preselected,
 * then shows the correct answer and the explanation. getInstance puts the id into the arguments.
 * initView binds the views and adapters, and initData reads the id back and calls questData. On
 * response code 100, questData hands the parsed bean to setData, which builds the options and then
 * calls showProblemResolution. The host must be ProblemResolutionTKActivity, because collect state
 * is reported to it through a cast. collect() only works after a load has set mLisBean.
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
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.CollectDetailsTKBean
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.adapter.question.QuestionChoiceTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionStudyImgTKAdapter
import com.dorvidex.taoke.ui.act.question.ProblemResolutionTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.data.QuestionDataTKUtils

import io.github.kexanie.library.MathView

@ContentView(R.layout.frag_question_study)
class CollectResolutionTKFragment : BaseCoreFragment() {
    private val mStudyImgAdapter by lazy { QuestionStudyImgTKAdapter(mActivity, mutableListOf()) }
    /**
     * canTouch is false so the user's saved selections can be shown but not changed while
     * reviewing.
     */
    private val mChoiceAdapter by lazy { QuestionChoiceTKAdapter(mActivity, mutableListOf()).apply { canTouch = false } }
    /**
     * Reused across loads; setData clears it before rebuilding, so a repeated load does not append
     * duplicate options.
     */
    val choiceList: MutableList<QuestionChoiceTKBean> = mutableListOf()
    /**
     * Stays null until a load succeeds with a non-null list; collect() checks it and shows an
     * error toast while it is null.
     */
    var mLisBean: CollectDetailsTKBean.ListBean? = null
    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView
    lateinit var llImg: LinearLayout
    lateinit var llSimple: LinearLayout
    lateinit var rvImg: RecyclerView
    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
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
     * Filled in initData from the arguments; it is sent both as the request parameter and to the
     * host activity with each collect-state change.
     */
    var stID = ""

    companion object {
        /**
         * The id is stored under "question_st_id", the key initData reads, so it stays in the
         * Bundle if Android recreates the fragment.
         */
        fun getInstance(stId: String): CollectResolutionTKFragment {
            return CollectResolutionTKFragment().apply {
                val args = Bundle()
                args.putString("question_st_id", stId)
                arguments = args
            }
        }
    }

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
        // Both the bottom control bar and llSimple are hidden here, and nothing in this class
        // shows them again.
        bottomControl.gone()
        llSimple.gone()
        tvTitle.verticalScrollBarEnabled = false
        rv.verticalManager()
        rv.adapter = mChoiceAdapter
        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // A fragment built without getInstance has no id and fails here with a
        // NullPointerException instead of sending an empty request.
        stID = arguments?.getString("question_st_id") ?: throw NullPointerException()
        questData()
    }

    /**
     * No listeners are attached; the two error-report views are only hidden.
     */
    override fun initListener() {
        tvOutError.gone()
        tvAnswerOutError.gone()
    }

    private fun questData() {
        val pairs = defaultHashMap().apply { put("st_id", stID) }
        KLog.e("yxs", "习题解析使用参数：${pairs.toString()}")
        // The md5 of the same parameter map goes along with the request to
        // Urls.COLLECT_ERROR_DETAILS.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.COLLECT_ERROR_DETAILS, pairs, Utils.md5(pairs), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求选题数据：" + body)
                // Only code 100 is parsed and shown; any other code just shows the server message,
                // and the screen stays empty.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, CollectDetailsTKBean::class.java) as CollectDetailsTKBean
                    setData(bean)
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    private fun setData(bean: CollectDetailsTKBean) {
        if (bean.list != null) {
            mLisBean = bean.list
            // Maps tx to the type icon; a tx other than "1", "2" or "3" gives resource 0.
            val type: Int = when (bean.list.tx) {
                "1" -> R.mipmap.ques_one_choose
                "2" -> R.mipmap.ques_more_choose
                "3" -> R.mipmap.ques_case_choose
                else -> 0
            }
            imgType.setImageResource(type)
            tvTitle.text = bean.list.nr
            // The image row is only made visible when pictures exist and is never hidden here, so
            // it relies on the layout's default visibility.
            if (bean.list.pic.isNotEmpty()) {    //是否有图片
                llImg.visi()
                mStudyImgAdapter.updateList(bean.list.pic)
            }
            choiceList.clear()
            when (bean.list.tx) {
                "1" -> {   //单选题
                    llStudyAnswer.visi()
                    if (bean.list.stxx.isNotEmpty()) {
                        for (i in 0 until bean.list.stxx.size) {
                            QuestionChoiceTKBean().apply {
                                text = bean.list.stxx[i]
                                tx = bean.list.tx
                                asked = NumberUtils.numToABC(i)    //对应 ABC 几级答案
                                // Single choice: an option starts selected when uda exactly equals
                                // the label numToABC gives for its index.
                                if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(i))) {
                                    isSelected = true
                                }
                            }.also { choiceList.add(it) }
                        }
                    }
                    mChoiceAdapter.updateList(choiceList)
                    // This raw answer is overwritten by showProblemResolution, which adds the
                    // right/wrong suffix and colour.
                    tvUserAsked.text = bean.list.uda
                    btnSubmit.gone()
                }
                "2" -> {  //多选题
                    llStudyAnswer.visi()
                    if (bean.list.stxx.isNotEmpty()) {
                        for (i in 0..(bean.list.stxx.size - 1)) {
                            QuestionChoiceTKBean().apply {
                                text = bean.list.stxx[i]
                                tx = bean.list.tx
                                asked = NumberUtils.numToABC(i)    //对应 ABC 几级答案
                            }.also {
                                choiceList.add(it)
                                // Multiple choice: uda is split on commas, so a uda of "A,C"
                                // selects the options whose labels are "A" and "C"; an empty uda
                                // splits to one empty string and selects nothing.
                                if (bean.list.uda.split(",").contains(NumberUtils.numToABC(i))) {
                                    it.isSelected = true
                                }
                            }
                        }
                    }
                    mChoiceAdapter.updateList(choiceList)
                    btnSubmit.gone()
                }
                "3" -> {  //案例题
                    rv.gone()
                    btnSubmit.gone()
                    btnAnswerSubmit.visi()
                    nsvAnswer.visi()
                    // Posted so it runs after layout, when nsvAnswer has a measured height; the
                    // bottom padding keeps llAnswer's content from sitting under the answer panel.
                    nsvAnswer.post { llAnswer.setPadding(0, 0, 0, nsvAnswer.height + 10) }
                }
            }
        }
        // Beyond this point list is known to be non-null. The cast below throws ClassCastException
        // if the host is any other activity.
        if (bean.list == null) return
        (mActivity as ProblemResolutionTKActivity).onCollectStateChange(bean.list.sczt, stID)
        showProblemResolution(bean.list.tx, bean)
    }

    /**
     * Description:收藏题目
     */
    fun collect() {
        if (mLisBean != null) {
            // Each of sj_id, id, kmlb and tx must be non-null or this throws even though mLisBean
            // exists; sczt is passed as its string form.
            QuestionDataTKUtils.collect(mLisBean?.sj_id ?: throw NullPointerException(),
                    mLisBean?.id  ?: throw NullPointerException(),
                    mLisBean?.kmlb ?: throw NullPointerException(),
                    mLisBean?.tx ?: throw NullPointerException(), mLisBean?.sczt.toString()) {
                // The callback text "取消收藏" sets sczt to 0, and any other text sets it to 1. The
                // host is told the same state, so the local bean and the activity stay in step.
                if (it == "取消收藏") {
                    mLisBean?.sczt = 0
                    (mActivity as ProblemResolutionTKActivity).onCollectStateChange(0, stID)
                } else {
                    mLisBean?.sczt = 1
                    (mActivity as ProblemResolutionTKActivity).onCollectStateChange(1, stID)
                }
            }
        } else {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
        }
    }

    /**
     * Description: 显示解析
     */
    private fun showProblemResolution(tx: String, data: CollectDetailsTKBean) {
        // Writes "未做" into the bean itself, so the empty-answer checks below always take the "未做"
        // branch instead.
        if (data.list.uda.isEmpty()) data.list.uda = "未做"
        when (tx) {
            "1" -> {
                mChoiceAdapter.canTouch = false
                llStudyAnswer.visi()
                tvRight.text = data.list.da
                // Single choice is checked by a case-insensitive string match, so "a" and "A"
                // count as the same answer.
                if (data.list.da.equals(data.list.uda, true)) {    //做对了
                    tvUserAsked.text = data.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                } else {
                    if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        tvUserAsked.text = data.list.uda + UIUtils.getString(R.string.text_question_error)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.text = data.list.jx
            }
            "2" -> {
                mChoiceAdapter.canTouch = false
                llStudyAnswer.visi()
                tvRight.text = data.list.da
                // Multiple choice is checked by QuestionDataTKUtils.judge, not by string equality,
                // so the rule for comparing answer lists lives there.
                if (QuestionDataTKUtils.judge(data.list.da, data.list.uda)) {    //做对了
                    tvUserAsked.text = data.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                } else {
                    if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        // Unlike the single-choice branch, a space separates the answer from the
                        // error suffix.
                        tvUserAsked.text = data.list.uda + " " + UIUtils.getString(R.string.text_question_error)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.text = data.list.jx
            }
            "3" -> {
                // Case questions hide the input layout and its submit button and put the user's
                // answer and the explanation into one text block.
                answerLayout.gone()
                llDialogAnswer.visi()
                btnAnswerSubmit.gone()
                if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                    tvDialogAnswerDesc.text = "  你的答案：\n\t未做\n  解析：\n\t${data.list.jx}"
                } else {
                    tvDialogAnswerDesc.text = "  你的答案：\n\t${data.list.uda}\n  解析：\n\t${data.list.jx}"
                }
            }
        }
    }

}

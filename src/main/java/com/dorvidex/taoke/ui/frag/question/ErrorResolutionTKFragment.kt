/*
 * Loads one question by its id and shows it read-only, with the user's saved answer, the correct
 * answer and the explanation. getInstance stores the id in the arguments, initData reads it and
 * posts the request, and a success reply is parsed and passed to setData. setData fills the shared
 * views by question type: "1" single choice, "2" multiple choice, "3" short answer. It then
 * reports the favorite state to the host activity and calls showProblemResolution to mark the
 * result. collect toggles the favorite flag on mLisBean, so it only works after a reply has
 * loaded.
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
import com.dorvidex.taoke.Bean.CollectDetailsTKBean
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.R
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

/**
 * 功能：错题解析
 */
@ContentView(R.layout.frag_question_study)
class ErrorResolutionTKFragment : BaseCoreFragment() {
    /**
     * Filled in initData from the arguments. Sent as st_id in the request and passed to the host
     * activity with every favorite-state change.
     */
    var stID: String = ""

    // UI声明
    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView
    lateinit var llImg: LinearLayout
    lateinit var rvImg: RecyclerView
    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
    lateinit var llSimple: LinearLayout

    // 简答解析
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

    // 底部控制(简答题)
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView

    // 数据声明
    val choiceList = mutableListOf<QuestionChoiceTKBean>()
    /**
     * Null until setData receives a non-null list. collect reads its ids and keeps its sczt in
     * step with the server's toggle result.
     */
    var mLisBean: CollectDetailsTKBean.ListBean? = null
    private val mStudyImgAdapter: QuestionStudyImgTKAdapter by lazy {
        QuestionStudyImgTKAdapter(
            mActivity,
            mutableListOf()
        )
    }

    /**
     * With canTouch off, the options only show what the user picked and cannot be changed.
     */
    private val mChoiceAdapter: QuestionChoiceTKAdapter by lazy {
        QuestionChoiceTKAdapter(
            mActivity,
            mutableListOf()
        ).apply {
            canTouch = false
        }
    }

    companion object {
        /**
         * The key "question_st_id" must match the one initData reads, or initData's non-null
         * assertion throws.
         */
        fun getInstance(stId: String): ErrorResolutionTKFragment {
            val fragment = ErrorResolutionTKFragment()
            val bundle = Bundle()
            bundle.putString("question_st_id", stId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Binds every view up front. It hides the bottom short-answer controls and the simple panel,
     * lays choices out vertically and images horizontally.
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

        bottomControl.gone()

        llSimple.gone()
        tvTitle.isVerticalScrollBarEnabled = false // 取消竖向滚动条
        rv.verticalManager()
        rv.adapter = mChoiceAdapter
        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // Throws if the fragment was created without the getInstance arguments.
        stID = arguments?.getString("question_st_id")!!
        questData()
    }

    /**
     * Attaches no listeners. It only hides the two error-report views, because this screen is
     * review-only.
     */
    override fun initListener() {
        tvOutError.gone()
        tvAnswerOutError.gone()
    }

    // 做题解析
    private fun questData() {
        val map = defaultHashMap()
        map["st_id"] = stID
        KLog.e("yxs", "习题解析使用参数：$map")
        // The parameter map is sent together with Utils.md5 of the same map. Any later change to
        // the map would not match that value.
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.COLLECT_ERROR_DETAILS,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(result: String?) {
                    KLog.e("yxs", "请求选题数据：$result")
                    // Only code 100 is treated as success. Any other code shows the server's
                    // message as an error toast and leaves the views as they were.
                    if (YxsUtils.getCode(result) == 100) {
                        val data: CollectDetailsTKBean =
                            YxsUtils.gsonUtils(result, CollectDetailsTKBean::class.java) as CollectDetailsTKBean
                        setData(data)
                    } else {
                        RxToast.error(YxsUtils.getMessage(result))
                    }
                }
            }
        )
    }

    /**
     * Does nothing when list is null. Otherwise it records mLisBean, sets the type icon, title and
     * images, and builds the choice rows for types "1" and "2".
     */
    private fun setData(bean: CollectDetailsTKBean) {
        if (bean.list != null) {
            mLisBean = bean.list
            var resourceId = 0
            // Any tx other than "1", "2" or "3" leaves resourceId at 0.
            when (bean.list.tx) {
                "1" -> {
                    resourceId = R.mipmap.ques_one_choose
                }
                "2" -> {
                    resourceId = R.mipmap.ques_more_choose
                }
                "3" -> {
                    resourceId = R.mipmap.ques_case_choose
                }
            }
            imgType.setImageResource(resourceId)

            tvTitle.setText(bean.list.nr)
            // The image strip is only made visible when pic has entries. Otherwise it keeps its
            // layout visibility.
            if (bean.list.pic.isNotEmpty()) {
                llImg.visi()
                mStudyImgAdapter.updateList(bean.list.pic)
            }
            // Cleared before rebuilding so a repeated load does not append duplicate options.
            choiceList.clear() // 置空
            if (TextUtils.equals(bean.list.tx, "1")) { // 单选题
                llStudyAnswer.visi()
                if (bean.list.stxx.isNotEmpty()) {
                    for (i in 0 until bean.list.stxx.size) {
                        val item = QuestionChoiceTKBean()
                        item.text = bean.list.stxx[i]
                        item.tx = bean.list.tx
                        // Each option gets the letter numToABC gives for its index. The single
                        // option whose letter equals uda is preselected.
                        item.asked = NumberUtils.numToABC(i)
                        if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(i))) {
                            item.isSelected = true
                        }
                        choiceList.add(item)
                    }
                }
                mChoiceAdapter.updateList(choiceList)
                // Overwritten by showProblemResolution with the right, wrong or not-done text and
                // color.
                tvUserAsked.text = bean.list.uda
                btnSubmit.gone()
            } else if (TextUtils.equals(bean.list.tx, "2")) { // 多选题
                llStudyAnswer.visi()
                if (bean.list.stxx.isNotEmpty()) {
                    for (i in 0..bean.list.stxx.size - 1) {
                        val item = QuestionChoiceTKBean()
                        item.text = bean.list.stxx[i]
                        item.tx = bean.list.tx
                        item.asked = NumberUtils.numToABC(i)
                        choiceList.add(item)
                        // 多选回填
                        val da: String = bean.list.uda
                        // uda is split on commas for each option. Any option whose letter is one
                        // of the pieces is selected, so two comma-joined letters mark two options.
                        val arrayDa = da.split(",")
                        if (arrayDa.contains(NumberUtils.numToABC(i))) {
                            item.isSelected = true
                        }
                    }
                }
                mChoiceAdapter.updateList(choiceList)
                btnSubmit.gone()
            } else if (TextUtils.equals(bean.list.tx, "3")) { // 简答题
                // Short answers have no choice list. A bottom padding of a third of the screen
                // height keeps the answer area clear, e.g. 640 px on a 1920 px screen.
                rv.gone()
                btnSubmit.gone()
                btnAnswerSubmit.visi()
                nsvAnswer.visi()
                val padding = UIUtils.getScreenHeight(activity) / 3
                llAnswer.setPadding(0, 0, 0, padding)
            }
        }
        // The early return skips both the favorite callback and the resolution when no list came
        // back. The host must be ProblemResolutionTKActivity, or the cast fails.
        if (bean.list == null) return
        // 回调收藏数据
        (mActivity as ProblemResolutionTKActivity).onCollectStateChange(bean.list.sczt, stID)

        showProblemResolution(bean.list.tx, bean)
    }

    /**
     * If nothing is loaded yet, it shows the unknown-error toast. Otherwise it sends the ids,
     * subject, type and current sczt. A result of "取消收藏" sets the state to 0, and anything else
     * sets it to 1, both locally and in the activity. The next toggle then sends the new state.
     * Any null id field throws at the assertions.
     */
    fun collect() {
        val collectionBean = mLisBean
        if (collectionBean != null) {
            QuestionDataTKUtils.collect(
                collectionBean.sj_id!!,
                collectionBean.id!!,
                collectionBean.kmlb!!,
                collectionBean.tx!!,
                collectionBean.sczt.toString(),
                { result ->
                    if (result == "取消收藏") {
                        (mActivity as ProblemResolutionTKActivity).onCollectStateChange(0, stID)
                        mLisBean?.sczt = 0
                    } else {
                        (mActivity as ProblemResolutionTKActivity).onCollectStateChange(1, stID)
                        mLisBean?.sczt = 1
                    }
                }
            )
        } else {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
        }
    }

    /**
     * An empty uda is replaced in the bean itself by "未做". Later checks compare against that text
     * to detect an unanswered question.
     */
    private fun showProblemResolution(tx: String, bean: CollectDetailsTKBean) {
        // 判断是否为""字段
        if (bean.list.uda.isEmpty()) {
            bean.list.uda = "未做"
        }
        when (tx) {
            "1" -> { // 单选题
                mChoiceAdapter.canTouch = false
                llStudyAnswer.visi()
                tvRight.text = bean.list.da
                // The single-choice match ignores case. A match shows uda in yellow with the right
                // suffix. A different answer shows it in red with the error suffix, and "未做" shows
                // in grey.
                if (bean.list.da.equals(bean.list.uda, true)) {
                    tvUserAsked.text =
                        bean.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                } else {
                    if (bean.list.uda.isNotEmpty() && bean.list.uda != "未做") {
                        tvUserAsked.text = bean.list.uda + UIUtils.getString(R.string.text_question_error)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    } else {
                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    }
                }
                tvDesc.text = bean.list.jx
            }
            "2" -> { // 多选题
                mChoiceAdapter.canTouch = false
                llStudyAnswer.visi()
                tvRight.text = bean.list.da
                // Multiple-choice correctness is decided by QuestionDataTKUtils.judge rather than
                // string equality. A wrong answer puts a space before the error suffix.
                if (QuestionDataTKUtils.judge(bean.list.da, bean.list.uda)) {
                    tvUserAsked.text =
                        bean.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                } else {
                    if (bean.list.uda.isNotEmpty() && bean.list.uda != "未做") {
                        tvUserAsked.text =
                            bean.list.uda + " " + UIUtils.getString(R.string.text_question_error)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    } else {
                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    }
                }
                tvDesc.text = bean.list.jx
            }
            "3" -> { // 简答题
                // Swaps the answer input for the explanation panel and hides the submit button,
                // since the answer cannot be resubmitted.
                answerLayout.gone()
                llDialogAnswer.visi()
                btnAnswerSubmit.gone()
                // Because uda was already replaced when empty, the else branch is only reached
                // when uda is "未做". It prints the same text.
                if (bean.list.uda.isNotEmpty() && bean.list.uda != "未做") {
                    tvDialogAnswerDesc.text =
                        "  你的答案：\n\t" + bean.list.uda + "\n" + "  解析：\n\t" + bean.list.jx
                } else {
                    tvDialogAnswerDesc.text =
                        "  你的答案：\n\t" + "未做" + "\n" + "  解析：\n\t" + bean.list.jx
                }
            }
        }
    }
}

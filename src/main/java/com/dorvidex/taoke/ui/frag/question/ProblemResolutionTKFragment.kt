/*
 * Shows one already-answered question in read-only review form: the question text, any images, the
 * options with the user's picks marked, the correct answer and the explanation. The host must be a
 * ProblemResolutionTKActivity, because its questionDataList map, keyed by xh, acts as a cache.
 * initData renders straight from that map and calls questData only when the entry is missing;
 * questData then stores the server's answer there. setData writes to the views bound in initView
 * and branches on tx ("1", "2" or "3"), then hands over to showProblemResolution, and finally
 * greys out or enables the previous/next controls from index and ztnum. Navigation taps go through
 * mListener, so nothing happens on those taps until setClickListener has been called.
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
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.QuestionChoiceTKAdapter
import com.dorvidex.taoke.adapter.question.QuestionStudyImgTKAdapter
import com.dorvidex.taoke.callback.OnQuestionTKClickListener
import com.dorvidex.taoke.ui.act.question.ProblemResolutionTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.QuestionDataTKUtils
import io.github.kexanie.library.MathView

@ContentView(R.layout.frag_question_study)
class ProblemResolutionTKFragment : BaseCoreFragment() {

    companion object {
        /**
         * Creates the fragment and packs every argument under the keys that initData reads back.
         * initData unwraps them with !!, so the arguments must come from here, and ztnum must be
         * an integer string, because setData calls toInt on it.
         */
        fun getInstance(
            id: String, tx: String, xl_id: String, xh: String, ztnum: String, index: Int
        ): ProblemResolutionTKFragment {
            val fragment: ProblemResolutionTKFragment = ProblemResolutionTKFragment()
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

    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView
    lateinit var rvImg: RecyclerView
    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
    lateinit var llImg: LinearLayout
    lateinit var llSimple: LinearLayout
    lateinit var tvAt: TextView
    lateinit var tvNext: TextView
    lateinit var tvOutError: TextView
    lateinit var etInput: EditText
    lateinit var btnAnswerSubmit: Button
    lateinit var tvAnswerOutError: TextView
    lateinit var nsvAnswer: NestedScrollView
    lateinit var llAnswer: LinearLayout
    lateinit var answerLayout: LinearLayout
    lateinit var llStudyAnswer: LinearLayout
    lateinit var llDialogAnswer: LinearLayout
    lateinit var tvUserAsked: TextView
    lateinit var tvRight: TextView
    lateinit var tvDesc: TextView
    lateinit var tvDialogAnswerDesc: TextView
    lateinit var bottomControl: LinearLayout
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView
    /**
     * Stays null until setClickListener is called; until then, the safe calls in initListener make
     * the previous/next taps do nothing.
     */
    var mListener: OnQuestionTKClickListener? = null
    /**
     * Fragment already has a final getId() returning Int, so the String property's getter needs a
     * different JVM name to avoid a signature clash.
     */
    @get:JvmName("getId_2")
    lateinit var id: String
    lateinit var tx: String
    lateinit var xl_id: String
    lateinit var xh: String
    lateinit var ztnum: String
    /**
     * setData treats index 1 or lower as the first page and any index at or above ztnum as the
     * last; initData overwrites this default.
     */
    var index: Int = 1
    /**
     * Reused for every setData call: it is cleared and rebuilt, then passed to the choice adapter.
     */
    val choiceList: MutableList<QuestionChoiceTKBean> = mutableListOf()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById<View>(R.id.Frag_Study_Title) as MathView
        imgType = view.findViewById<View>(R.id.Frag_Study_Type) as ImageView
        llImg = view.findViewById<View>(R.id.Frag_Study_Img) as LinearLayout
        rvImg = view.findViewById<View>(R.id.Frag_Study_Rv_Img) as RecyclerView
        rv = view.findViewById<View>(R.id.Frag_Study_Rv) as RecyclerView
        btnSubmit = view.findViewById<View>(R.id.Frag_Study_Submit) as Button
        llSimple = view.findViewById<View>(R.id.Frag_Study_Simple) as LinearLayout
        tvAt = view.findViewById<View>(R.id.Frag_Study_At) as TextView
        tvNext = view.findViewById<View>(R.id.Frag_Study_Next) as TextView
        tvOutError = view.findViewById<View>(R.id.Frag_Study_OutError) as TextView
        nsvAnswer = view.findViewById<View>(R.id.Frag_Study_Answer_ScrollView) as NestedScrollView
        etInput = view.findViewById<View>(R.id.Frag_Study_Input) as EditText
        btnAnswerSubmit = view.findViewById<View>(R.id.Frag_Study_Answer_Submit) as Button
        tvAnswerOutError = view.findViewById<View>(R.id.Frag_Study_Answer_OutError) as TextView
        llAnswer = view.findViewById<View>(R.id.Frag_Study) as LinearLayout
        answerLayout = view.findViewById<View>(R.id.Frag_Study_Answer_Layout) as LinearLayout
        llStudyAnswer = view.findViewById<View>(R.id.Frag_Study_Answer) as LinearLayout
        tvUserAsked = view.findViewById<View>(R.id.Frag_Study_User_Asked) as TextView
        tvRight = view.findViewById<View>(R.id.Frag_Study_Right) as TextView
        tvDesc = view.findViewById<View>(R.id.Frag_Study_Desc) as TextView
        llDialogAnswer = view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer)
        tvDialogAnswerDesc = view.findViewById<TextView>(R.id.Dialog_Question_Answer_Desc)
        bottomControl = view.findViewById<LinearLayout>(R.id.Frag_Answer_Simple_Bottom)
        bottomAt = view.findViewById<TextView>(R.id.Frag_Answer_At_Bottom)
        bottomNext = view.findViewById<TextView>(R.id.Frag_Answer_Next_Bottom)
        tvTitle.setVerticalScrollBarEnabled(false)
        // First access to the two lazy adapters happens here, so mActivity must already be set
        // when initView runs.
        verticalManager(rv)
        rv.setAdapter(mChoiceAdapter)
        horizontalManager(rvImg)
        rvImg.setAdapter(mStudyImgAdapter)
    }

    override fun initData() {
        id = arguments?.getString("shijuan_id")!!
        tx = arguments?.getString("question_tx")!!
        xl_id = arguments?.getString("question_xl_id")!!
        xh = arguments?.getString("question_xh")!!
        ztnum = arguments?.getString("question_ztnum")!!
        index = arguments?.getInt("question_index")!!
        // The cast throws a ClassCastException under any other host activity. A cached bean for xh
        // is rendered without a request; otherwise it is fetched, and setData runs later from the
        // network callback.
        if ((mActivity as ProblemResolutionTKActivity).questionDataList.get(xh) != null) {
            setData((mActivity as ProblemResolutionTKActivity).questionDataList.get(xh)!!)
        } else {
            questData(xh)
        }
    }

    /**
     * Holds the list part of the most recently rendered bean; setData assigns it.
     */
    var mLisBean: QuestionSubTKBean.ListBean? = null
    fun setClickListener(listener: OnQuestionTKClickListener) {
        this.mListener = listener
    }

    override fun initListener() {
        tvAt.setOnClickListener { mListener?.onPageAt(index) };
        tvNext.setOnClickListener { mListener?.onPageNext(index) };
        // Builds the error-report bundle from the cached entry for the current xh. If no entry
        // exists yet, st_id and tx are put as null because of the safe calls.
        tvOutError.setOnDoubleClickListener {
            var bundle: Bundle = Bundle()
            bundle.putString("sj_id", id)
            bundle.putString(
                "st_id",
                (mActivity as ProblemResolutionTKActivity).questionDataList
                    .get(xh)?.list?.id
            );
            bundle.putString(
                "tx",
                (mActivity as ProblemResolutionTKActivity).questionDataList
                    .get(xh)?.list?.tx
            );
            YxsTKDisplay.toErrorCorrection(mActivity, bundle);
        }

        // Reuses tvOutError's handler by simulating a click on it, so both labels lead to the same
        // report flow.
        tvAnswerOutError.setOnDoubleClickListener {
            tvOutError.performClick();
        }
    }


    /**
     * Posts shijuan_id, xl_id and the given xh to QUESTION_CXXT, along with an md5 of the same
     * map. When the response code is 100, the body is parsed into a QuestionSubTKBean and
     * rendered. Any other code shows the server's message as an error toast and leaves the view
     * unchanged.
     */
    private fun questData(data: String) {
        var map = defaultHashMap(fragment = this)
        map.put("shijuan_id", id)
        map.put("xl_id", xl_id)
        map.put("xh", data)
        KLog.e("yxs","习题解析使用参数："+map.toString())
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(data: String) {
                    KLog.e("yxs", "请求选题数据：" + data)
                    if (YxsUtils.getCode(data) == 100) {
                        val bean =
                            YxsUtils.gsonUtils(data, QuestionSubTKBean::class.java) as QuestionSubTKBean
                        // The cache key is the field xh, while the request used the parameter;
                        // initData passes xh, so they match. An entry that already exists is not
                        // overwritten, so the first stored bean wins, but the fresh bean is still
                        // rendered.
                        if ((mActivity as ProblemResolutionTKActivity).questionDataList
                                .get(xh) == null
                        ) {
                            (mActivity as ProblemResolutionTKActivity).questionDataList
                                .put(xh, bean)
                        }
                        setData(bean)
                    } else {
                        RxToast.error(YxsUtils.getMessage(data))
                    }
                }
            })
    }


    private fun setData(data: QuestionSubTKBean) {
        if (data.list != null) {
            mLisBean = data.list
            // After this line, xh comes from the server, so later cache lookups and
            // onCollectStateChange use the server's value.
            xh = data.list.xh //更新xh
            tx = data.list.tx
            // An unknown tx maps to resource id 0, which leaves the ImageView with no icon.
            imgType.setImageResource(
                when (tx) {
                    "1" -> R.mipmap.ques_one_choose
                    "2" -> R.mipmap.ques_more_choose
                    "3" -> R.mipmap.ques_case_choose
                    else -> 0
                }
            )
            tvTitle.setText(data.list.nr)
            // The image row is only made visible here, when pic is non-empty.
            if (!data.list.pic.isEmpty()) {
                visi(llImg)
                mStudyImgAdapter.updateList(data.list.pic)
            }
            choiceList.clear()
            // For tx "1", an option is marked selected only when uda equals its label exactly. For
            // example, with uda "B", only the option whose numToABC label is "B" is selected.
            if (TextUtils.equals(tx, "1")) {
                visi(llStudyAnswer)
                if (!data.list.stxx.isEmpty()) {
                    for (i in 0 until data.list.stxx.size) {
                        var choice: QuestionChoiceTKBean = QuestionChoiceTKBean()
                        choice.setText(data.list.stxx.get(i))
                        choice.setTx(data.list.tx)
                        choice.setAsked(NumberUtils.numToABC(i))
                        if (TextUtils.equals(data.list.uda, NumberUtils.numToABC(i))) {
                            choice.setSelected(true)
                        }
                        choiceList.add(choice)
                    }
                }
                mChoiceAdapter.updateList(choiceList)
                tvUserAsked.setText(data.list.uda)
                visi(llSimple)
                gone(btnSubmit)
                gone(tvOutError)
            } else if (TextUtils.equals(tx, "2")) {
                visi(llStudyAnswer)
                if (!data.list.stxx.isEmpty()) {
                    for (i in 0 until data.list.stxx.size) {
                        var choice: QuestionChoiceTKBean = QuestionChoiceTKBean()
                        choice.setText(data.list.stxx.get(i))
                        choice.setTx(data.list.tx)
                        choice.setAsked(NumberUtils.numToABC(i))
                        choiceList.add(choice)
                        // For tx "2", uda is split on commas with no trimming. "A,C" gives
                        // ["A","C"] and selects both, while "A, C" gives " C", so the option
                        // labelled "C" stays unmarked.
                        if (data.list.uda.split(",").contains(NumberUtils.numToABC(i))) {
                            choice.setSelected(true)
                        }
                    }
                }
                mChoiceAdapter.updateList(choiceList)
                visi(llSimple)
                gone(btnSubmit)
                gone(tvOutError)
            } else if (TextUtils.equals(tx, "3")) {
                gone(rv)
                gone(btnSubmit)
                gone(tvOutError)
                visi(nsvAnswer)
                // The post delays reading the height until after layout, when getHeight no longer
                // returns 0. llAnswer then gets a bottom padding of that height plus 10 pixels.
                nsvAnswer.post(Runnable {
                    llAnswer.setPadding(
                        0,
                        0,
                        0,
                        nsvAnswer.getHeight() + 10
                    )
                })
            }
        }
        // A bean without a list stops here, so no answer, collection state or navigation state is
        // touched.
        if (data.list == null) return
        val activity: ProblemResolutionTKActivity =
            mActivity as ProblemResolutionTKActivity

        // Passes the collection flag sczt to the activity, together with the updated xh.
        activity.onCollectStateChange(data.list.sczt, xh)
        showProblemResolution(tx, data)
        // tx "3" shows the bottom bar (made visible in showProblemResolution), so the previous
        // button updated there is bottomAt; the other types use tvAt. Only the enabled state,
        // background and text colour change.
        if (index <= 1) {
            if (!tx?.equals("3")!!) {
                tvAt.setBackground(UIUtils.getDrawable(R.drawable.shape_question_gray));
                tvAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb));
                tvAt.setEnabled(false);
            } else {
                bottomAt.setBackground(UIUtils.getDrawable(R.drawable.shape_question_gray));
                bottomAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb));
                bottomAt.setEnabled(false);
            }

        } else {
            if (!tx?.equals("3")!!) {
                tvAt.setBackground(UIUtils.getDrawable(R.drawable.shape_question_black));
                tvAt.setTextColor(UIUtils.getColor(R.color.color_333333));
                tvAt.setEnabled(true);
            } else {
                bottomAt.setBackground(UIUtils.getDrawable(R.drawable.shape_question_black));
                bottomAt.setTextColor(UIUtils.getColor(R.color.color_333333));
                bottomAt.setEnabled(true);
            }
        }

        // With ztnum "10", index 10 disables next and index 9 enables it. A non-numeric ztnum
        // throws a NumberFormatException here.
        if (index >= ztnum?.toInt()!!) {
            if (!tx?.equals("3")!!) {
                tvNext.setBackground(UIUtils.getDrawable(R.drawable.shape_question_gray));
                tvNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb));
                tvNext.setEnabled(false);
            } else {
                bottomNext.setBackground(UIUtils.getDrawable(R.drawable.shape_question_gray));
                bottomNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb));
                bottomNext.setEnabled(false);
            }
        } else {
            if (!tx?.equals("3")!!) {
                tvNext.setBackground(UIUtils.getDrawable(R.drawable.shape_question_black));
                tvNext.setTextColor(UIUtils.getColor(R.color.color_333333));
                tvNext.setEnabled(true);
            } else {
                bottomNext.setBackground(UIUtils.getDrawable(R.drawable.shape_question_black));
                bottomNext.setTextColor(UIUtils.getColor(R.color.color_333333));
                bottomNext.setEnabled(true);
            }
        }
    }

    /**
     * 按题型显示用户答案、正确答案与解析
     */
    private fun showProblemResolution(tx: String, data: QuestionSubTKBean) {
        if (data.list.uda.isEmpty()) {
            data.list.setUda("未做")
        }
        when (tx) {
            "1" -> {
                // canTouch is set again before rendering, keeping the options read-only even if
                // the adapter was changed elsewhere.
                mChoiceAdapter.canTouch = false;
                visi(llStudyAnswer)
                tvRight.setText(data.list.da)
                // The single-answer check ignores case, so da "a" with uda "A" counts as correct.
                if (data.list.da.equals(data.list.uda, true)) {
                    // 正确
                    tvUserAsked.setText(
                        data.list.uda + UIUtils.getString(R.string.text_question_right)
                    )
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                } else {
                    if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                        tvUserAsked.setText("未做")
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        // 错误
                        tvUserAsked.setText(
                            data.list.uda + UIUtils.getString(R.string.text_question_error)
                        )
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.setText(data.list.jx)
            }

            "2" -> {
                mChoiceAdapter.canTouch = false;
                visi(llStudyAnswer)
                visi(llSimple)
                tvRight.setText(data.list.da)
                // The multi-answer result depends entirely on QuestionDataTKUtils.judge. For
                // example, da "A,C" with uda "A,C" passes through whatever comparison judge
                // applies.
                if (QuestionDataTKUtils.judge(data.list.da, data.list.uda)) {
                    // 正确
                    tvUserAsked.setText(

                        data.list.uda + UIUtils.getString(R.string.text_question_right)
                    )
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                } else {
                    if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                        tvUserAsked.setText("未做")
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        // 错误
                        tvUserAsked.setText(
                            data.list.uda + " " + UIUtils.getString(R.string.text_question_error)
                        )
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.setText(data.list.jx)
            }

            "3" -> {
                // For tx "3", the standard answer block and submit button are hidden, and the
                // answer box is shown with the bottom navigation bar. The text is built from fixed
                // labels plus line breaks and tabs.
                gone(answerLayout)
                gone(llDialogAnswer)
                visi(llDialogAnswer)
                gone(btnAnswerSubmit)
                visi(bottomControl)
                // An unanswered item shows "未做" in place of the user's answer; otherwise uda is
                // inserted verbatim before the explanation jx.
                if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                    tvDialogAnswerDesc?.setText(
                        ("  你的答案：\n\t未做" + "\n  解析：\n\t" + data.list
                            .jx)
                    )
                } else {
                    tvDialogAnswerDesc.setText(
                        ("  你的答案：\n\t" + data.list.uda + "\n  解析：\n\t" + data.list
                            .jx)
                    )
                }
            }
        }
    }


    /**
     * Created on first access, because the constructor needs mActivity; touching this adapter
     * before the base class sets mActivity would fail.
     */
    private val mStudyImgAdapter: QuestionStudyImgTKAdapter by lazy {
        QuestionStudyImgTKAdapter(mActivity, mutableListOf())
    }


    /**
     * setData passes choiceList to this adapter via updateList, and showProblemResolution sets
     * canTouch again.
     */
    private val mChoiceAdapter: QuestionChoiceTKAdapter by lazy {
        QuestionChoiceTKAdapter(mActivity, mutableListOf()).apply {
            canTouch = false // 习题解析禁用交互
        }
    }
}

/*
 * Shows the score report for a submitted paper. initView reads the paper id, course id, xh, time
 * used and correctXh from the "bean_name" bundle, and initData posts the first four to
 * THEIR_PAPERS. A response with code 100 is parsed into mBean and drawn by setData. The
 * answer-card grid and the "look all" and "look error" buttons all open toProblemResolution with
 * sjID, xl_id, a bean, a starting xh and type "score". mBean stays null until that request
 * succeeds, so initView has to fill the fields before initData sends them.
 */
package com.dorvidex.taoke.ui.act.question

import android.graphics.Paint
import android.os.Bundle

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ScoreReportTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.ScoreReportTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Urls.THEIR_PAPERS
import com.dorvidex.taoke.utils.YxsTKDisplay.toProblemResolution
import com.dorvidex.taoke.view.CircleBarTKView
import kotlinx.android.synthetic.main.act_score_report.*

import java.text.DecimalFormat
import java.util.ArrayList

@ContentView(R.layout.act_score_report)
/*
* 成绩报告
* */
class ScoreReportTKActivity : BaseCoreActivity() {

    var sjID: String = ""               //试卷ID
    var xl_id: String = ""
    var xh: String = ""
    var time: String = ""               //用时
    /**
     * Handed to the adapter in setData; if it is empty, setData shows an error and closes the
     * activity 1.5 seconds later.
     */
    var correctXh: String = ""          //正确的xh
    /**
     * Set only when the THEIR_PAPERS response has code 100; the grid click and both buttons read
     * it.
     */
    var mBean: ScoreReportTKBean? = null
    /**
     * Starts with an empty list and is filled later through updateXh in setData.
     */
    val mAdapter by lazy {
        ScoreReportTKAdapter(mActivity, ArrayList())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Each missing key except correct_xh gives the string "null" here, because toString() on a
        // null String? returns "null"; if there is no bundle at all, the fields stay empty.
        val bundle = intent.getBundleExtra("bean_name")
        if (bundle != null) {
            sjID = bundle.getString("shijuan_id").toString()
            xl_id = bundle.getString("xl_id").toString()
            xh = bundle.getString("xh").toString()
            time = bundle.getString("ys").toString()
            // Unlike the other keys, a missing correct_xh becomes an empty string through the
            // elvis operator, and setData treats that as an error.
            correctXh = bundle.getString("correct_xh") ?: ""
        }
        Act_ScoreReport_Score_Circle.setTextView(Act_ScoreReport_Score_Now)

        // Lays the answer card out as a grid of five columns.
        Act_ScoreReport_Recy.gridManager(5)
        Act_ScoreReport_Recy.adapter = mAdapter
    }

    override fun initData() {
        theirPapers()
    }

    override fun initListener() {
        Act_ScoreReport_Back.setOnDoubleClickListener { mActivity.finish() }
        Act_ScoreReport_Score_Circle.setOnAnimationListener(object : CircleBarTKView.OnAnimationListener {
            override fun howToChangeText(interpolatedTime: Float, updateNum: Float, maxNum: Float): String {
                // Builds the label for each animation frame. When updateNum is 0 it shows "0.0分",
                // which is how a Float prints. Otherwise it scales updateNum by interpolatedTime
                // and keeps one decimal, so 0.5 × 87 gives "43.5分".
                return if (updateNum == 0F || updateNum == 0F) {
                    "${updateNum}分"
                } else {
                    "${DecimalFormat("0.0").format(interpolatedTime * updateNum)}分"
                }
            }

            override fun howTiChangeProgressColor(paint: Paint?, interpolatedTime: Float, updateNum: Float, maxNum: Float) {}
        })
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<ScoreReportTKBean.ListBean.DatikaBean>{
            // position counts from zero but xh counts from one, so the fifth cell (position 4)
            // sends "5".
            override fun click(bean: ScoreReportTKBean.ListBean.DatikaBean, position: Int) {
                toProblemResolution(mActivity, Bundle().apply {
                    putString("xh", "${(position + 1)}")        //传入序号
                    putSerializable("sjID", sjID)               //传入paperID
                    putSerializable("xl_id", xl_id)             //传入课程id
                    putSerializable("bean", mBean)              //传入bean
                    putString("type", "score")
                })
            }
        })
    }

    /**
     * Besides sending the request, this registers the two button listeners straight away, before
     * any response comes back.
     */
    private fun theirPapers() {
        loading.showD()
        val params = defaultHashMap()
        params["shijuan_id"] = sjID
        params["xl_id"] = xl_id
        params["xh"] = xh
        params["ys"] = time
        KLog.e("yxs", "答题提交信息：" + params.toString())
        // The request is signed with an MD5 of the same params map.
        MyOkGoUtils.getInstance().postloadData(mActivity, THEIR_PAPERS, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "交卷返回：" + body)
                // 100 is the success code; any other code shows the server's message as a warning,
                // and the report is not drawn.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, ScoreReportTKBean::class.java) as ScoreReportTKBean
                    mBean = bean
                    setData(bean.list)
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
                // Runs after both branches, so the loading dialog closes whether or not the code
                // was 100.
                loading.dismiss()
            }
        })
        // Opens the resolution screen at question 1 with the full bean.
        Act_ScoreReport_LookAll.setOnDoubleClickListener {
            toProblemResolution(mActivity, Bundle().apply {
                putString("xh", "1")        //传入序号
                putSerializable("sjID", sjID)               //传入paperID
                putSerializable("xl_id", xl_id)      //传入课程id
                putSerializable("bean", mBean)              //传入bean
                putString("type", "score")
            })
        }
        Act_ScoreReport_LookError.setOnDoubleClickListener {
            if (mBean == null) {
                RxToast.error(UIUtils.getString(R.string.UnKnown_error))
                return@setOnDoubleClickListener
            } else {
                // Builds a separate bean holding only the answer-card entries whose dct is "错".
                // The resolution screen then steps through wrong answers only, and xh "1" means
                // the first wrong entry, not question 1 of the paper.
                val errorBean = ScoreReportTKBean().apply {
                    list = ScoreReportTKBean.ListBean().apply {
                        datika = ArrayList()
                    }
                }
                errorBean.list?.datika?.addAll(mBean?.list?.datika!!.filter { bean ->
                    bean.dct == "错"
                })
                // With no wrong entries it shows a toast and stays on this screen.
                if (errorBean.list?.datika?.size!! < 1) {
                    RxToast.error(UIUtils.getString(R.string.No_ErrorQuestion))
                    return@setOnDoubleClickListener
                }
                toProblemResolution(mActivity, Bundle().apply {
                    putString("xh", "1")  //传入序号
                    putSerializable("sjID", sjID)                    //传入paperID
                    putSerializable("xl_id", xl_id)                  //传入课程id
                    putSerializable("bean", errorBean)               //传入bean
                    putString("type", "score")
                })
            }
        }
    }

    private fun setData(bean: ScoreReportTKBean.ListBean) {
        // There is no return here: the report is still filled in during the 1500 ms before finish
        // runs.
        if (correctXh.isEmpty()){
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            BaseUtils.getHandler().postDelayed({ mActivity.finish() }, 1500)
        }
        Act_ScoreReport_Sure.text = "${bean.duinum}道"
        Act_ScoreReport_Error.text = "${bean.cuonum}道"
        Act_ScoreReport_ErrorNum.text = "${bean.cuonum}道"
        Act_ScoreReport_NotDoIt.text = "${bean.mznum}道"
        // ys is in seconds; it is turned into milliseconds before being formatted as HH:mm:ss, so
        // 125 becomes 125000.
        Act_ScoreReport_Time.text = YxsUtils.FormatTime(bean.ys.toLong() * 1000, "HH:mm:ss", true)
        Act_ScoreReport_Score.text = bean.zql
        Act_ScoreReport_Average.text = "${bean.userpjf}"
        // The total score sets the circle's maximum only when it is not empty, "0" or "0.0";
        // otherwise the view keeps the maximum it already had.
        if (bean.sjzf.isNotEmpty() && bean.sjzf != "0.0" && bean.sjzf != "0") {
            Act_ScoreReport_Score_Circle.setMaxNum(bean.sjzf.toFloat())
        }
        Act_ScoreReport_Score_Circle.setProgressNum(bean.df.toFloat(), 1000)

        // Hides Act_ScoreReport_Lin2 when the wrong-answer count is empty, "0" or "0.0".
        if (bean.cuonum.isEmpty() || bean.cuonum == "0" || bean.cuonum == "0.0")
        {
            Act_ScoreReport_Lin2.gone()
        }
        // Gives the adapter the answer-card list together with correctXh for it to render.
        mAdapter.updateXh(correctXh, bean.datika)
    }
}

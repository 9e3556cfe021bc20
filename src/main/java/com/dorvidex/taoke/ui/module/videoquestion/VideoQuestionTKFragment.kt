/*
 * Shows one quiz question: the stem goes in a MathView, and for type "1" the lettered choices go
 * in a list. initData reads the arguments written by getInstance. It then takes the question from
 * the host VideoQuestionTKActivity's questionDataList, keyed by xh, or fetches it and caches it
 * there. Picking a choice first checks the activity's timeMap for xh. If time remains, it records
 * the letter in the adapter, refreshes the rows and posts the letter on EventBus. The host must be
 * a VideoQuestionTKActivity, because every path casts mActivity to it.
 */
package com.dorvidex.taoke.ui.module.videoquestion

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionChoiceTKBean
import com.dorvidex.taoke.Bean.QuestionSubTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls

import io.github.kexanie.library.MathView

import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.frag_video_question)
class VideoQuestionTKFragment : BaseCoreFragment() {

    /**
     * Scratch list that is cleared and rebuilt on every setData.
     */
    private val choiceList = ArrayList<QuestionChoiceTKBean>()
    /**
     * Built on first use with mActivity and an empty list. Rows arrive later through addAll.
     */
    private val mChoiceAdapter: VideoQuestionAnswerTKAdapter by lazy {
        VideoQuestionAnswerTKAdapter(mActivity, arrayListOf())
    }
    /**
     * Renames the Java-visible setter to setId.
     */
    @set:JvmName("setId")
    var id_2 = ""//试卷ID
    var tx = ""//题型
    var xl_id = ""//系列ID
    var xh = ""//小题序号
    var ztnum = ""//主题号
    var index = 1//题目集数

    companion object {
        /**
         * These bundle keys must match the ones read back in initData.
         */
        fun getInstance(
                id: String,
                tx: String,
                xl_id: String,
                xh: String,
                ztnum: String,
                index: Int
        ): VideoQuestionTKFragment {
            val fragment = VideoQuestionTKFragment()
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

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<MathView>(R.id.Frag_Video_Title).verticalScrollBarEnabled = false
        requireView().findViewById<RecyclerView>(R.id.Frag_Video_Recycler).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Video_Recycler).adapter = mChoiceAdapter
    }

    override fun initData() {
        // The !! calls throw if the fragment was created without the getInstance arguments.
        id_2 = arguments?.getString("shijuan_id")!!
        tx = arguments?.getString("question_tx")!!
        xl_id = arguments?.getString("question_xl_id")!!
        xh = arguments?.getString("question_xh")!!
        ztnum = arguments?.getString("question_ztnum")!!
        // A missing key gives 0 from getInt. The !! only guards against null arguments.
        index = arguments?.getInt("question_index")!!

        val activity = mActivity as VideoQuestionTKActivity

        // If the activity already holds data for xh, the question is shown without a network
        // request.
        if (activity.questionDataList.containsKey(xh) && activity.questionDataList[xh] != null) {
            setData(activity.questionDataList[xh]!!)
        } else {
            questData()
        }
    }

    //设置点击题目答案事件
    override fun initListener() {
        mChoiceAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionChoiceTKBean> {
            override fun click(bean: QuestionChoiceTKBean, position: Int) {
                KLog.e("yxs", "答题时间：${(mActivity as VideoQuestionTKActivity).timeMap[xh]}")
                // No timeMap entry for xh gives null, and answering is allowed. A value of 0 or
                // below shows the time-up toast and records nothing.
                val time = (mActivity as VideoQuestionTKActivity).timeMap[xh]
                if (time != null && time <= 0) {
                    RxToast.error("答题时间已到！")
                    return
                }
                // Must be set before notifyDataSetChanged so the rebind applies result colours and
                // locks further clicks.
                mChoiceAdapter.yourAnswer = bean.asked
                mChoiceAdapter.notifyDataSetChanged()
                // Code 5 carries the picked letter to EventBus subscribers.
                EventBus.getDefault().post(MessageTKEvent(5, bean.asked))
            }
        })
    }

    //题目数据请求
    private fun questData() {
        // The same params map is also md5-hashed and sent alongside the request.
        val params = defaultHashMap()
        params["shijuan_id"] = id_2
        params["xl_id"] = xl_id
        params["xh"] = xh
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_CXXT, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(json: String?) {
                // A code of 100 counts as success; any other code shows the server message.
                if (YxsUtils.getCode(json) == 100) {
                    val data = YxsUtils.gsonUtils(json, QuestionSubTKBean::class.java) as QuestionSubTKBean
                    // Only the first response for an xh is cached, so later fetches do not replace
                    // it.
                    if (!(mActivity as VideoQuestionTKActivity).questionDataList.keys.contains(xh)) {
                        (mActivity as VideoQuestionTKActivity).questionDataList[xh] = data
                    }
                    setData(data)
                } else {
                    RxToast.error(YxsUtils.getMessage(json))
                }
            }
        })
    }

    //设置题目数据到页面
    private fun setData(bean: QuestionSubTKBean) {
        bean.list?.let {
            // xh and tx are replaced with the response values. Cache and timeMap lookups made
            // after this use the server's xh.
            xh = it.xh
            tx = it.tx
            requireView().findViewById<MathView>(R.id.Frag_Video_Title).text = it.nr
            choiceList.clear()
            // Only type "1" builds choices. Other types show just the stem and leave the adapter
            // as it is.
            if (TextUtils.equals(tx, "1")) {
                if (it.stxx.isNotEmpty()) {
                    for (i in it.stxx.indices) {
                        QuestionChoiceTKBean().apply {
                            text = it.stxx[i]
                            this.tx = it.tx
                            // The letter from numToABC(i) becomes asked. yourAnswer and
                            // successAnswer (the da value, copied into every choice) are compared
                            // with it.
                            asked = NumberUtils.numToABC(i)
                            successAnswer = it.da
                            choiceList.add(this)
                        }
                    }
                }
                // Choices are added only when l is empty.
                if (mChoiceAdapter.l.isEmpty()) {
                    mChoiceAdapter.addAll(choiceList)
                }
            }
        }
    }
}

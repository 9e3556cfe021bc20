/*
 * Shows the start screen for one exam paper. initData reads the paper id from the launching
 * intent, and requestData posts it to load the paper's details, which fill the header views and
 * set num and collectState. The test and study buttons pass the same id on to the answer and study
 * screens. The title bar's right image toggles the favourite state: collect sends the opposite
 * state, then on success flips collectState locally and redraws the icon through
 * updateCollectState.
 */
package com.dorvidex.taoke.ui.act.question

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.QuestionPageTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_question_start.*

/**
 * 描述：试卷开始
 * 1、进行考试
 * 2、考题练习
 */
@ContentView(R.layout.act_question_start)
class QuestionStartTKActivity : BaseCoreActivity() {

    // Set once in initData. Because a missing "shijuan_id" becomes an empty string, the
    // isInitialized guards only catch calls made before initData has run.
    lateinit var id: String

    // Stays 0 until the paper details arrive, so tapping study before then passes a size of 0.
    var num: Int = 0  // 试卷试题数

    // Stays -1 until the server's sczt value arrives. Only 1 shows the on_collection icon, and
    // every other value shows the plain icon.
    var collectState: Int = -1  //收藏状态

    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, "", true)
        // Registers the click handler with the plain icon. updateCollectState later calls the same
        // helper without a lambda to swap the image.
        FunctionTKUtils.setRightImgListener(mActivity as AppCompatActivity, R.mipmap.collection){
            collect()
        }
    }

    override fun initData() {
        // The !! throws if the activity is started without the "bean_name" bundle, while a missing
        // "shijuan_id" falls back to "" and is still sent to the server.
        id = intent.getBundleExtra("bean_name")!!.getString("shijuan_id") ?: ""
        requestData()
    }

    override fun initListener() {
        Act_Question_Start_Test.setOnDoubleClickListener {
            YxsTKDisplay.toQuestionAnswer(mActivity as Activity, Bundle().apply {
                putString("shijuan_id", id)
                // The name is read from the view, so it is blank if requestData has not filled it
                // yet.
                putString("name", Act_Question_Start_Page_Name.text.toString())
            }, true)
        }
        Act_Question_Start_Study.setOnDoubleClickListener {
            YxsTKDisplay.toQuestionStudy(mActivity as Activity, Bundle().apply {
                putString("shijuan_id", id)
                putInt("shijuan_size", num)
            }, true)
        }
    }

    private fun requestData() {
        if (!this::id.isInitialized) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            return
        }
        val map = defaultHashMap()
        map["shijuan_id"] = id
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.QUESTION_START, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求试卷数据：$body")
                // Only code 100 counts as success. With code 100 and a null list, every view keeps
                // its previous content. Any other code hides the content and shows the empty state
                // with the server's message.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, QuestionPageTKBean::class.java) as QuestionPageTKBean
                    bean.list?.let {
                        GlideUtils.loadCircle(this@QuestionStartTKActivity, bean.list.user_pic, Act_Question_Start_Avatar)
                        num = bean.list.num
                        Act_Question_Start_User_Name.text = bean.list.user_nickname
                        Act_Question_Start_Page_Name.text = bean.list.sj_name
                        Act_Question_Start_Page_Time.text = String.format(UIUtils.getString(R.string.format_time), bean.list.sc)
                        Act_Question_Start_Page_Standard.text = String.format(UIUtils.getString(R.string.format_num), bean.list.hgbz)
                        Act_Question_Start_Page_Sum.text = String.format(UIUtils.getString(R.string.format_mark), bean.list.num)
                        Act_Question_Start_Page_Over.text = String.format(UIUtils.getString(R.string.format_count), bean.list.usernum)
                        Act_Question_Start_Page_Average.text = String.format(UIUtils.getString(R.string.format_num), bean.list.userpjf)
                        Act_Question_Start_Page_Num.text = String.format(UIUtils.getString(R.string.format_people), bean.list.ztnum)
                        collectState = bean.list.sczt
                        updateCollectState()
                    }
                } else {
                    NoData_Gen.visi()
                    Act_Question_Start.gone()
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    private fun collect() {
        if (!this::id.isInitialized) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            return
        }
        val map = defaultHashMap()
        map["shijuan_id"] = id
        // Requests the opposite state: 0 sends "1", and any other value, including -1 before
        // loading, sends "0".
        map["sczt"] = if (collectState == 0) "1" else "0"
        KLog.e("yxs", "试卷收藏使用参数：${map.toString()}")
        MyOkGoUtils.getInstance().postloadData(Urls.QUESTION_COLLECT_PAPERS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "收藏试卷返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    // Mirrors the request on success. For example, -1 sent "0", so collectState
                    // becomes 0, and 0 sent "1", so it becomes 1.
                    collectState = if (collectState != 0) 0 else 1
                    updateCollectState()
                }else{
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    private fun updateCollectState(){
        // Passes only an image, so this redraws the icon for the current collectState.
        FunctionTKUtils.setRightImgListener(mActivity as Activity, if(collectState == 1) R.mipmap.on_collection else R.mipmap.collection)
    }
}

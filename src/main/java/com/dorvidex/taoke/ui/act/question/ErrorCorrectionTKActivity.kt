/*
 * Lets the user report an error in a test question and posts the report to the server. A radio
 * group keeps the chosen error category in str, and the submit button checks that text was
 * entered. postMsg then joins the text, the category, a saved project id and the question ids from
 * the launching intent into one POST. On result code 100 the screen closes; on any other code the
 * server's message is shown.
 */
package com.dorvidex.taoke.ui.act.question

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_error_correction.*

//打✎记录：试题纠错界面
@ContentView(R.layout.act_error_correction)
class ErrorCorrectionTKActivity : BaseCoreActivity() {
    // Category sent as "jclb": "1" or "2" for the second and third options, and "0" for anything
    // else, including when nothing has been chosen.
    var str = "0"
    override fun initListener() {
        Act_ErrorCorrection_Group.setOnCheckedChangeListener { _, checkedId ->
            str = when (checkedId) {
                R.id.Act_ErrorCorrection_Two -> "1"
                R.id.Act_ErrorCorrection_Three -> "2"
                else -> "0"
            }
        }

        // Empty input only shows a warning and sends nothing; otherwise postMsg reads the text
        // again from the field itself.
        Act_ErrorCorrection_Post.setOnDoubleClickListener {
            val s = Act_ErrorCorrection_Edit.stringText()
            if (s.isEmpty()) {
                RxToast.warning("请输入纠错内容！")
            } else {
                postMsg()
            }
        }
    }

    private fun postMsg() {
        // The launching screen must supply a "bean_name" bundle holding "sj_id", "st_id" and "tx",
        // which are copied into the request as they are.
        val bundle = intent.getBundleExtra("bean_name")
        val mapParams = defaultHashMap()
        mapParams["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        mapParams["sj_id"] = bundle.getString("sj_id")
        mapParams["st_id"] = bundle.getString("st_id")
        mapParams["tx"] = bundle.getString("tx")
        mapParams["nr"] = Act_ErrorCorrection_Edit.stringText()
        mapParams["jclb"] = str
        KLog.e("yxs", "${"试题纠错使用参数："}$mapParams")
        // Utils.md5 is computed from this same map, so every parameter must already be in place
        // before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ERROR_CORRECTION, mapParams, Utils.md5(mapParams), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "纠错返回：" + response)
                // Only code 100 counts as success. Any other code keeps the screen open with the
                // server's message, so the user can send the report again.
                if (YxsUtils.getCode(response) == 100) {
                    YxsUtils.getMessage(YxsUtils.getMessage(response))
                    RxToast.success("纠错成功")
                    YxsTKDisplay.finish(mActivity as Activity)
                } else {
                    RxToast.warning(YxsUtils.getMessage(response))
                }
            }
        })
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, "试题纠错")
    }
}

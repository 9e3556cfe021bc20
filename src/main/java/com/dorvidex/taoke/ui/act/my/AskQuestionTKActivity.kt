/*
 * Collects feedback: the user picks a group with a radio button, picks a category from that
 * group's labels in a four-column grid, types text, and posts it. lastChoose records the active
 * group; the radio listener swaps the adapter's list and resets its selection, and post turns
 * lastChoose into ask_type and the selected label into lx before sending.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.RadioGroup
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.AskQuestionTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import kotlinx.android.synthetic.main.act_ask_question.*

/**
 * 问题反馈
 */
@ContentView(R.layout.act_ask_question)
class AskQuestionTKActivity : BaseCoreActivity() {

    // Category labels for the three groups; each has four entries, filling one grid row.
    val app = mutableListOf<String>("课程", "题库", "直播", "其他")
    val service = mutableListOf<String>("班主任", "讲师", "会务", "其他")
    val other = mutableListOf<String>("新功能", "新课程", " 客服投诉", "其他")
    // Holds "app", "service" or "other"; starts at "app" to match the list loaded in initView.
    private var lastChoose = "app"

    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_FeedBack))

        gridManager(Act_AskQuestion_Recy, 4)
        Act_AskQuestion_Recy.adapter = mAdapter
        mAdapter.updateList(app)
    }

    override fun initData() {
    }

    override fun initListener() {
        Act_AskQuestion_Group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, id: Int) {
                when (id) {
                    R.id.Act_AskQuestion_App -> {
                        // Re-selecting the active group returns from onCheckedChanged, skipping
                        // the reset below, so the chosen category is kept.
                        if (lastChoose == "app") {
                            return
                        } else {
                            mAdapter.updateList(app)
                            lastChoose = "app"
                        }
                    }
                    R.id.Act_AskQuestion_Service -> {
                        if (lastChoose == "service") {
                            return
                        } else {
                            mAdapter.updateList(service)
                            lastChoose = "service"
                        }
                    }
                    R.id.Act_AskQuestion_Other -> {
                        if (lastChoose == "other") {
                            return
                        } else {
                            mAdapter.updateList(other)
                            lastChoose = "other"
                        }
                    }
                }
                // A real group change clears the adapter's selection back to index 0, the first
                // label of the new list; an unmatched id also reaches here without changing the
                // list.
                mAdapter.nowChoose = 0
                mAdapter.lastChoose = 0
            }
        })

        Act_AskQuestion_Edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only displays the count against 200; the text length is not capped here.
                Act_AskQuestion_Length.text = "已输入${s.length}/200"
            }
        })

        Act_MyAddress_Post.setOnDoubleClickListener {
            val nr = Act_AskQuestion_Edit.stringText()
            // Empty content stops with a warning and no request is sent.
            if (nr.isEmpty()) {
                RxToast.warning("请输入反馈内容！")
                return@setOnDoubleClickListener
            }
            post()
        }
    }

    // Starts empty and is first filled with app in initView, so it holds a list before any post.
    private val mAdapter by lazy { AskQuestionTKAdapter(mActivity, mutableListOf<String>()) }

    private fun post() {
        val map = defaultHashMap()

        // Maps the group to a code: "app" gives "1", "service" gives "2", and any other value
        // gives "3".
        val tag = when (lastChoose) {
            "app" -> {
                "1"
            }
            "service" -> {
                "2"
            }
            else -> {
                "3"
            }
        }
        map["ask_type"] = tag
        // The label at the selected index of the current list; for example, group "service" with
        // nowChoose 1 sends "讲师".
        map["lx"] = mAdapter.l[mAdapter.nowChoose]
        map["nr"] = Act_AskQuestion_Edit.stringText()

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_ASK_QUESTION, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(returnData: String?) {
                // Code 100 counts as success: the server message is shown and the screen closes;
                // any other code shows the message as a warning and leaves the form open. The raw
                // response is logged either way.
                if (YxsUtils.getCode(returnData) == 100) {
                    RxToast.success(YxsUtils.getMessage(returnData))
                    mActivity.finish()
                } else {
                    RxToast.warning(YxsUtils.getMessage(returnData))
                }
                KLog.e("yxs", "提问返回：$returnData")
            }
        })
    }
}

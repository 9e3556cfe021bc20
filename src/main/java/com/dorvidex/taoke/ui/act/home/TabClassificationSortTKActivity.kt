/*
 * Lets the user choose a subject from the list that GetDataTKUtils.getAllSubject delivers.
 * initData fills the adapter and reads the launch mode. A tap then either opens the main activity,
 * when the screen was started with type "toMain", or returns result code 9 to the caller and
 * closes.
 */
package com.dorvidex.taoke.ui.act.home

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AllSubjectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.ChooseSubjectRecyclerTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import kotlinx.android.synthetic.main.act_tab_classification_sort.*

/**Describe：分类界面*/
@ContentView(R.layout.act_tab_classification_sort)
class TabClassificationSortTKActivity : BaseCoreActivity() {

    override fun setTitleBarColor() = UIUtils.setStatusBar(mActivity as Activity, 3, R.color.white)

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.ChooseSubject))

        Act_TabSort_AllSubject.verticalManager()
        Act_TabSort_AllSubject.adapter = mySubjectAdapter
    }

    private var isToMain: Boolean = false
    override fun initData() {
        // The safe calls make isToMain false when the intent, the "bean_name" bundle or its "type"
        // key is missing.
        isToMain = intent?.getBundleExtra("bean_name")?.getString("type") == "toMain"

        GetDataTKUtils.getAllSubject {
            // Each callback replaces the adapter's whole list with the returned data rather than
            // appending to it.
            mySubjectAdapter.updateList(it.data)
        }
    }

    override fun initListener() {
        mySubjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<AllSubjectTKBean.DataBean> {
            override fun click(bean: AllSubjectTKBean.DataBean, position: Int) {
                if (isToMain) {
                    YxsTKDisplay.toMainActivity(mActivity as Activity, true)
                } else {
                    // The caller sees result code 9 and no result Intent.
                    setResult(9)
                    finish()
                }
            }
        })
    }

    var isSave = false
    // Created lazily on first access, which happens in initView when it is attached to the
    // RecyclerView.
    val mySubjectAdapter by lazy {
        ChooseSubjectRecyclerTKAdapter(mActivity as Context, mutableListOf())
    }
}

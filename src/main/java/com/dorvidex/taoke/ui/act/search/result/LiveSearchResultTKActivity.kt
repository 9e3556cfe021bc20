package com.dorvidex.taoke.ui.act.search.result

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.search.LiveSearchResultTKFragment
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_search_result_frame.*

/**
 * 直播搜索结果：bundle lb（项目id）、text（关键词），结果列表由 LiveSearchResultTKFragment 显示
 */
@ContentView(R.layout.act_search_result_frame)
class LiveSearchResultTKActivity : BaseCoreActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("bean_name")
        val text = bundle?.getString("text") ?: ""
        Act_SearchFrame_Edit.text = text
        val fragment = LiveSearchResultTKFragment()
        fragment.text = text
        fragment.lbID = bundle?.getString("lb") ?: ""
        // No subject filter: all subjects of the project are searched.
        fragment.type = ""
        supportFragmentManager.beginTransaction().replace(R.id.Act_SearchFrame_Content, fragment).commit()
    }

    override fun initData() {
    }

    override fun initListener() {
        // The search page is still below this one, so both go back to it.
        Act_SearchFrame_Edit.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
        Act_SearchFrame_Cancel.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
    }
}

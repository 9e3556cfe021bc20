/*
 * Shows question-bank search results by placing QuestionSearchResultTKFragment in the frame. It
 * hands the fragment the keyword and category id from the launch bundle, with type fixed to "0".
 */
package com.dorvidex.taoke.ui.act.search.result

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.search.QuestionSearchResultTKFragment
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_search_result_frame.*

/**
 * 题库搜索结果：bundle lb（题库分类id）、text（关键词），结果列表由 QuestionSearchResultTKFragment 显示
 */
@ContentView(R.layout.act_search_result_frame)
class QuestionSearchResultTKActivity : BaseCoreActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("bean_name")
        // A missing bundle or key leaves the keyword empty, and that empty string is still passed
        // to the fragment.
        val text = bundle?.getString("text") ?: ""
        Act_SearchFrame_Edit.text = text
        val fragment = QuestionSearchResultTKFragment()
        fragment.text = text
        fragment.lbID = bundle?.getString("lb") ?: ""
        fragment.type = "0"
        // The fragment's fields are set before the transaction is committed, so they are in place
        // before the fragment starts its own work.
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

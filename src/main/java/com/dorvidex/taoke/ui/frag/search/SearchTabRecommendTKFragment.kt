/*
 * Shows one tab's suggested search words in a two-column grid and hands a tapped word to the host
 * search activity. The words come from recommendBean if it is set, otherwise from subjectBean.
 * They are turned into IntStringBean items numbered by position. The bean has to be set before
 * initData runs, because the list is built only there.
 */
package com.dorvidex.taoke.ui.frag.search

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SearchTabRecommendTKBean
import com.dorvidex.taoke.Bean.SubjectSearchHotTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.search.SearchRecommendTKAdapter
import com.dorvidex.taoke.ui.act.search.RecommendSearchTKActivity
import com.dorvidex.taoke.ui.act.search.SubjectSearchTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.gridManager

/**
 * 搜索页的推荐标签页：一个 Tab 下的推荐搜索词，点词即搜索。
 * RecommendSearchTKActivity sets the tab through setRecommendBean, SubjectSearchTKActivity
 * through subjectBean.
 */
@ContentView(R.layout.recycler_list_tk)
class SearchTabRecommendTKFragment : BaseCoreFragment() {

    var subjectBean: SubjectSearchHotTKBean.DatasBean? = null
    private var recommendBean: SearchTabRecommendTKBean.ListBean? = null
    private val mAdapter by lazy { SearchRecommendTKAdapter(mActivity, ArrayList()) }

    fun setRecommendBean(bean: SearchTabRecommendTKBean.ListBean) {
        recommendBean = bean
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(R.id.Recycler_List_Recy)
        recycler.gridManager(2)
        recycler.adapter = mAdapter
    }

    override fun initData() {
        // recommendBean wins. If it is null or has no words, subjectBean's words are used. For
        // example, ["a", "b"] become (0, "a") and (1, "b"). With neither bean giving words, the
        // grid stays empty.
        val words: List<String> = recommendBean?.words ?: subjectBean?.words ?: emptyList()
        mAdapter.updateList(words.mapIndexed { index, word -> IntStringBean(index, word) })
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            // Only the two search activities are handled. Under any other host a tap does nothing.
            override fun click(bean: IntStringBean, position: Int) {
                // isFrag = true lets the host put the tab title in front of the word.
                when (val host = mActivity) {
                    is RecommendSearchTKActivity -> host.addRecord(bean.string, true)
                    is SubjectSearchTKActivity -> host.addRecord(bean.string, true)
                }
            }
        })
    }
}

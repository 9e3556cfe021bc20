/*
 * Shows a class's introduction as a one-row vertical list. newInstance puts the bean into the
 * fragment arguments. initView attaches an empty IntroductionTKAdapter. initData reads the bean
 * back and passes it to refreshData. initView has to run before refreshData, because the update
 * goes through mAdapter and does nothing while mAdapter is null.
 */
package com.dorvidex.taoke.ui.frag.play

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.play.IntroductionTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.verticalManager

@ContentView(R.layout.frag_play_introduction)
class PlayDetailsIntroductionTKFragment : BaseCoreFragment() {
    companion object {
        fun newInstance(bean: ClassDetailsTKBean): PlayDetailsIntroductionTKFragment {
            val fragment = PlayDetailsIntroductionTKFragment()
            val bundle = Bundle()
            // Stored under the key "bean", which initData reads back with the same key.
            bundle.putSerializable("bean", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: IntroductionTKAdapter? = null //适配器
    var mBean: ClassDetailsTKBean? = null   //外部传进来的


    override fun initView(view: View, savedInstanceState: Bundle?) {
        mAdapter = IntroductionTKAdapter(mActivity, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Introduction_Recy).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Introduction_Recy).adapter = mAdapter
    }

    override fun initData() {
        arguments?.apply {
            // Casting to the nullable type means a missing "bean" entry gives null instead of
            // throwing.
            mBean = arguments?.getSerializable("bean") as ClassDetailsTKBean?
        }

        refreshData(mBean)
    }

    private fun refreshData(bean: ClassDetailsTKBean?) {
        // A null bean leaves the list empty and isHasData is not set.
        bean?.let {
            isHasData = true
            // The whole bean is wrapped as the single row the adapter receives.
            mAdapter?.updateList(mutableListOf(it))
        }
    }

    override fun initListener() {

    }
}

/*
 * Shows one section of a question answer card as a grid of question-number items. The companion
 * factory stores a section index and a serializable question bean in the fragment arguments.
 * initData reads them and, when the bean exists, builds QuestionNumTKBean items for the section
 * chosen by the index, then passes them to the adapter with a start value. A click passes the
 * item's xh to the parent dialog, calls its cleanAllChoose, marks the item selected, redraws the
 * grid and posts an EventBus event.
 */
package com.dorvidex.taoke.ui.frag.question

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionAnswerTKBean
import com.dorvidex.taoke.Bean.QuestionNumTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.QuestionNumAnswerTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.dialog.CommandDialog.QuestionAnswerCardTKDialog

import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.frag_question_card)
class QuestionAnswerCardTKFragment : BaseCoreFragment() {

    companion object {
        /**
         * The keys "quest_index" and "quest_object" must match the ones read in initData; a null
         * bean means no list is ever built.
         */
        fun getInstance(pos: Int, bean: QuestionAnswerTKBean.ListBean?): QuestionAnswerCardTKFragment {
            val frag = QuestionAnswerCardTKFragment()
            val bun = Bundle()
            bun.putInt("quest_index", pos)
            bun.putSerializable("quest_object", bean)
            frag.arguments = bun
            return frag
        }
    }

    var bean: QuestionAnswerTKBean.ListBean? = null
    /**
     * Nullable because arguments?.getInt yields null when there are no arguments; null or any
     * value other than 0, 1 or 2 matches no branch in setData, so the grid stays empty.
     */
    var pos: Int? = 0
    /**
     * Lazy, so mActivity is read only when the adapter is first used.
     */
    val mAdapter: QuestionNumAnswerTKAdapter by lazy { QuestionNumAnswerTKAdapter(mActivity, mutableListOf()) }

    override fun initData() {
        pos = arguments?.getInt("quest_index")
        // setData runs only when a bean was stored, so with no bean the adapter keeps its initial
        // empty list.
        if (arguments?.getSerializable("quest_object") != null) {
            bean = arguments?.getSerializable("quest_object") as QuestionAnswerTKBean.ListBean
            setData()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV).gridManager(5)
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV).adapter = mAdapter
    }

    private fun setData() {
        when (pos) {
            0 -> {
                val list = mutableListOf<QuestionNumTKBean>()
                try {
                    // The !! throws when the danxuan list is missing; the catch below swallows it,
                    // so updateList is never called and the grid stays empty.
                    repeat(bean?.dtk?.xuhao?.danxuan!!.size) {
                        val danxuan = bean?.dtk?.xuhao?.danxuan!![it]
                        list.add(
                                QuestionNumTKBean(
                                        danxuan.id,
                                        danxuan.xh,
                                        danxuan.tx,
                                        danxuan.dct,
                                        xh = bean?.xh,
                                        isSelect = danxuan.isSelect
                                )
                        )
                    }
                    // The single-choice section passes 1 as the start value.
                    mAdapter.updateList(if (bean?.dtk?.xuhao?.danxuan?.size == null) 0 else 1, list)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val list = mutableListOf<QuestionNumTKBean>()
                try {
                    repeat(bean?.dtk?.xuhao?.duoxuan!!.size) {
                        val duoxuan = bean?.dtk?.xuhao?.duoxuan!![it]
                        list.add(
                                QuestionNumTKBean(
                                        duoxuan.id,
                                        duoxuan.xh,
                                        duoxuan.tx,
                                        duoxuan.dct,
                                        xh = bean?.xh,
                                        isSelect = duoxuan.isSelect
                                )
                        )
                    }
                    // The start value follows the single-choice count: with 10 danxuan items this
                    // passes 10 + 1 = 11, or 0 + 1 = 1 if danxuan is missing.
                    mAdapter.updateList(
                            if (bean?.dtk?.xuhao?.duoxuan?.size == null) 0 else (bean?.dtk?.xuhao?.danxuan?.size ?: 0) + 1,
                            list
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                val list = mutableListOf<QuestionNumTKBean>()
                try {
                    repeat(bean?.dtk?.xuhao?.cailiao!!.size) {
                        val cailiao = bean?.dtk?.xuhao?.cailiao!![it]
                        list.add(
                                QuestionNumTKBean(
                                        cailiao.id,
                                        cailiao.xh,
                                        cailiao.tx,
                                        cailiao.dct,
                                        xh = bean?.xh,
                                        isSelect = cailiao.isSelect
                                )
                        )
                    }
                    // The start value follows both earlier sections: with 10 danxuan and 5 duoxuan
                    // items it is 10 + 5 + 1 = 16, and 0 only when both lists are missing.
                    mAdapter.updateList(
                            if (bean?.dtk?.xuhao?.danxuan?.size == null && bean?.dtk?.xuhao?.duoxuan?.size == null) 0 else ((bean?.dtk?.xuhao?.danxuan?.size ?: 0) + (bean?.dtk?.xuhao?.duoxuan?.size ?: 0)) + 1,
                            list
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initListener() {
        mAdapter.setItemClickListener(object : QuestionNumAnswerTKAdapter.OnItemClickListener<QuestionNumTKBean> {
            // Here bean is the clicked item and shadows the fragment's bean field; both casts
            // throw if the parent fragment is not a QuestionAnswerCardTKDialog.
            override fun click(tag: String, bean: QuestionNumTKBean, position: Int) {
                (parentFragment as QuestionAnswerCardTKDialog).useXHUpdateIndex(bean.xh)
                (parentFragment as QuestionAnswerCardTKDialog).cleanAllChoose()
                // Set after the parent's cleanAllChoose call, so this mark is the last change made
                // before the grid is redrawn.
                bean.selected = true
                mAdapter.notifyDataSetChanged()
                // Posts event code 1 with the adapter's tag on the default EventBus.
                EventBus.getDefault().post(MessageTKEvent(1, tag))
            }
        })
    }
}

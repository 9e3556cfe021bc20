/*
 * Shows one card of question numbers as a grid inside a ProblemResolutionTKDialog. getInstance
 * packs an index and a ScoreReportTKBean.ListBean into the arguments, and initData reads them
 * back. setData then filters the bean's datika entries into the lazily built mAdapter. Tapping a
 * number asks the parent dialog to clear choices, marks the tapped item and posts a MessageTKEvent
 * on the default EventBus.
 */
package com.dorvidex.taoke.ui.frag.question

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionNumTKBean
import com.dorvidex.taoke.Bean.ScoreReportTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.ProblemResolutionTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.dialog.CommandDialog.ProblemResolutionTKDialog
import org.greenrobot.eventbus.EventBus

@ContentView(value = R.layout.frag_question_card)
class ProblemResolutionCardTKFragment : BaseCoreFragment() {
    /**
     * Read from the arguments in initData, and null if there are no arguments. When it is null or
     * anything other than 0, 1 or 2, setData matches no branch and the grid stays empty.
     */
    var pos: Int? = 0
    var bean: ScoreReportTKBean.ListBean? = null

    companion object {
        fun getInstance(pos: Int, bean: ScoreReportTKBean.ListBean): ProblemResolutionCardTKFragment {
            val frag = ProblemResolutionCardTKFragment()
            val bundle = Bundle()
            bundle.putInt("quest_index", pos)
            bundle.putSerializable("quest_object", bean)
            frag.arguments = bundle
            return frag
        }
    }

    override fun initData() {
        pos = arguments?.getInt("quest_index")
        // The cast runs only when the key holds a value. Without it, bean stays null and every
        // branch of setData builds an empty list.
        if (arguments?.getSerializable("quest_object") != null) {
            bean = arguments?.getSerializable("quest_object") as ScoreReportTKBean.ListBean
        }
        setData()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Passes the RecyclerView and 5 to gridManager before the adapter is attached.
        gridManager(requireView().findViewById(R.id.Frag_Question_Card_RV), 5)
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV).apply {
            adapter = mAdapter
        }
    }

    /**
     * Created on first access with an empty list, from initView or setData, whichever runs first;
     * setData fills it later through updateList.
     */
    val mAdapter by lazy {
        ProblemResolutionTKAdapter(mActivity, ArrayList<QuestionNumTKBean>())
    }

    // pos picks which question type (tx "1", "2" or "3") this card lists
    private fun setData() {
        when (pos) {
            0 -> {
                val mBeans = ArrayList<QuestionNumTKBean>()
                // Each matching datika entry becomes a QuestionNumTKBean, with xh passed twice and
                // dct turned into text.
                bean?.datika?.filter { it.tx == "1" }?.forEach {
                    mBeans.add(
                            QuestionNumTKBean(
                                    it.id,
                                    it.xh,
                                    it.tx,
                                    it.dct.toString(),
                                    it.xh,
                                    it.isSelect
                            )
                    )
                }
                // The first argument is 0 only when bean or datika is null, and 1 otherwise, even
                // if no entry has tx "1".
                mAdapter.updateList(if (bean?.datika?.filter { it.tx == "1" }?.size == null) 0 else 1, mBeans)
            }
            1 -> {
                val mBeans = ArrayList<QuestionNumTKBean>()
                bean?.datika?.filter { it.tx == "2" }?.forEach {
                    mBeans.add(
                            QuestionNumTKBean(
                                    it.id,
                                    it.xh,
                                    it.tx,
                                    it.dct.toString(),
                                    it.xh,
                                    it.isSelect
                            )
                    )
                }
                // With datika holding 4 entries of tx "2", the first argument is 4 + 1 = 5. It is
                // 0 only when bean or datika is null, the one case where the tx "1" filter gives
                // null.
                mAdapter.updateList(
                        if (bean?.datika?.filter { it.tx == "1" }?.size == null) 0
                        else bean?.datika?.filter { it.tx == "2" }?.size!! + 1,
                        mBeans
                )
            }
            2 -> {
                val mBeans = ArrayList<QuestionNumTKBean>()
                bean?.datika?.filter { it.tx == "3" }?.forEach {
                    mBeans.add(
                            QuestionNumTKBean(
                                    it.id,
                                    it.xh,
                                    it.tx,
                                    it.dct.toString(),
                                    it.xh,
                                    it.isSelect
                            )
                    )
                }
                // Same rule keyed on tx "2" and counting tx "3": 3 such entries give 4.
                mAdapter.updateList(
                        if (bean?.datika?.filter { it.tx == "2" }?.size == null) 0
                        else bean?.datika?.filter { it.tx == "3" }?.size!! + 1,
                        mBeans
                )
            }
        }
    }

    override fun initListener() {
        mAdapter.setItemClickListener(object : ProblemResolutionTKAdapter.OnItemClickListener<QuestionNumTKBean> {
            override fun click(text: String, bean: QuestionNumTKBean, position: Int) {
                (parentFragment as ProblemResolutionTKDialog).cleanAllChoose()
                // This is set after the parent's cleanAllChoose call, so that call cannot undo it.
                // The parentFragment cast above throws ClassCastException unless this card sits in
                // a ProblemResolutionTKDialog.
                bean.selected = true
                // Redraws the whole grid so the new selection shows.
                mAdapter.notifyDataSetChanged()
                // Sends the tapped item's text with code 1 to subscribers of the default EventBus.
                EventBus.getDefault().post(MessageTKEvent(1, text))
            }
        })
    }
}

/*
 * Shows one question type's question numbers from a study card as a five-column grid and hands
 * taps on them to the enclosing dialog. getInstance packs the type index and the card bean into
 * the arguments, initData reads them back, and setData fills the adapter with the list for that
 * type. A tap tells the parent QuestionStudyCardTKDialog which number was picked, marks it
 * selected and posts an EventBus event.
 */
package com.dorvidex.taoke.ui.frag.question

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.socks.library.KLog
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionAnswerTKBean
import com.dorvidex.taoke.Bean.QuestionNumTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.QuestionNumStudyTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.dialog.CommandDialog.QuestionStudyCardTKDialog
import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.frag_question_card)
class QuestionStudyCardTKFragment: BaseCoreFragment(){

    /**
     * Chooses the list in setData: 0 is danxuan, 1 is duoxuan, 2 is cailiao. It becomes null if
     * the fragment has no arguments, and then setData loads nothing.
     */
    var pos:Int?=0
    var bean:QuestionAnswerTKBean.ListBean?=null

    val mAdapter: QuestionNumStudyTKAdapter by lazy { QuestionNumStudyTKAdapter(mActivity,
        arrayListOf()
    ) }
    companion object{
        /**
         * Both values travel in the arguments Bundle, so the bean must stay Serializable.
         */
        fun getInstance(pos: Int, bean: QuestionAnswerTKBean.ListBean?): QuestionStudyCardTKFragment {
            val mFragment= QuestionStudyCardTKFragment()
            val bundle= Bundle()
            bundle.putInt("quest_index",pos)
            bundle.putSerializable("quest_object",bean)
            mFragment.arguments=bundle
            return mFragment
        }
    }

    override fun initData() {
        // A missing key gives 0 here, which falls back to the danxuan list.
        pos = arguments?.getInt("quest_index")
        if (arguments?.getSerializable("quest_object")!=null){
            bean = arguments?.getSerializable("quest_object") as QuestionAnswerTKBean.ListBean
        }
        setData()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV).gridManager(5)
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV).adapter = mAdapter
    }
    //根据切到不同的题型切换对应数据
    private fun setData(){
        // Each branch copies its list into QuestionNumTKBean items that all share the card's xh.
        // If that list is null, the !! throws, the catch only prints it, and the grid stays empty.
        when(pos){
            0->{
                val list: MutableList<QuestionNumTKBean> = mutableListOf()
                try {
                    bean?.dtk?.xuhao?.danxuan!!.forEachIndexed { index, b -> list.add(QuestionNumTKBean(b.id,b.xh,b.tx,b.dct, bean?.xh,b.isSelect)) }
                    // The first argument is 1 whenever danxuan exists, and 0 otherwise.
                    mAdapter.updateList(if (bean?.dtk?.xuhao?.danxuan?.size != null) {
                        1
                    } else {
                        0
                    },list)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
            1->{
                val list: MutableList<QuestionNumTKBean> = mutableListOf()
                try {
                    bean?.dtk?.xuhao?.duoxuan!!.forEachIndexed { index, b -> list.add(QuestionNumTKBean(b.id,b.xh,b.tx,b.dct, bean?.xh,b.isSelect)) }
                    // The first argument is the danxuan count plus one, so with 10 danxuan items
                    // it is 11.
                    mAdapter.updateList(if (bean?.dtk?.xuhao?.duoxuan?.size==null){ 0} else ((bean?.dtk?.xuhao?.danxuan?.size ?: 0)+1),list)

                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
            2->{
                val list: MutableList<QuestionNumTKBean> = mutableListOf()
                try {
                    bean?.dtk?.xuhao?.cailiao!!.forEachIndexed { index, b -> list.add(QuestionNumTKBean(b.id,b.xh,b.tx,b.dct, bean?.xh,b.isSelect)) }
                    // The first argument is the danxuan and duoxuan counts plus one, so 10 and 5
                    // give 16. It is 0 only when both lists are null.
                    mAdapter.updateList(
                        if ((bean?.dtk?.xuhao?.danxuan?.size != null) || (bean?.dtk?.xuhao?.duoxuan?.size!=null)){
                            ((bean?.dtk?.xuhao?.danxuan?.size ?: 0) + (bean?.dtk?.xuhao?.duoxuan?.size ?: 0) +1)}else
                                0,list)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }

    }

    override fun initListener() {
        mAdapter.setItemClickListener(object : QuestionNumStudyTKAdapter.OnItemClickListener<QuestionNumTKBean> {
            // Here bean is the tapped item and shadows the fragment's field. The casts need this
            // fragment to be a child of QuestionStudyCardTKDialog, or they throw
            // ClassCastException.
            override fun click(text: String, bean: QuestionNumTKBean, position: Int) {
                (parentFragment as QuestionStudyCardTKDialog).useXHUpdateIndex(bean.xh)
                (parentFragment as QuestionStudyCardTKDialog).cleanAllChoose()
                // This runs after cleanAllChoose, so whatever that call resets, the tapped item
                // ends up selected.
                bean.isSelected = true
                mAdapter.notifyDataSetChanged()
                KLog.e("yxs","点击了dialog的切换题目：${bean.xh}----$text")
                EventBus.getDefault().post(MessageTKEvent(2,text))
            }
        })
    }
}

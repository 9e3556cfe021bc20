/*
 * Shows a bottom-anchored answer-card dialog for one score-report entry, with a header of wrong,
 * right and position counts and three tabbed card pages split by question type. The caller hands
 * in the entry with setData and the current number with setXH before the view is built.
 * onViewCreated reads both to fill the header and create one ProblemResolutionCardTKFragment per
 * tab. While started, it listens for tag-1 events that move the position counter and forward it to
 * the host activity. The host calls cleanAllChoose to clear selections on every attached card
 * page.
 */
package com.dorvidex.taoke.utils.dialog.CommandDialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.example.baseutils.utils.UIUtils
import com.google.android.material.tabs.TabLayout
import com.socks.library.KLog
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.ScoreReportTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.callback.OnBottomDialogTKClickListener
import com.dorvidex.taoke.ui.act.question.ProblemResolutionTKActivity
import com.dorvidex.taoke.ui.frag.question.ProblemResolutionCardTKFragment
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.view.SwitchSlideTKViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProblemResolutionTKDialog : DialogFragment() {
    /**
     * Parallel with mTitles: index i of each list belongs to the same tab.
     */
    val mFragments: MutableList<Fragment> = ArrayList()
    val mTitles: MutableList<String> = ArrayList()
    var bean: ScoreReportTKBean.ListBean ? = null
    /**
     * Current question number, shown as the left side of the "xh/total" counter.
     */
    var xh =""
    companion object {
        fun getInstance(): ProblemResolutionTKDialog {
            return ProblemResolutionTKDialog()
        }
    }
    var listenet: OnBottomDialogTKClickListener? = null
    fun setOnClickListener(l: OnBottomDialogTKClickListener){
        this.listenet = l
    }
    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events are only received between onStart and
        // onStop.
        EventBus.getDefault().register(this)
        val dm= DisplayMetrics()
        val dialog = dialog
        if (dialog != null) {
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes?.gravity = (Gravity.BOTTOM)
            dialog.window?.attributes?.windowAnimations = (R.style.pop_animation)
            dialog.setCanceledOnTouchOutside(true)
            // Full width and 74% of the screen height; a 2000 px screen gives a 1480 px tall
            // dialog.
            dialog.window?.setLayout(width, (UIUtils.getScreenHeight(activity) * 0.74).toInt())//设置dialog高度为屏幕的0.74
        }
        
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_question_card_answer, container)
    }

    fun setData(bean: ScoreReportTKBean.ListBean?){
        this.bean = bean
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager).setNoScroll(false)
        gone(view.findViewById(R.id.Dialog_Question_Answer_Submit))
        // Counts of entries whose dct is "错" (wrong) and "对" (right).
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Error).text = bean?.datika?.filter { it.dct == "错" }?.size.toString()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Success).text = bean?.datika?.filter { it.dct == "对" }?.size.toString()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum).text = "$xh/${bean?.datika?.size}"


        // Cleared first so a recreated view does not append a second set of three tabs.
        mFragments.clear()
        mTitles.clear()
        // Tab 0 holds tx "1", tab 1 holds tx "2", tab 2 holds tx "3".
        for (index in 0..2) {
            val format = when (index) {
                0 -> R.string.format_text_simple//单选题
                1 -> R.string.format_text_double//多选题
                else -> R.string.format_text_look//材料题
            }
            val tx = when (index) {
                0 -> "1"//单选题
                1 -> "2"//多选题
                else -> "3"//材料题
            }
            val title = UIUtils.getString(format)
            // The format string gets that type's count; five entries with tx "2" fill the
            // double-choice title with "5".
            mTitles.add(String.format(title, bean?.datika?.filter { it.tx == tx }?.size.toString()))
            // bean must already be set through setData, or this throws.
            mFragments.add(ProblemResolutionCardTKFragment.getInstance(index, bean!!))
        }
        if (activity != null) {
            view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager).adapter = TabViewPageTKAdapter(
                childFragmentManager, mFragments, mTitles
            )
            view.findViewById<TabLayout>(R.id.Dialog_Question_Answer_Tab).setupWithViewPager(view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager))
        }
        // The submit button is hidden above, so only the sum area can normally trigger a click
        // here.
        setOnDoubleClickListener(view.findViewById(R.id.Dialog_Question_Answer_Submit)) {
            listenet?.onSubmitClick()
        }
        setOnDoubleClickListener(view.findViewById(R.id.Dialog_Question_Answer_Sum)) {
            listenet?.onSumClick()
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        // Only tag 1 is handled. Its obj becomes the new current number for the host activity and
        // for the counter.
        if (message.tag ==1){
            if (activity!=null){
                (activity as ProblemResolutionTKActivity).showBottomData(message.obj.toString())
            }
            view?.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum)?.text = "${message.obj.toString()}/${bean?.datika?.size}"
        }

    }
    var lastChooseDanXuan:Boolean = false//上一次选择的单选
    var lastChooseDuoxuan:Boolean = false//上一次选择的多选
    var lastChooseCaiLiao:Boolean = false//上一次选择的材料题
    /**
     * Call after setData, because the selection update looks the number up in bean.
     */
    fun setXH(xh: String) {
        this.xh = xh
        useXHUpdateIndex(xh)
        KLog.e("yxs","传进来的序号："+xh)
    }
    var lastChooseIndex = 0
    /**
     * Moves the single isSelect mark to the entry whose xh matches. If lastChooseIndex is 0 and xh
     * is found at index 3, entry 3 is marked, entry 0 is cleared and lastChooseIndex becomes 3. If
     * xh is not found, nothing changes.
     */
    private fun useXHUpdateIndex(xh:String){
        val index = bean?.datika?.map { it.xh }?.indexOf(xh)
        if (index != null && index !=-1){
            bean?.datika?.get(index)?.isSelect = true
            //去掉上一次的选中状态
            if (lastChooseIndex>=0 && lastChooseIndex != index){
                bean?.datika?.get(lastChooseIndex)?.isSelect = false
            }
            lastChooseIndex = index
        }
    }
    /**
     * Resets isSelected on every item in each card page that is currently added, then redraws that
     * page.
     */
    fun cleanAllChoose() {

        var num = 0
        for (index in mFragments){
            KLog.e("yxs","循环的Fragment状态："+index.javaClass.name+"----"+index.isVisible)
            // Every entry in mFragments is created as a ProblemResolutionCardTKFragment in
            // onViewCreated, so this cast matches.
            val fragment = index as ProblemResolutionCardTKFragment
            if (fragment.isAdded){
                KLog.e("yxs","循环次数："+num)
                num+=1
                fragment.mAdapter.l.forEach { it.isSelected = false }
                fragment.mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows a bottom dialog with an answer card for a question set, split into three tabs: single
 * choice, multiple choice and material questions. Each tab is a QuestionStudyCardTKFragment built
 * from one ListBean. setData must be called before the view is created, because onViewCreated
 * reads the bean to build the tab titles, the "current/total" counter and the fragments. From
 * onStart to onStop the dialog listens on EventBus, and a tag-2 message moves the counter. The
 * host calls useXHUpdateData and useXHUpdateIndex to write answer results and the selection into
 * the bean's lists by question number, and cleanAllChoose clears the selection in the fragments
 * that are attached.
 */
package com.dorvidex.taoke.utils.dialog.CommandDialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.example.baseutils.utils.UIUtils
import com.google.android.material.tabs.TabLayout
import com.socks.library.KLog
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.Bean.QuestionAnswerTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.callback.OnBottomDialogTKClickListener
import com.dorvidex.taoke.ui.act.question.QuestionStudyTKActivity
import com.dorvidex.taoke.ui.frag.question.QuestionStudyCardTKFragment
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.view.SwitchSlideTKViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionStudyCardTKDialog: DialogFragment() {
    //记录上次点击的题目"选中"状态
    var lastChooseDanXuan = false
    var lastChooseDuoxuan = false
    var lastChooseCaiLiao = false
    /**
     * Index inside whichever list the true flag above points to. Together they find the entry to
     * deselect on the next useXHUpdateIndex call.
     */
    var lastChooseIndex = 0
    /**
     * The question number shown before the slash in the counter, so the counter starts as "1/…".
     */
    var lastPosition = 1


    /**
     * Called back by the sum row and the submit row in onViewCreated. It stays null until
     * setOnClickListener is called.
     */
    var listenet: OnBottomDialogTKClickListener? = null
    fun setOnClickListener(l: OnBottomDialogTKClickListener) {
        listenet = l
    }

    companion object {
        fun getInstance(): QuestionStudyCardTKDialog {
            return QuestionStudyCardTKDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so events only arrive while the dialog is
        // started.
        EventBus.getDefault().register(this)
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            dialog.window?.attributes?.windowAnimations = R.style.pop_animation
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window
            if (window != null) {
                // Full width (-1) and 74% of the screen height. For example, a 2000 px tall screen
                // gives a window of int(1480.0) = 1480 px.
                window.setLayout(-1, (UIUtils.getScreenHeight(activity) * 0.74).toInt())
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_question_card_answer, container)
    }

    var bean: QuestionAnswerTKBean.ListBean? = null
    fun setData(bean: QuestionAnswerTKBean.ListBean?) {
        this.bean = bean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 允许ViewPager滑动
        view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager).setNoScroll(false)
        // 初始化答题情况文本框
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Error).gone()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Success).gone()
        // With lastPosition 1 and ztnum 30 this shows "1/30". With no bean it shows "1/null".
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum).text = "${lastPosition}/${bean?.ztnum}"
        // 清空Frag和标题, 并添加到ViewPager中（数字代表着三种题型: 0=单选, 1=多选, 2=材料）
        mFragments.clear()
        mTitles.clear()
        for (type in 0..2) {
            when (type) {
                // Each title formats the count for that type into a string resource. The loop
                // index doubles as the type passed to the fragment, so tab i always shows type i.
                0 -> { mTitles.add("${String.format(UIUtils.getString(R.string.format_text_simple), bean?.dtk?.danxuan)}") }
                1 -> { mTitles.add("${String.format(UIUtils.getString(R.string.format_text_double), bean?.dtk?.duoxuan)}") }
                2 -> { mTitles.add("${String.format(UIUtils.getString(R.string.format_text_look), bean?.dtk?.cailiao)}") }
            }
            mFragments.add(QuestionStudyCardTKFragment.getInstance(type, bean))
        }
        // 初始化ViewPager和下方菜单
        if(activity != null) {
            // The child fragment manager makes the page fragments belong to this dialog, not to
            // the activity.
            view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager).adapter = TabViewPageTKAdapter(childFragmentManager, mFragments, mTitles)
            // Ties the tabs to the pager, so choosing a tab and swiping stay in step.
            view.findViewById<TabLayout>(R.id.Dialog_Question_Answer_Tab).setupWithViewPager(view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager))
        }
        // 界面的按钮事件
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit).setOnDoubleClickListener { listenet?.onSubmitClick()}
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Sum).setOnDoubleClickListener { listenet?.onSumClick()}
        // Sets a second double-click handler on the submit row, which posts an EventBus message
        // with tag 3 and an empty string.
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit).setOnDoubleClickListener {
            EventBus.getDefault().post(MessageTKEvent(3, ""))
        }
    }


    /**
     * Parallel lists: the title and the fragment at the same index describe the same question
     * type.
     */
    val mTitles = mutableListOf<String>()
    val mFragments = mutableListOf< Fragment >()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        when (message.tag) {
            2 -> {
                if(activity != null) {
                    (activity as QuestionStudyTKActivity).showBottomData(message.obj.toString(), bean?.ztnum)
                }
                KLog.e("yxs","弹窗Dialog收到消息："+message.obj)
                view?.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum)?.text = "${message.obj.toString()}/${bean?.ztnum}"
                // Kept so the counter text survives when onViewCreated rebuilds it from
                // lastPosition.
                lastPosition = message.obj as Int
            }
        }
    }

    // 根据序号更新对应题目的答题结果
    fun useXHUpdateData(xh: String, result: String) {
        KLog.e("yxs", "弹窗Dialog收到更新消息："+xh)

        // Each list is searched by xh, and indexOf takes only the first match. If xh is found in
        // no list, nothing changes; if it is in several, each of those lists gets the result.
        var index = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh)
        if(index != null && index != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(index)?.dct = result
        }
        index = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh)
        if(index != null && index != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(index)?.dct = result
        }
        index = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh)
        if(index != null && index != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(index)?.dct = result
        }
    }

    // 取消上次选中的题目, 并根据序号选中当前题目
    fun useXHUpdateIndex(xh: String) {
        // toInt throws NumberFormatException if xh is not numeric, so it must be a plain number
        // string.
        lastPosition = xh.toInt()
        // The old entry is deselected first, so at most one entry stays selected when xh is found.
        // If xh is not found, the flags keep their old values and the same entry is cleared again
        // next time.
        if(lastChooseDanXuan) {
            bean?.dtk?.xuhao?.danxuan?.get(lastChooseIndex)?.isSelect = false
        } else if(lastChooseDuoxuan) {
            bean?.dtk?.xuhao?.duoxuan?.get(lastChooseIndex)?.isSelect = false
        } else if(lastChooseCaiLiao) {
            bean?.dtk?.xuhao?.cailiao?.get(lastChooseIndex)?.isSelect = false
        }

        // The lists are checked in order. If xh is in more than one list, the last match decides
        // the flags and lastChooseIndex.
        var index = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh)
        if(index != null && index != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(index)?.isSelect = true
            lastChooseCaiLiao = false
            lastChooseDuoxuan = false
            lastChooseDanXuan = true
            lastChooseIndex = index
        }
        index = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh)
        if(index != null && index != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(index)?.isSelect = true
            lastChooseCaiLiao = false
            lastChooseDuoxuan = true
            lastChooseDanXuan = false
            lastChooseIndex = index
        }
        index = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh)
        if(index != null && index != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(index)?.isSelect = true
            lastChooseCaiLiao = true
            lastChooseDuoxuan = false
            lastChooseDanXuan = false
            lastChooseIndex = index
        }
    }

    // 清除已添加的Fragment中所有数字的选中状态
    fun cleanAllChoose() {
        // Counts only the attached fragments, and is used only for the log.
        var i = 0
        for(curFrag in mFragments) {
            KLog.e("yxs", "循环的Fragment状态："+curFrag.javaClass.name +"----" + curFrag.isVisible)
            val theFrag = (curFrag as QuestionStudyCardTKFragment)
            // Fragments that the pager has not yet added are skipped. Only the adapter items'
            // isSelected is cleared and the list is redrawn.
            if(theFrag.isAdded) {
                KLog.e("yxs", "循环次数："+i++)
                theFrag.mAdapter.apply {
                    l.forEach { it.isSelected = false }
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows a bottom dialog holding an answer card: a tabbed pager with three
 * QuestionAnswerCardTKFragment pages built from the bean's danxuan, duoxuan and cailiao data.
 * setData has to run before the view is created, because onViewCreated reads bean for the tab
 * titles, the progress text and each page. While the dialog is started it is subscribed to
 * EventBus, and tag-1 messages refresh the "position/total" text and pass the position on to the
 * hosting QuestionAnswerTKActivity. The useXH methods write results and selection flags into the
 * bean's xuhao lists, and that bean is the same object each page received, while cleanAllChoose
 * resets selection in the adapters of added pages.
 */
package com.dorvidex.taoke.utils.dialog.CommandDialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import com.dorvidex.taoke.ui.act.question.QuestionAnswerTKActivity
import com.dorvidex.taoke.ui.frag.question.QuestionAnswerCardTKFragment
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.view.SwitchSlideTKViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionAnswerCardTKDialog : DialogFragment() {
    //监听器
    var listenet : OnBottomDialogTKClickListener? = null
    //数据
    var bean : QuestionAnswerTKBean.ListBean? = null
    //储存所有的Fragment
    val mFragments: MutableList<Fragment> = ArrayList()
    //选项卡标签
    val mTitles: MutableList<String> = ArrayList()
    //当前位置
    var lastPosition : Int = 1

    //设置监听器
    fun setOnClickListener(l: OnBottomDialogTKClickListener) {
        this.listenet = l
    }

    /**
     * Registering here pairs with unregistering in onStop, so events arrive only while the dialog
     * is started and the subscriber is never registered twice.
     */
    override fun onStart() {
        super.onStart()
        //注册订阅者
        EventBus.getDefault().register(this)
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            val params = dialog.window?.attributes
            params?.gravity = Gravity.BOTTOM
            dialog.window?.attributes?.windowAnimations =
                R.style.pop_animation
            dialog.setCanceledOnTouchOutside(true)
            // The window spans the full width and is 74% of the screen height, truncated to Int;
            // for example, a 2000 px screen gives 1480 px.
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (UIUtils.getScreenHeight(activity) * 0.74).toInt()
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! throws if the fragment is not attached to an activity when the dialog is built.
        return Dialog(activity!!, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_question_card_answer, container)
    }

    fun setData(bean: QuestionAnswerTKBean.ListBean?) {
        this.bean = bean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //允许左右滑动
        view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager).setNoScroll(false)

        //隐藏错误和正确的数量
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Error).gone()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Success).gone()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum).text = "$lastPosition/${bean?.ztnum}"
        //初始化
        mFragments.clear()
        mTitles.clear()
        //初始化标签和Fragment
        for (i in 0..2) {
            if (i == 0) {
                mTitles.add(String.format(UIUtils.getString(R.string.format_text_simple), bean?.dtk?.danxuan))
            } else if (i == 1) {
                mTitles.add(String.format(UIUtils.getString(R.string.format_text_double), bean?.dtk?.duoxuan))
            } else if (i == 2) {
                mTitles.add(String.format(UIUtils.getString(R.string.format_text_look), bean?.dtk?.cailiao))
            }
            mFragments.add(QuestionAnswerCardTKFragment.getInstance(i, bean))
        }
        //设置ViewPager适配器并关联选项卡
        if (activity != null) {
            view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager)
                .setAdapter(TabViewPageTKAdapter(childFragmentManager, mFragments, mTitles))
            view.findViewById<TabLayout>(R.id.Dialog_Question_Answer_Tab)
                .setupWithViewPager(view.findViewById<SwitchSlideTKViewPager>(R.id.Dialog_Question_Answer_Pager))
        }

        //设置监听
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit).setOnDoubleClickListener {
            listenet?.onSubmitClick()
        }
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Sum).setOnDoubleClickListener {
            listenet?.onSumClick()
        }
        //提交
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit).setOnDoubleClickListener {
            EventBus.getDefault().post(MessageTKEvent(3,""))
        }
    }
    //标记上一次选择的位置
    var lastChooseDanXuan = false
    var lastChooseDuoxuan = false
    var lastChooseCaiLiao = false
    var lastChooseIndex = 0
    //更新底部弹窗的数据显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageTKEvent) {
        // Only tag 1 is handled, and obj must be an Int or the cast below throws; for example, obj
        // 7 with ztnum 50 shows "7/50".
        if (message.tag == 1) {
            (activity as QuestionAnswerTKActivity?)?.showBottomData(message.obj.toString(), bean?.ztnum)
            view?.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum)?.text = "${message.obj.toString()}/${bean?.ztnum}"
            lastPosition = message.obj as Int
        }
    }

    //来自于参数中的XH而获取的数据设置类型
    fun useXHUpdateData(xh: String, result: String) {
        //更新当前位置
        lastPosition = xh.toInt()
        KLog.e("yxs","弹窗Dialog收到更新消息：$xh")
        // Each list is searched separately by its first entry whose xh matches. A null list gives
        // -1 through the elvis, so it is skipped. If xh occurs in several lists, every match
        // receives the result.
        var index = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh) ?: -1
        if (index != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(index)?.dct = result
        }
        index = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh) ?: -1
        if (index != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(index)?.dct = result
        }
        index = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh) ?: -1
        if (index != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(index)?.dct = result
        }
    }
    //设置选中状态
    fun useXHUpdateIndex(xh: String) {
        //更新上一次的状态为False
        if (lastChooseDanXuan) {
            bean?.dtk?.xuhao?.danxuan?.get(lastChooseIndex)?.isSelect = false
        } else if (lastChooseDuoxuan) {
            bean?.dtk?.xuhao?.duoxuan?.get(lastChooseIndex)?.isSelect = false
        } else if (lastChooseCaiLiao) {
            bean?.dtk?.xuhao?.cailiao?.get(lastChooseIndex)?.isSelect = false
        }
        //判断类型
        var index = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh) ?: -1
        if (index != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(index)?.isSelect = true
            lastChooseCaiLiao = false
            lastChooseDuoxuan = false
            lastChooseDanXuan = true
            lastChooseIndex = index
        }
        index = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh) ?: -1
        if (index != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(index)?.isSelect = true
            lastChooseCaiLiao = false
            lastChooseDuoxuan = true
            lastChooseDanXuan = false
            lastChooseIndex = index
        }
        index = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh) ?: -1
        if (index != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(index)?.isSelect = true
            lastChooseCaiLiao = true
            lastChooseDuoxuan = false
            lastChooseDanXuan = false
            lastChooseIndex = index
        }
    }



    //清除全部选中
    fun cleanAllChoose() {
        var i = 0
        // Every entry is cast to QuestionAnswerCardTKFragment, which holds because onViewCreated
        // adds only that type. The counter i is used for logging only.
        for (item in mFragments) {
            KLog.e("yxs", "循环的Fragment状态：${item.javaClass.name}----${item.isVisible}")
            val fragment : QuestionAnswerCardTKFragment = item as QuestionAnswerCardTKFragment
            // Pages the pager has not added yet are skipped, and their adapters are not touched.
            if (fragment.isAdded) {
                KLog.e("yxs","循环次数：$i")
                i++
                fragment.mAdapter.l.forEach { it.isSelected = false }
                fragment.mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        //注销订阅者
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The factory takes no arguments, so the data must be supplied afterwards through setData.
         */
        fun getInstance() : QuestionAnswerCardTKDialog {
            val fragment = QuestionAnswerCardTKDialog()
            return fragment
        }
    }

}

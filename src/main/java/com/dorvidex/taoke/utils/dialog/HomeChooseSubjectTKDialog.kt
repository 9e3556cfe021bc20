/*
 * Shows the cached home tab titles in a two-column grid so the user can pick a subject, and
 * reports the pick through a listener when the start button is pressed. onCreate sizes the window,
 * parses the cached titles (or a built-in fallback), leaves out the "推荐" entry and hands the rest
 * to the adapter. Tapping an item only relabels the start button. The adapter keeps the selection,
 * which getChooseID reads after the listener fires.
 */
package com.dorvidex.taoke.utils.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.utils.YxsUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HomeTabTitleTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeChooseSubjectTKAdapter
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

/**
 * 首页顶部标题选择
 */
class HomeChooseSubjectTKDialog(val ctx: BaseActivity) : AlertDialog(ctx, R.style.CustomDialog) {
    /**
     * Created on first access, so getChooseID called before onCreate gets an empty adapter and
     * returns "".
     */
    private val mAdapter: HomeChooseSubjectTKAdapter by lazy {
        HomeChooseSubjectTKAdapter(ctx, ArrayList())
    }

    var onChooseSureListener: OnChooseSureListener? = null

    interface OnChooseSureListener {
        fun start()
    }

    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Back can close the dialog, but touches outside it cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        rootView = View.inflate(ctx, R.layout.dialog_home_choose_subject, null)
        setContentView(rootView)

        window?.attributes?.apply {
            // The dialog takes 80% of the screen width; a 1080px-wide screen gives 864px.
            width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
            height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }

        val exit = rootView.findViewById<ImageView>(R.id.Dialog_HomeChooseSubject_Exit)
        exit.setOnDoubleClickListener {
            dismiss()
        }

        var strings = ctx.aCache.getAsString("home_tab_title")
        // The fallback holds only the "推荐" entry, which the loop below skips, so with no cached
        // titles the grid stays empty.
        if (strings.isNullOrEmpty()) {
            strings =
                "{\"event\": \"100\",\"data\": [{\"id\": \"0\",\"lb\": \"推荐\",\"lb2\": \"推荐\",\"is_sy\": \"0\"}],\"msg\": \"成功\"}"
        }
        val bean = YxsUtils.gsonUtils(strings, HomeTabTitleTKBean::class.java) as HomeTabTitleTKBean

        val recy = rootView.findViewById<RecyclerView>(R.id.Dialog_HomeChooseSubject_Recy)
        recy.gridManager(2)
        recy.adapter = mAdapter

        val arrayList = ArrayList<HomeTabTitleTKBean.DataBean>()
        bean.data.forEach {
            if (it.lb != "推荐") {
                arrayList.add(it)
            }
        }
        mAdapter.updateList(arrayList)

        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeTabTitleTKBean.DataBean> {
            override fun click(bean: HomeTabTitleTKBean.DataBean, position: Int) {
                // Any item click sets the start label; the chosen position itself is tracked
                // inside the adapter.
                val start = rootView.findViewById<TextView>(R.id.Dialog_HomeChooseSubject_Start)
                if (start.text != "开始看课") {
                    start.text = "开始看课"
                }
            }

        })

        val start = rootView.findViewById<TextView>(R.id.Dialog_HomeChooseSubject_Start)
        start.setOnDoubleClickListener {
            // With no listener set, pressing start neither notifies anyone nor dismisses.
            if (onChooseSureListener != null) {
                onChooseSureListener?.start()
                dismiss()
            }
        }
    }

    fun setOnStartListener(onChooseSureListener: OnChooseSureListener) {
        this.onChooseSureListener = onChooseSureListener
    }

    fun getChooseID(): String {
        // Returns "" when nothing is loaded or nothing is chosen (nowChoose is -1).
        if (mAdapter.l.isNullOrEmpty() || mAdapter.nowChoose == -1) {
            return ""
        }
        return mAdapter.l[mAdapter.nowChoose].id
    }
}

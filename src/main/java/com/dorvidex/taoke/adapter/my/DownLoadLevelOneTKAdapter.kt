package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.DownLoadOneTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import kotlinx.android.synthetic.main.item_download_level_one.view.*

/**
 * 一级下载目录（每门课一行），编辑状态下显示勾选框
 */
class DownLoadLevelOneTKAdapter(val context: Context, list: MutableList<DownLoadOneTKBean>) :
    BaseRecyAdapter<DownLoadOneTKBean>(list) {

    /**
     * The check box of each bound row, keyed by position; select all ticks these, and the activity
     * deletes the courses in chosen.
     */
    val checkArray: MutableMap<Int, CheckBox> = HashMap()

    private var isShowCheck = false

    /** The courses the user ticked; a reloaded list holds new beans, so none of its rows is ticked. */
    val chosen = HashSet<DownLoadOneTKBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_level_one, parent, false))
    }

    override fun onBindView(itemView: View, bean: DownLoadOneTKBean, position: Int) {
        val check = itemView.Item_DownOne_Check
        checkArray.values.remove(check)
        checkArray[position] = check
        check.setOnCheckedChangeListener(null)
        check.isChecked = bean in chosen
        check.setOnCheckedChangeListener { _, on -> if (on) chosen.add(bean) else chosen.remove(bean) }
        if (isShowCheck) check.visi() else check.gone()
        GlideUtils.loadRadius(context, bean.cover, R.dimen.dp_5, R.mipmap.bg_default_course, itemView.Item_DownOne_Cover)
        itemView.Item_DownOne_Title.text = bean.title
        // In edit mode a tap toggles the row's box instead of opening the course.
        itemView.setOnDoubleClickListener {
            if (isShowCheck) {
                check.isChecked = !check.isChecked
            } else {
                onItemClick?.click(bean, position)
            }
        }
    }

    /**
     * 切换编辑状态：显示或隐藏全部勾选框，隐藏时清除勾选
     */
    fun showAllCheckBox() {
        isShowCheck = !isShowCheck
        if (!isShowCheck) checkArray.values.forEach { it.isChecked = false }
        if (!isShowCheck) chosen.clear()
        notifyDataSetChanged()
    }

    /**
     * 全选/取消全选；返回 true 表示现在全部选中
     */
    fun chooseAll(): Boolean {
        val chooseAll = l.any { it !in chosen }
        if (chooseAll) chosen.addAll(l) else chosen.clear()
        checkArray.values.forEach { it.isChecked = chooseAll }
        return chooseAll
    }

    /**
     * 删除后移除这些位置的勾选框
     */
    fun removeHashMap(positions: ArrayList<Int>) {
        positions.forEach { checkArray.remove(it) }
    }
}

/*
 * Shows category tabs as chips that can be reordered, highlighted as chosen, and given an add or
 * delete icon. The chosen chip is the one whose id equals a value read once from YxsSpUtils when
 * the adapter is built. isShow controls icon visibility for every row through showAllImage, and
 * isMySubject picks which icon is used. Both gesture handlers report the bean's current index in l
 * through onItemClick. onMove reorders l by adjacent swaps, and transChooseSubjectData appends
 * converted subject entries.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AllSubjectTKBean
import com.dorvidex.taoke.Bean.HomeTabTitleTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi

import java.util.Collections

/**
 * 分类适配
 **/
class TabSortTKAdapter(
    val context: Context,
    list: MutableList<HomeTabTitleTKBean.DataBean>
) : BaseRecyAdapter<HomeTabTitleTKBean.DataBean>(
    list = list
) {

    /**
     * The value is read only at construction, so later changes to the stored value do not reach
     * this adapter.
     */
    private val chooseID: String = YxsSpUtils.getString("home_choose_project_id")
    var isShow = false
    /**
     * Chooses only the icon image. Whether the icon is visible depends on isShow.
     */
    var isMySubject=false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_tab_sort, parent, false)
        )
    }

    override fun onBindView(itemView: View, bean: HomeTabTitleTKBean.DataBean, position: Int) {
        // The "推荐" entry always gets the grey style and no icon, and any click or
        // long-press handler left from an earlier binding is cleared here.
        if (bean.lb == "推荐") {
            itemView.setOnClickListener(null)
            itemView.setOnLongClickListener(null)
            itemView.findViewById<ImageView>(R.id.Item_TabSort_Img).gone()
            itemView.findViewById<TextView>(R.id.Item_TabSort_Text)
                .setBackgroundResource(R.drawable.radius_5_e6e6e6)
            itemView.findViewById<TextView>(R.id.Item_TabSort_Text)
                .setTextColor(UIUtils.getColor(R.color.black_999999))
        } else {
            if (isMySubject){
                itemView.findViewById<ImageView>(R.id.Item_TabSort_Img)
                    .setImageResource(R.mipmap.icon_delete)
            }else{
                itemView.findViewById<ImageView>(R.id.Item_TabSort_Img)
                    .setImageResource(R.mipmap.icon_add)
            }
            // Example: if the stored id is "12", only the chip with id "12" gets the
            // radius_5_f06316 background and white text. "推荐" never reaches this check.
            if (bean.id == chooseID) {
                //设置选中时的样式
                itemView.findViewById<TextView>(R.id.Item_TabSort_Text)
                    .setBackgroundResource(R.drawable.radius_5_f06316)
                itemView.findViewById<TextView>(R.id.Item_TabSort_Text)
                    .setTextColor(UIUtils.getColor(R.color.white))
            } else {
                //设置未选中时的样式
                itemView.findViewById<TextView>(R.id.Item_TabSort_Text)
                    .setBackgroundResource(R.drawable.radius_5_white)
                itemView.findViewById<TextView>(R.id.Item_TabSort_Text)
                    .setTextColor(UIUtils.getColor(R.color.color_333333))
            }
            // Set on every bind, so a recycled view cannot keep the visibility left over from
            // another row.
            if (isShow) {
                itemView.findViewById<ImageView>(R.id.Item_TabSort_Img).visi()
            } else {
                itemView.findViewById<ImageView>(R.id.Item_TabSort_Img).gone()
            }
            itemView.setOnDoubleClickListener {
                if (null != onItemClick) {
                    // The index is found by identity in l at click time instead of using the bound
                    // position. It therefore stays right after onMove swaps items without
                    // rebinding them.
                    onItemClick?.click(bean, l.indexOfFirst { it === bean })
                }
            }

            itemView.setOnLongClickListener {
                if (null != onItemClick) {
                    onItemClick?.other(bean, l.indexOfFirst { it === bean })
                }
                // Returning true consumes the long press, so no normal click follows it.
                true
            }
        }
        // This runs for every row, including "推荐".
        itemView.findViewById<TextView>(R.id.Item_TabSort_Text).text = bean.lb
    }

    fun showAllImage(show: Boolean) {
        isShow = show
        // Redraws every row so each one re-reads isShow. No data changes.
        for (i in 0 until l.size) {
            notifyItemChanged(i)
        }
    }

    /**
     * Example: moving 1 to 4 swaps (1,2), (2,3), (3,4). Items 2–4 shift up by one, and the moved
     * item ends at 4. Moving 4 to 1 swaps (4,3), (3,2), (2,1).
     */
    override fun onMove(before: Int, after: Int) {
        if (before < after) {
            for (i in before until after) {
                Collections.swap(l, i, i + 1)
            }
        } else if (before > after) {
            for (i in before downTo after + 1) {
                Collections.swap(l, i, i - 1)
            }
        }
        // A single move notification matches the net effect of the swaps, so the view animates one
        // item instead of rebinding every row in between.
        notifyItemMoved(before, after)
    }

    fun transChooseSubjectData(list: MutableList<AllSubjectTKBean.DataBean.ChildrenBean>) {
        if (list.isEmpty()) {
            return
        }
        for (data in list) {
            // Only id and lb are copied. Items are appended through add in input order, and
            // duplicates are not filtered.
            val dataBean = HomeTabTitleTKBean.DataBean()
            dataBean.id = data.id
            dataBean.lb = data.lb
            add(dataBean)
        }
    }
}

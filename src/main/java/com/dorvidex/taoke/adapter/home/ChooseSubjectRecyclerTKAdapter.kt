/*
 * Builds a two-level subject picker. Each outer row shows a group title over a three-column grid
 * of that group's children, filled by its own TabSortTKAdapter. Picking a child sends the outer
 * group bean and the child's position to this adapter's onItemClick. It then saves the child's lb
 * and id in YxsSpUtils under fixed keys. The inner adapter and its listener are rebuilt on every
 * bind.
 */
package com.dorvidex.taoke.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AllSubjectTKBean
import com.dorvidex.taoke.Bean.HomeTabTitleTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.adapter.itemdecortion.SpaceItemDecoration
import com.dorvidex.taoke.utils.Extension.gridManager

class ChooseSubjectRecyclerTKAdapter(val context: Context,list: MutableList<AllSubjectTKBean.DataBean>)
    : BaseRecyAdapter<AllSubjectTKBean.DataBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_choose_subject_recycler,parent,false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, parentBean: AllSubjectTKBean.DataBean, position: Int) {
        val itemChooseTabTitle = itemView.findViewById<TextView>(R.id.Item_ChooseTab_Title)
        itemChooseTabTitle.text = parentBean.title
        //设置RecyclerView
        val recycler = itemView.findViewById<RecyclerView>(R.id.Item_ChooseTab_Recycler)
        // Three columns, which matches the span count of 3 passed to SpaceItemDecoration.
        recycler.gridManager(3)
        // A new adapter on each bind stops a recycled row from showing another group's children or
        // calling its old listener.
        val adapter = TabSortTKAdapter(context, mutableListOf())
        itemView.findViewById<RecyclerView>(R.id.Item_ChooseTab_Recycler).adapter = adapter
        // Children are loaded only after the adapter is attached to the grid.
        adapter.transChooseSubjectData(parentBean.children)
        // A recycled row keeps its decoration, so it is added only once.
        if (recycler.itemDecorationCount == 0) itemView.findViewById<RecyclerView>(R.id.Item_ChooseTab_Recycler).addItemDecoration(
            SpaceItemDecoration(R.dimen.dp_4,3))
        adapter.setOnItemClickListener(object :OnItemClick<HomeTabTitleTKBean.DataBean>{
            override fun click(bean: HomeTabTitleTKBean.DataBean, position: Int) {
                //选择完科目之后，只需要科目名和科目id，其他数据不存储
                if (onItemClick != null) {
                    // The outer parentBean goes out with the inner position, so the caller gets
                    // the group plus the index inside it. Nothing is sent or saved when no
                    // listener is set.
                    onItemClick?.click(parentBean,position)
                    // The values are saved after the callback returns, so a callback that reads
                    // these keys still sees the previous subject.
                    YxsSpUtils.putString("home_choose_project_name",bean.lb)
                    YxsSpUtils.putString("home_choose_project_id",bean.id)
                }
            }
        })
    }


}

/*
 * Binds each student payment record, showing its project, order number, time, amount and paid
 * state. The tapped record and its position are passed to onItemClick.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.StudentPayCostTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_student_pay_cost.view.*

/**
 * 学员缴费列表
 */
class StudentPayCostTKAdapter(val context: Context, list: MutableList<StudentPayCostTKBean.ListBean>) :
    BaseRecyAdapter<StudentPayCostTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_student_pay_cost, parent, false))
    }

    override fun onBindView(itemView: View, bean: StudentPayCostTKBean.ListBean, position: Int) {
        itemView.Item_PayCost_Project.text = bean.xm
        itemView.Item_PayCost_OrderNo.text = bean.orderno
        itemView.Item_PayCost_Time.text = bean.add_time
        // The amount is prefixed with the yuan sign and a space; for example, "100" becomes "¥
        // 100".
        itemView.Item_PayCost_Amount.text = "¥ ${bean.amount}"
        // Only state "1" counts as paid; any other value is shown as unpaid.
        itemView.Item_PayCost_State.text = if (bean.state == "1") "已缴费" else "未缴费"
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

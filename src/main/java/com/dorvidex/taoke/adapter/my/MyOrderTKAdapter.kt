/*
 * Binds each order row with its title and a payment-state label, and shows a cancel button only
 * for unpaid orders. A tap on the row goes to onItemClick.click, and a tap on the cancel button
 * goes to onItemClick.other.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MyOrderTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import kotlinx.android.synthetic.main.item_my_order.view.*

/**
 * 我的订单：点击（click），取消订单（other，只有待付款订单有）
 */
class MyOrderTKAdapter(val context: Context, list: MutableList<MyOrderTKBean.ListBean>) :
    BaseRecyAdapter<MyOrderTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false))
    }

    override fun onBindView(itemView: View, bean: MyOrderTKBean.ListBean, position: Int) {
        itemView.Item_Order_Title.text = bean.bt
        //0-待付款，1-已付款
        if (bean.state == "0") {
            itemView.Item_Order_State.text = "待付款"
            itemView.Item_Order_Cancel.visi()
        } else {
            // Any state other than "0", including an unexpected or null value, is shown as paid
            // with no cancel button.
            itemView.Item_Order_State.text = "已付款"
            itemView.Item_Order_Cancel.gone()
        }
        // The listener is attached even when the button is gone. A gone view receives no touches,
        // so only unpaid rows can raise other.
        itemView.Item_Order_Cancel.setOnDoubleClickListener {
            onItemClick?.other(bean, position)
        }
        // The cancel button's own listener keeps its taps from also reaching this row click.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

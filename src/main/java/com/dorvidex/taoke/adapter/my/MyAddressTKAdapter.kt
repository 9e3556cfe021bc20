/*
 * Binds each saved address as a row showing recipient name, phone and a one-line address. The
 * tapped address bean and its position are passed to onItemClick.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MyAddressTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_my_address.view.*

/**
 * 我的地址
 */
class MyAddressTKAdapter(val context: Context, list: MutableList<MyAddressTKBean.DataBean>) :
    BaseRecyAdapter<MyAddressTKBean.DataBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_address, parent, false))
    }

    override fun onBindView(itemView: View, bean: MyAddressTKBean.DataBean, position: Int) {
        itemView.Item_Address_Name.text = bean.uname
        itemView.Item_Address_Phone.text = bean.utel
        // City and street are joined with one space; for example, city "X" and address "Y" give "X
        // Y".
        itemView.Item_Address_Detail.text = "${bean.city} ${bean.address}"
        // Rebinding the listener each time keeps a reused row from reporting an earlier address.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

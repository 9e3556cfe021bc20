/*
 * Binds each class-shift row with a name built from its id and an action label derived from
 * xieyi_status. A tap passes the bean and its position to onItemClick.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MyShiftTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_my_shift.view.*

/**
 * 我的班次：协议状态 2、3 为已签署
 */
class MyShiftTKAdapter(val context: Context, list: MutableList<MyShiftTKBean.ListBean>) :
    BaseRecyAdapter<MyShiftTKBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_shift, parent, false))
    }

    override fun onBindView(itemView: View, bean: MyShiftTKBean.ListBean, position: Int) {
        // The id is appended after the fixed prefix and a space; for example, id 12 gives "班次 12".
        itemView.Item_Shift_Name.text = "班次 ${bean.id}"
        // Status 2 or 3 shows the view-agreement label. Any other value, such as 0 or 1, shows the
        // sign-agreement label.
        itemView.Item_Shift_State.text =
            if (bean.xieyi_status == 2 || bean.xieyi_status == 3) "查看协议" else "签署协议"
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

/*
 * Shows one order's details. initView takes order_id from the "bean_name" bundle extra and posts
 * it with the signed default parameters to Urls.MY_GET_ORDER_DETAILS. A reply whose code is 100 is
 * handed to setData, which fills the number, time, title, price, coupon, discount, payable amount
 * and image from the JSON "data" object. Any other code goes to goneLayout with the unknown-error
 * text instead.
 */
package com.dorvidex.taoke.ui.act.my.order

import android.annotation.SuppressLint
import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils.goneLayout
import com.example.baseutils.utils.Utils.md5
import com.example.baseutils.utils.YxsUtils.getCode
import com.example.baseutils.utils.YxsUtils.getJsonObject
import com.example.baseutils.utils.YxsUtils.getMessage
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.sub
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls

import kotlinx.android.synthetic.main.act_order_details.*

@ContentView(R.layout.act_order_details)
class OrderDetailsTKActivity : BaseCoreActivity() {
    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(this, UIUtils.getString(R.string.My_Order_Details))
        // The starting intent must carry a bundle under "bean_name" holding "order_id". The value
        // is then passed on as a non-null String.
        val id = intent.getBundleExtra("bean_name")
            .getString("order_id")
        requestOrderDetails(id)
    }

    private fun requestOrderDetails(orderID: String) {
        // order_id is added before md5(map) is computed, so the signature covers it. Computing md5
        // first would sign a map without the order id.
        val map = defaultHashMap()
        map["order_id"] = orderID
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.MY_GET_ORDER_DETAILS,
            map,
            md5(map),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "获取的订单详情：$body")
                    // Only code 100 fills the views. For any other code, Act_OrderDetails_Gen, the
                    // unknown-error string and the no_class image are passed to goneLayout.
                    if (getCode(body) == 100) {
                        setData(body!!)
                    }else{
                        goneLayout(
                            mActivity,
                            intArrayOf(R.id.Act_OrderDetails_Gen),
                            UIUtils.getString(R.string.UnKnown_error),
                            R.mipmap.no_class
                        )
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: String) {
        val msg = getJsonObject(data, "data")
        // price is read once and reused for both the price line and the payable amount below.
        val price = getMessage(msg, "price")
        Act_OrderDetails_OrderNum.text = String.format(
            UIUtils.getString(R.string.tv_item_baoban_orderNum),
            getMessage(msg, "order")
        )
        Act_OrderDetails_OrderTime.text = "下单时间：${getMessage(msg, "order_sj")}"
        Act_OrderDetails_Title.text = getMessage(msg, "bt")
        Act_OrderDetails_Price.text =
            String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), price)
        val promo = getMessage(msg, "coupon")
        // A null or empty coupon is shown as the fixed placeholder text rather than a blank.
        Act_OrderDetails_PromoNum.text = if (promo.isNullOrEmpty()) "无" else promo
        Act_OrderDetails_Promo.text =
            "-${String.format(
                UIUtils.getString(R.string.tv_item_baoban_list_price),
                getMessage(msg, "rate").let {
                    if (it.isNullOrEmpty() || it == "-2") "0" else it
                }
            )}"
        Act_OrderDetails_Money.text =
            String.format(
                UIUtils.getString(R.string.tv_item_baoban_list_price),
                sub(price!!, getMessage(msg, "rate"))
            )
        // The image is loaded from the "pic" URL with corners rounded by the dp_5 dimension.
        GlideUtils.loadRadius(
            mActivity,
            getMessage(msg, "pic"),
            R.dimen.dp_5,
            Act_OrderDetails_Img
        )
    }

    override fun initListener() {

    }
}

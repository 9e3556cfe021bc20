/*
 * Shows an existing unpaid order and pays it by account balance or by Alipay. initData reads the
 * order id from the launch bundle and loads the order details, which fill orderID, orderNumber and
 * classID; the pay button refuses until orderID is set. Balance pay posts to the server directly.
 * Alipay results arrive as a message to mHandler, which first notifies the server with the trade
 * number. Both paths end in paySuccess, which either opens the success screen or returns result 7,
 * as the launch bundle chose.
 */
package com.dorvidex.taoke.ui.act.pay

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import kotlinx.android.synthetic.main.act_confirm_order_no_promo.*

/**
 * 确认订单（无优惠码）：待付款订单去支付。bundle: order_id, notGoSuccess（非空时支付成功返回 7）
 */
@ContentView(R.layout.act_confirm_order_no_promo)
class OrderConfirmNoPromoTKActivity : BaseCoreActivity() {

    // Filled only from a successful details reply; all three stay empty until then and are read by
    // the pay paths.
    private var orderID = ""
    private var orderNumber = ""
    private var classID = ""
    // Decided once in initData from the launch bundle and read only by paySuccess.
    private var isGoSuccessActivity = true

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "确认购买")
    }

    override fun initData() {
        val bundle = intent.getBundleExtra("bean_name")
        // True when notGoSuccess is absent or empty, or when the whole bundle is missing. Passing
        // notGoSuccess as "1" makes it false, so a finished payment returns result 7 instead.
        isGoSuccessActivity = bundle?.getString("notGoSuccess").isNullOrEmpty()
        // A missing order_id is sent as an empty string; orderID is only set if the reply has code
        // 100.
        requestOrderDetails(bundle?.getString("order_id") ?: "")
    }

    override fun initListener() {
        Act_NoPromo_Payment.setOnDoubleClickListener {
            // orderID stays empty until the details have loaded.
            if (orderID.isEmpty()) {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
                return@setOnDoubleClickListener
            }
            // Only the balance radio button picks balance pay; any other checked id, including
            // none checked, goes to Alipay.
            if (Act_NoPromo_Group.checkedRadioButtonId == R.id.Act_NoPromo_RadBalance) {
                balancePay()
            } else {
                // mHandler is passed in here, and its handleMessage is where the Alipay outcome is
                // handled.
                Utils.aliPay(mHandler, mActivity, Urls.ALI_PAY, orderID)
            }
        }
    }

    private fun requestOrderDetails(orderId: String) {
        val map = defaultHashMap()
        map["order_id"] = orderId
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_GET_ORDER_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "获取的订单详情：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val data = YxsUtils.getJsonObject(body, "data")
                    // The id used for payment is the one the server returns here, not the one from
                    // the bundle.
                    orderID = YxsUtils.getMessage(data, "id")
                    orderNumber = YxsUtils.getMessage(data, "order")
                    classID = YxsUtils.getMessage(data, "classes_id")
                    Act_NoPromo_Title.text = YxsUtils.getMessage(data, "bt")
                    Act_NoPromo_OrderNumber.text = String.format(UIUtils.getString(R.string.tv_item_baoban_orderNum), orderNumber)
                    Act_NoPromo_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), YxsUtils.getMessage(data, "price"))
                    GlideUtils.loadRadius(mActivity, YxsUtils.getMessage(data, "pic"), R.dimen.dp_5, Act_NoPromo_Img)
                } else {
                    // On failure the order area is hidden behind the error image, and orderID
                    // stays empty, so the pay button only warns.
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_NoPromo_Gen), UIUtils.getString(R.string.UnKnown_error), R.mipmap.no_class)
                }
            }
        })
    }

    // Bound to the main looper, so handleMessage runs on the UI thread, where it can show toasts
    // and open screens.
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // msg.obj must be a HashMap; any other object makes this cast throw.
            val param = msg.obj as HashMap<*, *>
            KLog.e("yxs", "支付返回：$param")
            // Only the string "9000" counts as success; any other status, or none, shows the
            // failure toast and nothing else happens.
            if (param["resultStatus"] == "9000") {
                RxToast.success("支付成功！")
                // The result field is read as JSON, and trade_no is taken from its
                // alipay_trade_app_pay_response object. It is sent with orderNumber, and
                // paySuccess runs only when that helper calls the lambda back.
                val orderJsonObj = YxsUtils.getJsonObject(param["result"].toString(), "alipay_trade_app_pay_response")
                val tradeNO = YxsUtils.getMessage(orderJsonObj, "trade_no")
                GetDataTKUtils.paySuccessNoticeService(tradeNO, orderNumber, url = Urls.PAY_SUCCESS_NOTICE_SERVICE) {
                    paySuccess()
                }
            } else {
                RxToast.error("支付失败！")
            }
        }
    }

    private fun balancePay() {
        val map = defaultHashMap()
        map["order_id"] = orderID
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ORDER_BALANCE_PAY, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "余额支付返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    // The new balance from the reply is saved locally under user_money before
                    // moving on.
                    YxsSpUtils.putFloat("user_money", NumberUtils.parseFloat(YxsUtils.getMessage(body, "balance")))
                    RxToast.success("购买成功！")
                    paySuccess()
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * Same ending as OrderConfirmTKActivity: result 7 for a caller that asked for it, otherwise
     * the payment success screen.
     */
    private fun paySuccess() {
        // With no notGoSuccess in the bundle, the success screen opens with the class id.
        // Otherwise result 7 is set before finishing, so the caller sees it.
        if (isGoSuccessActivity) {
            YxsTKDisplay.toPaymentSuccess(mActivity, 9, Bundle().apply { putString("class_id", classID) }, true)
        } else {
            setResult(7)
            YxsTKDisplay.finish(mActivity)
        }
    }
}

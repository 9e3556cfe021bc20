/*
 * Shows one student fee order fetched from the server by its order id, and lets the user pay it
 * through Alipay. initView reads the id, then initData fetches the details, fills the labels and
 * keeps the raw response and order number. The pay button passes the id and mHander to
 * Utils.aliPay, and the payment result arrives as a message on mHander. When the status is 9000,
 * paySuccess reports the trade number to the server, and isPaySuccess is set only inside that
 * callback, so pressing back then returns the details with result code 999 instead of 1.
 */
package com.dorvidex.taoke.ui.act.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import kotlinx.android.synthetic.main.act_student_paycost_details.*

@ContentView(R.layout.act_student_paycost_details)
class StudentPayCostDetailsTKActivity : BaseCoreActivity() {

    // Set in initView before initData runs; requestData and the pay button both read it, so
    // neither may run earlier.
    lateinit var orderID: String

    private var isSelect = "支付宝"

    //支付是否成功 用于返回时判断是否回传结果
    var isPaySuccess: Boolean = false
    //订单编号 用于支付成功后通知服务端
    var orderNumber = ""
    //订单详情信息，用于缴费成功返回列表用
    var detailsData = ""

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("bean_name")
        // The !! throws if the bundle passed under bean_name holds no order string.
        orderID = bundle.getString("order")!!

        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.PaymentDetails))
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        ConfirmOrder_Group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.Act_ConfirmOrder_RadAliPay -> {
                    KLog.e("支付宝")
                    isSelect = "支付宝"
                }
                R.id.Act_ConfirmOrder_RadWeChatPay -> {
                    KLog.e("微信")
                    isSelect = "微信"
                }
            }
        }
        //点击立即支付
        Act_PayCostDetails_Pay.setOnDoubleClickListener {
            KLog.e("yxs", "点击了立即支付")
            when {
                // An empty id shows a warning instead of starting payment; the result comes back
                // later as a message on mHander.
                orderID.isNotEmpty() -> Utils.aliPay(mHander, mActivity as Activity, Urls.ORDERS_PAY, orderID)
                else -> RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //返回时把缴费结果回传给上一页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // isPaySuccess turns true only in the paySuccess callback, so an order that loaded
            // already in state 1 still returns result code 1 here.
            if (isPaySuccess) {
                val intent = Intent()
                intent.putExtra("bean", detailsData)
                setResult(999, intent)
            } else {
                setResult(1)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private val mHander = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Expects msg.obj to be a map holding resultStatus and, on success, a result JSON
            // string.
            val rs = msg.obj as HashMap<*, *>
            KLog.e("yxs", "支付返回：" + rs.toString())
            val resultStatus = rs["resultStatus"]
            // Only the string 9000 counts as success; any other status, including a missing key,
            // shows the failure toast.
            if (resultStatus == "9000") {
                paySuccess(rs)
            } else {
                RxToast.error("支付失败！")
            }
        }
    }

    private fun requestData() {
        val params = defaultHashMap().apply {
            put("order_id", orderID)
        }
        // The params map is signed with Utils.md5 of itself before posting, and the response is
        // handled in success.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.STUDENT_PAY_COST_DETAILS, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "学员缴费详情返回：" + response)
                // Code 100 means the order was found; any other code swaps the scroll view for the
                // no-order placeholder.
                if (YxsUtils.getCode(response) == 100) {
                    //保存缴费详情，缴费成功后返回上一页面时带回
                    detailsData = response!!
                    val data = YxsUtils.getJsonObject(response, "data")
                    Act_PayCostDetails_Name.text = "姓名：" + YxsUtils.getMessage(data, "name")
                    Act_PayCostDetails_WorkTeacher.text = "业务老师：" + YxsUtils.getMessage(data, "ywls")
                    Act_PayCostDetails_Tips.text = YxsUtils.SetTextColor("备注：" + YxsUtils.getMessage(data, "remark"), 0, YxsUtils.getMessage(data, "remark").length, "#333333")
                    Act_PayCostDetails_OrderNum.text = "订单编号：" + YxsUtils.getMessage(data, "orderno")
                    Act_PayCostDetails_Time.text = "订单时间：" + YxsUtils.getMessage(data, "add_time")
                    Act_PayCostDetails_Subject.text = "项目名称：" + YxsUtils.getMessage(data, "xm")
                    Act_PayCostDetails_Money.text = "￥" + YxsUtils.getMessage(data, "amount")
                    //订单编号，支付成功后通知服务端时使用
                    orderNumber = YxsUtils.getMessage(data, "orderno")
                    //订单状态是1，表示已经成功缴费
                    if (YxsUtils.getMessage(data, "state") == "1") paySuccessChangeLayout() else {
                        Act_PayCostDetails_Pay.setBackgroundColor(UIUtils.getColor(R.color.yellow_f64c0f))
                        Act_PayCostDetails_Pay.text = UIUtils.getString(R.string.toPayment)
                    }
                } else {
                    Utils.goneLayout(mActivity as Activity, intArrayOf(R.id.Act_PayCostDetails_Scroll, R.id.Act_PayCostDetails_ClassNoData, R.id.Act_items_NoData_Tips), UIUtils.getString(R.string.NoOrder), R.mipmap.no_face_class)
                }
            }
        })
    }

    //支付成功回调，通知服务端支付结果
    fun paySuccess(param: Map<*, *>) {
        RxToast.success("支付成功！")
        // The result entry is parsed as JSON, and trade_no is read from its
        // alipay_trade_app_pay_response object.
        val resStr = YxsUtils.getJsonObject(param["result"].toString(), "alipay_trade_app_pay_response")
        val transaction_no = YxsUtils.getMessage(resStr, "trade_no")
        // Sends the trade number together with orderNumber saved by requestData, so details must
        // have loaded first; the lambda passed as callback marks the payment as done and locks the
        // button.
        GetDataTKUtils.paySuccessNoticeService(transaction_no, orderNumber, "", Urls.STUDENT_PAY_COST_SUCCESS_NOTICE_SERVICE) {
            isPaySuccess = true
            paySuccessChangeLayout()
        }
    }

    //改变界面，隐藏支付方式，显示已缴费
    private fun paySuccessChangeLayout() {
        Act_PayCostDetails_Pay.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
        Act_PayCostDetails_Pay.text = UIUtils.getString(R.string.AlreadyPayment)
        Act_PayCostDetails_Pay.isEnabled = false
        Act_PayCostDetails_PayWay.gone()
    }
}

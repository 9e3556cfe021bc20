/*
 * Confirms and pays for one order: the order id from the "bean_name" bundle is used to load the
 * order details, which fill the views and set both money and payMoney. A typed promo code is
 * checked with the server once typing pauses, and a valid code replaces payMoney with the server's
 * final amount. The radio group stores the chosen method in isSelect, and the pay button starts an
 * Alipay request, whose result comes back through mHander, or a balance payment. After a
 * successful payment the screen either opens the payment-success screen with classID or finishes
 * with result 7, depending on isGoSuccessActivity.
 */
package com.dorvidex.taoke.ui.act.pay

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import com.example.baseutils.BaseUtils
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
import com.vondear.rxtools.RxTextTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.data.GetDataTKUtils
import com.dorvidex.taoke.utils.dialog.NoBackTKDialog
import kotlinx.android.synthetic.main.act_confirm_order.*

/**
 * 确认订单界面
 */

@ContentView(R.layout.act_confirm_order)
class OrderConfirmTKActivity : BaseCoreActivity() {
	/**
	 * 优惠码是否验证成功（成功后不可删除）
	 */
	var isClean = false

	/**
	 * 退出弹出框 支付会退弹出框。
	 */
	private var mDialog: NoBackTKDialog? = null

	/**
	 * 订单ID
	 */
	var orderID = ""
	// Order number from the details response; after Alipay succeeds it is sent to the server
	// together with the trade number.
	var orderNumber = ""
	var classID = ""
	// The order price as loaded; payMoney starts from it and falls back to it whenever the promo
	// check fails, so a rejected code never leaves a discount in place.
	var money = ""
	private var payMoney = ""
	// Set to false only when the caller passes a non-empty "notGoSuccess" string.
	var isGoSuccessActivity = true

	// These labels are also the values stored in isSelect, and the pay button compares against
	// them, so the text and the branching must stay in step.
	private val A_LI = "支付宝"
	private val WeChat = "微信"
	private val Balance = "余额"

	override fun setTitleBarColor() {
		UIUtils.setStatusBar(mActivity as Activity, 3, R.color.white)
	}

	override fun initView(bundle: Bundle?) {
		// The dialog is built once here and shown again by both the title-bar back action and the
		// back key.
		mDialog = showDia()
		FunctionTKUtils.setTitleAndFinish(mActivity, "确认购买") {
			mDialog?.show()
		}
	}

	override fun initData() {
		val bundle = intent.getBundleExtra("bean_name")
		// A missing "order_id" becomes "", which is still requested; a failed details response
		// then hides the content instead of showing an order.
		val orderId = intent.getBundleExtra("bean_name").getString("order_id") ?: ""
		requestOrderDetails(orderId)
		if (bundle.getString("notGoSuccess") != null) {
			val notGoSuccess = bundle.getString("notGoSuccess")
			if (notGoSuccess.isNotEmpty()) {
				isGoSuccessActivity = false
			}
		}
	}

	override fun initListener() {
		// Each change of method also refreshes the price label, so the insufficient-balance note
		// appears only while balance is selected.
		Act_ConfirmOrder_Group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
			override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
				when (checkedId) {
					R.id.Act_ConfirmOrder_RadAliPay -> {
						KLog.e("yxs", A_LI)
						isSelect = A_LI
					}
					R.id.Act_ConfirmOrder_RadBanlance -> {
						KLog.e("yxs", Balance)
						isSelect = Balance
					}
					R.id.Act_ConfirmOrder_RadWeChatPay -> {
						KLog.e("yxs", WeChat)
						isSelect = WeChat
					}
				}
				updateMoneyState(isSelect == Balance)

			}
		})
		Act_ConfirmOrder_Payment.setOnDoubleClickListener {
			// orderID stays empty until setData runs, so paying before the details have loaded
			// only shows a warning.
			if (orderID.isEmpty()) {
				RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
				return@setOnDoubleClickListener
			}
			// isSelect starts as A_LI, so Alipay is used if the user never touches the group.
			when (isSelect) {
				A_LI -> {
					Utils.aliPay(mHander, mActivity as Activity, Urls.ALI_PAY, orderID)
				}
				WeChat -> {

				}
				Balance -> {
					balancePay()
				}
			}
		}
		Act_ConfirmOrder_Edit.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				//设置延时操作
				BaseUtils.getHandler().removeCallbacks(mRunnable)
				// Each keystroke cancels the pending check and starts a new 1500 ms wait, so
				// typing "AB12" quickly sends one request for "AB12" rather than four.
				BaseUtils.getHandler().postDelayed(mRunnable, 1500)
			}

			override fun afterTextChanged(s: Editable?) {

			}
		})
		Act_ConfirmOrder_Delete.setOnDoubleClickListener {
			//优惠券已经成功 无法进行删除了。
			if (!isClean) {
				// Clearing the field also goes through the text watcher, so an empty-code request
				// follows 1500 ms later and sets the no_input icon without a toast.
				Act_ConfirmOrder_Edit.setText("")
			}
		}
	}

	private val mRunnable: Runnable = object : Runnable {
		override fun run() {
			// Reads the field when the delay ends, not when the key was pressed, so only the
			// latest text is validated.
			requestPromo(Act_ConfirmOrder_Edit.stringText())
		}
	}

	/**
	 * 请求优惠码验证
	 */
	private fun requestPromo(code: String) {
		val mHashMap = defaultHashMap()
		mHashMap["coupon"] = code
		mHashMap["order_id"] = orderID
		MyOkGoUtils.getInstance().postloadData(Urls.ORDER_PROMO_CODE_VALIDATION, mHashMap, Utils.md5(mHashMap), object : MyStringCallBack() {
			override fun success(body: String?) {
				KLog.e("yxs", "优惠码验证返回：$body")
				// Code 100 means the code was accepted; "rate" is shown as the discount and
				// "last_amount" becomes the new payable amount.
				if (YxsUtils.getCode(body) == 100) {
					Act_ConfirmOrder_Promo.text = "-${String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), YxsUtils.getMessage(body, "rate"))}"
					val finalPrice = YxsUtils.getMessage(body, "last_amount")
					payMoney = finalPrice
					Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), finalPrice)
					Act_ConfirmOrder_Money.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), finalPrice)
					// Locks the code: the delete button ignores clicks from now on.
					isClean = true
					Act_ConfirmOrder_Delete.setImageResource(R.mipmap.pitch_on)
				} else {
					// A rejected code resets both price labels and payMoney to the original money.
					isClean = false
					payMoney = money
					Act_ConfirmOrder_Promo.text = "-${String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), 0)}"
					Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
					Act_ConfirmOrder_Money.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
					if (code.isNotEmpty()) {
						Act_ConfirmOrder_Delete.setImageResource(R.mipmap.ques_bottom_error)
						RxToast.info("验证码无效")
					} else {
						Act_ConfirmOrder_Delete.setImageResource(R.mipmap.no_input)
					}
				}
			}
		})
	}

	// Only the Price label is rewritten; Money keeps whatever the details or promo response last
	// set.
	private fun updateMoneyState(isBalance: Boolean = false) {
		if (!getBalanceIsSufficient() && isBalance) {
			Act_ConfirmOrder_Price.text = "${String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), payMoney)} (余额不足)"
		} else {
			Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), payMoney)
		}
	}

	/**
	 * 余额是否足够支付当前订单
	 */
	private fun getBalanceIsSufficient(): Boolean {
		// Compares the cached "user_money" (0 if never stored) with the payable price; the cache is
		// refreshed after each successful balance payment.
		return YxsSpUtils.getFloat("user_money", 0f) >= NumberUtils.parseFloat(payMoney)
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		// Back is always consumed here; the activity finishes only through the dialog's back
		// button.
		return if (keyCode == KeyEvent.KEYCODE_BACK) {
			mDialog?.show()
			true
		} else {
			super.onKeyDown(keyCode, event)
		}
	}


	// The dialog's back button dismisses it and finishes the activity; the leave button only
	// dismisses it.
	private fun showDia(): NoBackTKDialog {
		//新建一个Dialog
		val dialog = NoBackTKDialog(mActivity)
		//设定布局文件
		val contentView = View.inflate(mActivity, R.layout.dialog_pay_back_item, null)
		dialog.setContentView(contentView)
		//返回按钮
		val mBackBtn = contentView.findViewById<View?>(R.id.Dialog_Pay_Back_item_back) as TextView
		mBackBtn.setOnDoubleClickListener {
			dialog.dismiss()
			this@OrderConfirmTKActivity.finish()
		}
		//留在当前页面按钮
		val mLeaveBtn = contentView.findViewById<View?>(R.id.Dialog_Pay_Back_item_leave) as TextView
		mLeaveBtn.setOnDoubleClickListener {
			dialog.dismiss()
		}
		return dialog
	}

	/**
	 * 支付回调
	 */
	fun paySuccess(param: Map<*, *>) {
		RxToast.success("支付成功！")
		// The "result" string holds an alipay_trade_app_pay_response object whose trade_no is
		// passed, with orderNumber, to the server; navigation waits for that call's callback.
		val orderJsonObj = YxsUtils.getJsonObject(param["result"].toString(), "alipay_trade_app_pay_response")
		val tradeNO = YxsUtils.getMessage(orderJsonObj, "trade_no")
		GetDataTKUtils.paySuccessNoticeService(tradeNO, orderNumber, url = Urls.PAY_SUCCESS_NOTICE_SERVICE) {
			if (isGoSuccessActivity) {
				//跳转支付成功界面
				val mBundle = Bundle()
				mBundle.putString("class_id", classID)
				YxsTKDisplay.toPaymentSuccess(mActivity as Activity, 9, mBundle, true)
			} else {
				this@OrderConfirmTKActivity.setResult(7)
				YxsTKDisplay.finish(mActivity as Activity)
			}
		}
	}

	// Receives the result map posted by Utils.aliPay; only resultStatus "9000" counts as success,
	// and any other status shows the failure toast.
	private val mHander = object : Handler() {
		override fun handleMessage(msg: Message) {
			val param = msg.obj as HashMap<*, *>
			KLog.e("yxs", "支付返回：$param")
			if (param["resultStatus"] == "9000") {
				this@OrderConfirmTKActivity.paySuccess(param)
			} else {
				RxToast.error("支付失败！")
			}
		}
	}

	/**
	 * 获取支付订单的详情
	 */
	private fun requestOrderDetails(orderId: String) {
		val mHashMap = defaultHashMap()
		mHashMap["order_id"] = orderId
		// On any code other than 100, goneLayout hides Act_ConfirmOrder_Gen and shows the error
		// text and image in its place.
		MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_GET_ORDER_DETAILS, mHashMap, Utils.md5(mHashMap), object : MyStringCallBack() {
			override fun success(body: String?) {
				KLog.e("yxs", "获取的订单详情：$body")
				if (YxsUtils.getCode(body) == 100) {
					this@OrderConfirmTKActivity.setData(body!!)
				} else {
					Utils.goneLayout(mActivity as Activity, intArrayOf(R.id.Act_ConfirmOrder_Gen), UIUtils.getString(R.string.UnKnown_error), R.mipmap.no_class)
				}
			}
		})
	}

	// Fills the screen from the "data" object of the details response; it sets money and payMoney
	// together, so a later promo or balance check starts from the loaded price.
	fun setData(data: String) {
		val gaiJsonObject = YxsUtils.getJsonObject(data, "data")
		money = YxsUtils.getMessage(gaiJsonObject, "price")
		payMoney = money
		Act_ConfirmOrder_OrderNumber.text = String.format(UIUtils.getString(R.string.tv_item_baoban_orderNum), YxsUtils.getMessage(gaiJsonObject, "order"))
		Act_ConfirmOrder_Title.text = YxsUtils.getMessage(gaiJsonObject, "bt")
		Act_ConfirmOrder_Price1.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
		Act_ConfirmOrder_Money.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
		Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), YxsUtils.getMessage(gaiJsonObject, "price"))
		val yPrice = YxsUtils.getMessage(gaiJsonObject, "y_price")
		// An old price that is empty or "0" is hidden; any other value is shown struck through.
		if (yPrice.isNullOrEmpty() || yPrice == "0") {
			Act_ConfirmOrder_OldPrice.gone()
		} else {
			Act_ConfirmOrder_OldPrice.visi()
			Act_ConfirmOrder_OldPrice.text = RxTextTool.getBuilder(String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), yPrice)).setStrikethrough().create()
		}
		// Setting orderID here is what lets the pay button and promo requests proceed.
		orderID = YxsUtils.getMessage(gaiJsonObject, "id")
		orderNumber = YxsUtils.getMessage(gaiJsonObject, "order")
		classID = YxsUtils.getMessage(gaiJsonObject, "classes_id")
		GlideUtils.loadRadius(mActivity, YxsUtils.getMessage(gaiJsonObject, "pic"), R.dimen.dp_5, Act_ConfirmOrder_Img)
	}

	private var isSelect = A_LI

	// Shows a loading dialog, posts the order id to the balance-pay endpoint and branches on the
	// response code.
	private fun balancePay() {
		loading.showD()
		loading.setText("正在支付")
		val mHashMap = defaultHashMap()
		mHashMap["order_id"] = orderID
		KLog.e("yxs", "余额支付使用参数：${mHashMap.toString()}")
		MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ORDER_BALANCE_PAY, mHashMap, Utils.md5(mHashMap), object : MyStringCallBack() {
			override fun success(body: String) {
				KLog.e("yxs", "余额支付返回：$body")
				if (YxsUtils.getCode(body) == 100) {
					// Stores the balance returned by the server under "user_money", so
					// getBalanceIsSufficient works from the new amount.
					YxsSpUtils.putFloat("user_money", NumberUtils.parseFloat(YxsUtils.getMessage(body, "balance")))
					// The toast, dismissal and navigation run 1500 ms after the response, while
					// the loading dialog stays visible.
					BaseUtils.getHandler().postDelayed({
						RxToast.success("购买成功！")
						loading.dismiss()
						if (isGoSuccessActivity) {
							//跳转支付成功界面
							val mBundle = Bundle()
							mBundle.putString("class_id", classID)
							YxsTKDisplay.toPaymentSuccess(mActivity as Activity, 9, mBundle, true)
						} else {
							setResult(7)
							YxsTKDisplay.finish(mActivity as Activity)
						}
					}, 1500)
				} else {
					// On failure the loading dialog closes at once and the server's message is
					// shown.
					loading.dismiss()
					RxToast.error(YxsUtils.getMessage(body))
				}
			}
		})
	}
}

/*
 * Runs the daily clock-in screen. Today's state is kept in the preference user_is_sign_id.
 * showState labels the button from that flag. A button tap either clocks in or, when the flag is
 * already set, only fetches today's card. A successful clock-in sets the flag and then refreshes
 * the label, the month's day count and the card, in that order. Failures show the server's message
 * as a warning toast.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.dialog.ClockInTKDialog
import kotlinx.android.synthetic.main.act_clock_in.*

/**
 * 每日打卡：本月打卡天数，打卡后弹出当日卡片
 */
@ContentView(R.layout.act_clock_in)
class ClockInTKActivity : BaseCoreActivity() {

    // The dialog is built on first use, so it is never created if no card is fetched.
    private val mDialog by lazy { ClockInTKDialog(mActivity) }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "每日打卡")
        showState()
    }

    override fun initData() {
        requestDays()
    }

    override fun initListener() {
        // The flag is read at tap time. After a clock-in on this screen, the next tap therefore
        // goes to requestDetails.
        Act_ClockIn_Button.setOnDoubleClickListener {
            // Once clocked in today, the button only shows the day's card again.
            if (YxsSpUtils.getBoolean("user_is_sign_id")) requestDetails() else clockIn()
        }
    }

    private fun showState() {
        // The label follows the stored flag alone, not any server reply.
        Act_ClockIn_Button.text = if (YxsSpUtils.getBoolean("user_is_sign_id")) "今日已打卡" else "立即打卡"
    }

    /**
     * 本月已打卡天数
     */
    private fun requestDays() {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_BLOCK_IN_DAYS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "本月打卡返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    // num is placed into the text exactly as returned, so num 5 shows 本月已打卡5天. A
                    // failing reply leaves the previous text in place.
                    Act_ClockIn_Days.text = "本月已打卡${YxsUtils.getMessage(body, "num")}天"
                }
            }
        })
    }

    private fun clockIn() {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_BLOCK_IN, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "打卡返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    // Same flag UserIsSignInCallback keeps for today's state.
                    YxsSpUtils.putBoolean("user_is_sign_id", true)
                    showState()
                    // The month count is fetched again after the clock-in, and requestDetails then
                    // loads the day's card.
                    requestDays()
                    requestDetails()
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * 当日打卡卡片
     */
    private fun requestDetails() {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_BLOCK_IN_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "打卡卡片返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    // The five card fields are read from the reply's data object. They are handed
                    // to the dialog in this order: year, day, lunar, img, content.
                    val data = YxsUtils.getJsonObject(body, "data")
                    mDialog.setData(
                        YxsUtils.getMessage(data, "year"),
                        YxsUtils.getMessage(data, "day"),
                        YxsUtils.getMessage(data, "lunar"),
                        YxsUtils.getMessage(data, "img"),
                        YxsUtils.getMessage(data, "content")
                    )
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }
}

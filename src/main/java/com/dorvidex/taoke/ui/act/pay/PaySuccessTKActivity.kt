/*
 * Shows the payment-success screen and sends the user on to study the class that was paid for.
 * initView sets the title bar. initListener reads the class id from the "bean_name" bundle that
 * the launching screen put in the intent. It then sets the study button to open the play screen
 * with that id and close this one.
 */
package com.dorvidex.taoke.ui.act.pay

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_pay_success.*

@ContentView(R.layout.act_pay_success)
class PaySuccessTKActivity : BaseCoreActivity() {
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.PaymentSuccess))
    }

    override fun initListener() {
        // The caller must supply a "bean_name" bundle; "class_id" is read once here, before any
        // click, and the listener below keeps that value.
        val bundle = intent.getBundleExtra("bean_name")
        val classId = bundle.getString("class_id")

        Act_PaySuccess_GoStudy.setOnDoubleClickListener {
            val bundle2 = Bundle().apply {
                putString("name", "data")
                putString("classID", classId)
            }
            YxsTKDisplay.toPlayActivity(mActivity as Activity, requestCode = 9, bundle = bundle2, isNeedFinish = true)
        }
    }

}

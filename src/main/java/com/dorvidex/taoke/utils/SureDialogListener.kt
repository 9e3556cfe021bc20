/*
 * On confirm, dismisses the dialog, calls BaseUtils.finishActivity, then opens the login screen
 * through YxsTKDisplay. It passes false and a bundle whose type is "splash".
 */
package com.dorvidex.taoke.utils

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.example.baseutils.BaseUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.dialog.RxDialogSure
import com.dorvidex.taoke.ui.act.MainTKActivity

/**
 * 确认后关闭弹窗并跳转登录页
 */

class SureDialogListener(private val dialogs: RxDialogSure, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogs.dismiss()
        KLog.e("app", "MainActivity：" + MainTKActivity::class.java.name)
        //关闭所有Activity
        BaseUtils.getInstance().finishActivity()
        val bundle = Bundle()
        bundle.putString("type", "splash")
        YxsTKDisplay.toLoginActivity(activity, false, bundle)
    }
}

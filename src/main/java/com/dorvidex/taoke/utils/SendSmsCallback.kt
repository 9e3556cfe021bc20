/*
 * Reports the SMS code request result: code 100 shows a success toast from resources, and any
 * other code shows the server's message as an error toast.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R

/**
 * 发送验证码
 */

class SendSmsCallback : MyStringCallBack() {
    override fun success(body: String) {
        if (YxsUtils.getCode(body) == 100) RxToast.success(UIUtils.getString(R.string.SmsSendSuccess))
        else RxToast.error(YxsUtils.getMessage(body))
    }
}

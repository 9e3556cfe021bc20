/*
 * Handles the nickname update reply. On code 100 it saves the new name locally before calling
 * succ, so succ can already read it, and then closes the edit dialog; any other code shows the
 * server message and leaves the dialog open for another try.
 */
package com.dorvidex.taoke.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel

/**
 * 修改昵称
 */

class UpdateUserNameCallback(private val text: String, private val succ: () -> Unit, private val dialog: RxDialogEditSureCancel) : MyStringCallBack() {
    override fun success(body: String) {
        KLog.e("yxs", "修改昵称返回：" + body)
        if (YxsUtils.getCode(body) == 100) {
            YxsSpUtils.putString("user_nickname", text)
            succ()
            dialog.dismiss()
        } else
            RxToast.warning(YxsUtils.getMessage(body))
    }
}

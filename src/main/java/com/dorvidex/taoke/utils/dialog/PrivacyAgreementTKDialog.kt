/*
 * A non-cancellable alert that asks for privacy consent. Agreeing stores true under
 * privacy_agreement and posts the default parameter map to the privacy endpoint, with Utils.md5 of
 * the map as the third argument. The response is ignored. Refusing finishes the host activity, and
 * the neutral button opens the policy page.
 */
package com.dorvidex.taoke.utils.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

/**
 * 隐私政策弹窗：同意后写入 privacy_agreement（FunctionTKUtils.judgePrivacyState 读取）并告知服务器，不同意则关闭页面
 */
class PrivacyAgreementTKDialog(val ctx: Activity) : AlertDialog(ctx) {
    init {
        setTitle("隐私政策")
        setMessage("请您在使用前仔细阅读并同意《隐私政策》，我们将严格按照政策内容使用和保护您的个人信息。")
        // Back presses and outside taps cannot skip the choice. Each button also closes the
        // dialog, as AlertDialog buttons do.
        setCancelable(false)
        setButton(DialogInterface.BUTTON_POSITIVE, "同意") { _, _ ->
            YxsSpUtils.putBoolean("privacy_agreement", true)
            val map = defaultHashMap()
            MyOkGoUtils.getInstance().postloadData(Urls.HOME_PRIVACY_AGREEMENT, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(result: String?) {}
            })
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, "不同意") { _, _ ->
            ctx.finish()
        }
        // Reading the policy closes the dialog; the next onResume of the caller shows it again.
        setButton(DialogInterface.BUTTON_NEUTRAL, "查看政策") { _, _ ->
            YxsTKDisplay.toHtml(ctx, title = "隐私政策", url = Urls.PRIVACY_AGREEMENT)
        }
    }
}

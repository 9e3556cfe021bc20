/*
 * Decides from the server's version reply whether to offer an update. Code 999 returns without
 * calling ret. A version of "-1", one equal to the installed version name, or one that
 * Utils.versionContrast rates at zero or below calls ret and stops. Otherwise an alert shows the
 * reply's msg. Its confirm button requests storage read and write permission before
 * UpDateApkTKUtils downloads the APK, and shows an error toast if permission is denied.
 */
package com.dorvidex.taoke.utils

import android.Manifest
import android.app.AlertDialog
import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.yanzhenjie.permission.AndPermission
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.updata.UpDateApkTKUtils

/**
 * @Description 后台返回是否需要更新的回调
 */
class AutoUpdateCallback(private val context: BaseActivity, private val ret: () -> Unit) : MyStringCallBack() {
    override fun success(response: String) {
        KLog.e("app", "自动更新：$response")
        when (YxsUtils.getCode(response)) {
            999 -> {
                return
            }
            else -> {
                val message = YxsUtils.getMessage(response, "version")
                // Both "-1" and an exact version match skip the comparison below.
                if (message == "-1" || AppUtils.getVersionName(context) == message) {
                    ret.invoke()
                    return
                }
                if (Utils.versionContrast(message) <= 0) {
                    ret.invoke()
                    return
                }
                val builder = AlertDialog.Builder(context)
                //设置标题
                builder.setTitle("检测到新版本")
                //设置内容
                builder.setMessage(YxsUtils.getMessage(response, "msg"))
                builder.setPositiveButton("更新") { di, i ->
                    AndPermission.with(context)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onGranted {
                                UpDateApkTKUtils.getInstance().downApk("https://downloads.example/app/app.apk", context)
                            }.onDenied {
                                RxToast.error(UIUtils.getString(R.string.SD_permission_error))
                            }.start()
                }
                // Neither button calls ret, so the caller's follow-up runs only when no update is
                // offered.
                builder.setNegativeButton(UIUtils.getString(R.string.cancel)) { di, i ->
                }
                builder.show()
            }
        }

    }
}

/*
 * Shared helpers for request signing, swapping content views for a generated empty-page view,
 * storage paths, a payment request, permission requests, a confirm dialog and version comparison.
 * The signature feeds MyOkGoUtils' "sign" field. The empty-page view is found again by a fixed tag
 * under the first view's parent, and version comparison reads the local name through AppUtils.
 */
package com.example.baseutils.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.baseutils.BaseUtils
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.vondear.rxtools.view.dialog.RxDialogSureCancel
import com.yanzhenjie.permission.AndPermission

import java.security.MessageDigest

/**
 * 常用工具：请求签名、空页面切换、存储路径、权限、支付、对话框、版本比较
 */
object Utils {

    /**
     * 空页面视图的 tag，goneLayout 添加、visibleLayout 移除
     */
    private const val EMPTY_TAG = "baseutils_empty_layout"

    /**
     * 请求签名：参数按 key 排序拼成 "k1=v1&k2=v2" 后取 MD5（32 位小写）
     */
    fun md5(params: Map<String, String>): String {
        // Keys sort in case-sensitive String order: {"user_id": "7", "order_id": "9"} becomes
        // "order_id=9&user_id=7" before hashing.
        val text = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        // Each of the 16 digest bytes becomes two hex digits, with negative bytes printed
        // unsigned, giving 32 characters.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { String.format("%02x", it) }
    }

    /**
     * 显示内容布局，移除空页面
     */
    fun visibleLayout(activity: Activity, ids: IntArray) = showViews(ids.map { activity.findViewById<View>(it) })

    fun visibleLayout(activity: Activity, id: Int) = visibleLayout(activity, intArrayOf(id))

    fun visibleLayout(activity: Activity, parent: View, ids: IntArray) = showViews(ids.map { parent.findViewById<View>(it) })

    fun visibleLayout(activity: Activity, parent: View, id: Int) = visibleLayout(activity, parent, intArrayOf(id))

    /**
     * 隐藏内容布局，并在第一个布局的位置显示空页面（文字 + 图片）。text 为空且 img 为 0 时只隐藏
     *
     * @param visibility 隐藏方式，默认 View.GONE
     */
    fun goneLayout(activity: Activity, ids: IntArray, text: String, img: Int, visibility: Int = View.GONE) =
        hideViews(activity, ids.map { activity.findViewById<View>(it) }, text, img, visibility)

    fun goneLayout(activity: Activity, parent: View, ids: IntArray, text: String, img: Int) =
        hideViews(activity, ids.map { parent.findViewById<View>(it) }, text, img, View.GONE)

    fun goneLayout(activity: Activity, parent: View, id: Int, text: String, img: Int) =
        goneLayout(activity, parent, intArrayOf(id), text, img)

    private fun showViews(views: List<View?>) {
        // Ids that are not found yield null views, which are skipped here and when picking the
        // group.
        views.forEach { it?.visibility = View.VISIBLE }
        // The tagged view is searched in the first found view's parent and its descendants, then
        // removed from whichever parent holds it. If either lookup fails, nothing more happens.
        val group = views.firstOrNull { it != null }?.parent as? ViewGroup ?: return
        val empty = group.findViewWithTag<View>(EMPTY_TAG) ?: return
        (empty.parent as ViewGroup).removeView(empty)
    }

    private fun hideViews(context: Context, views: List<View?>, text: String, img: Int, visibility: Int) {
        views.forEach { it?.visibility = visibility }
        if (text.isEmpty() && img == 0) return
        val anchor = views.firstOrNull { it != null } ?: return
        val group = anchor.parent as? ViewGroup ?: return
        // An existing tagged TextView is reused with new text and icon, so repeated calls keep one
        // empty view per group. A tagged view of another type is passed over and a new one is
        // added.
        var empty = group.findViewWithTag<View>(EMPTY_TAG) as? TextView
        if (empty == null) {
            empty = TextView(context)
            empty.tag = EMPTY_TAG
            empty.gravity = Gravity.CENTER
            // 10 dp in pixels, for example 30 at density 3.
            empty.compoundDrawablePadding = (10 * context.resources.displayMetrics.density).toInt()
            // Takes the place of the first hidden view, with a copy of its layout params.
            group.addView(empty, group.indexOfChild(anchor) + 1, copyParams(anchor.layoutParams))
        }
        empty.text = text
        // img fills the top slot, so the picture sits above the text; 0 shows none.
        empty.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0)
    }

    /**
     * Subclasses are tested before MarginLayoutParams, which all three extend, so the copy keeps
     * fields such as weight or relative rules. The anchor's own params object also stays unshared.
     */
    private fun copyParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (lp) {
        is LinearLayout.LayoutParams -> LinearLayout.LayoutParams(lp)
        is RelativeLayout.LayoutParams -> RelativeLayout.LayoutParams(lp)
        is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(lp)
        is ViewGroup.MarginLayoutParams -> ViewGroup.MarginLayoutParams(lp)
        else -> ViewGroup.LayoutParams(lp)
    }

    /**
     * 下载、存储根目录：10.0 以上为应用专属外部目录，以下为公共外部存储
     *
     * @param type 子目录类型，如 Environment.DIRECTORY_PICTURES；"" 为根目录
     */
    fun getDownloadAddressForAndroidVersion(context: Context, type: String = ""): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (context.getExternalFilesDir(type) ?: context.filesDir).path
        } else if (type.isEmpty()) {
            // On Android 10 and above, a null external files folder falls back to internal
            // filesDir without the type subfolder. Below Android 10, an empty type gives a folder
            // named after the package at the external storage root.
            Environment.getExternalStorageDirectory().path + "/" + context.packageName
        } else {
            // Otherwise the shared public folder of that type is used.
            Environment.getExternalStoragePublicDirectory(type).path
        }

    /**
     * 按服务器时间校正后的当前时间（毫秒），server_time 为服务器与本机相差的秒数
     */
    fun getNowTime(): Long = (System.currentTimeMillis() / 1000 + YxsSpUtils.getLong("server_time", 0)) * 1000

    /**
     * 支付宝支付：先向 url 取订单信息，再把支付结果（HashMap：resultStatus、result、memo）发给 handler。
     * No payment SDK is present here, so the result is always unpaid (resultStatus "6001").
     */
    fun aliPay(handler: Handler, activity: Activity, url: String, orderId: String) {
        // The same map is both posted and signed, and the activity tags the request so OkGo can
        // cancel it by that tag.
        val map = hashMapOf("user_id" to YxsSpUtils.getString("user_ID"), "order_id" to orderId)
        MyOkGoUtils.getInstance().postloadData(activity, url, map, md5(map), object : MyStringCallBack() {
            override fun success(result: String?) {
                val payResult = hashMapOf("resultStatus" to "6001", "result" to "", "memo" to "支付未完成")
                handler.sendMessage(Message.obtain(handler, 0, payResult))
            }
        })
    }

    /**
     * 申请相机权限
     */
    fun requestCameraPermission(callback: (Boolean) -> Unit) =
        requestPermission(callback, Manifest.permission.CAMERA)

    /**
     * 申请定位和相机权限（扫码前）
     */
    fun requestLocationAndCameraPermission(callback: (Boolean) -> Unit) =
        requestPermission(callback, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun requestPermission(callback: (Boolean) -> Unit, vararg permissions: String) {
        // Uses BaseUtils.getCurrentActivity(), or BaseUtils.getContext() when that is null;
        // onGranted calls back true and onDenied false.
        AndPermission.with(BaseUtils.getCurrentActivity() ?: BaseUtils.getContext())
            .permission(*permissions)
            .onGranted { callback(true) }
            .onDenied { callback(false) }
            .start()
    }

    /**
     * 确定/取消对话框
     */
    fun showRxSureOrNoDialog(
        context: Context,
        content: String,
        onConfirm: (RxDialogSureCancel) -> Unit,
        onCancel: (RxDialogSureCancel) -> Unit
    ) {
        val dialog = RxDialogSureCancel(context)
        dialog.setContent(content)
        dialog.setSureListener {
            onConfirm(dialog)
            dialog.dismiss()
        }
        // Confirm dismisses the dialog after onConfirm runs, but cancel leaves it open; onCancel
        // receives the dialog and must close it.
        dialog.setCancelListener { onCancel(dialog) }
        dialog.show()
    }

    /**
     * 与本机版本名比较：大于 0 表示服务器版本更新
     */
    fun versionContrast(serverVersion: String): Int {
        val server = serverVersion.split(".")
        val local = AppUtils.getVersionName(BaseUtils.getContext()).split(".")
        for (i in 0 until maxOf(server.size, local.size)) {
            // Missing or non-numeric parts count as 0, and the difference of the first unequal
            // parts is returned. Server "1.2.10" against local "1.2.9" gives 1, and "1.2" against
            // "1.2.0" gives 0.
            val s = server.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val l = local.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (s != l) return s - l
        }
        return 0
    }
}

/*
 * Settings screen that reads stored preferences and cache size into its rows and wires each row's
 * click to an action. Tapping the Wi-Fi row flips the switch, and the switch's own listener saves
 * the value, so the preference has one write path. The background-play helper is bound in
 * initView, stopped on logout and released in onDestroy, so it lives exactly as long as the
 * screen. The cache-clearing handler keeps two cache entries across the wipe. The logout handler
 * also stops playback and closes the floating window.
 */
package com.dorvidex.taoke.ui.act.my

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.RxAppTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.CleanDataTKUtils
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.LoginTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils
import com.dorvidex.taoke.utils.ali.background.BGPlayWindowUtils
import com.dorvidex.taoke.utils.dialog.ShareToTKDialog
import kotlinx.android.synthetic.main.act_setting.*

/**
 * Describe:设置界面
 */
@ContentView(R.layout.act_setting)
class SettingTKActivity : BaseCoreActivity() {

    // Built on the first share tap only, with a single poster entry; shareID "0" and type "APP"
    // describe the app itself rather than an item.
    private val shareDialog by lazy {
        ShareToTKDialog(mActivity).apply {
            addData(IntStringBean(R.mipmap.haibao, "专属海报"))
            shareID = "0"
            shareType = "APP"
        }
    }

    private val bgPlay by lazy { BGPlayServiceTKUtils() }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        bgPlay.bind(this)
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.setting))
        Act_Setting_CacheSize.text = CleanDataTKUtils.getTotalCacheSize(mActivity)
        Act_Setting_NowVersion.text = "v ${RxAppTool.getAppVersionName(mActivity)}"
        Act_Setting_Switch.isChecked = YxsSpUtils.getBoolean("can_wifi_download")
        // The logout row is shown only to logged-in users.
        if (!FunctionTKUtils.isLogin()) Act_Setting_Exit.gone()
    }

    override fun onResume() {
        super.onResume()
        // The stored value is "label,code"; only the label is shown, e.g. the default "流畅,FD"
        // splits to ["流畅","FD"] and displays "流畅". It is read in onResume so a change made on the
        // quality screen shows on return.
        Act_Setting_Quality.text = YxsSpUtils.getString("my_default_download_quality", "流畅,FD").split(",").let {
            if (it.isNullOrEmpty()) "" else it[0]
        }
    }

    override fun initListener() {
        Act_Setting_WifiDownload.setOnDoubleClickListener {
            // Toggling the switch fires its change listener below, which persists the new value.
            Act_Setting_Switch.isChecked = !Act_Setting_Switch.isChecked
        }
        Act_Setting_Switch.setOnCheckedChangeListener { _, b -> YxsSpUtils.putBoolean("can_wifi_download", b) }

        Act_Setting_Message.setOnDoubleClickListener {
        }

        Act_Setting_ChangeQuality.setOnDoubleClickListener { YxsTKDisplay.toDefaultQuality(mActivity) }

        Act_Setting_CleanCache.setOnDoubleClickListener {
            // These two entries are read before the wipe so they survive clearing and are written
            // back at the end.
            val homeTabTitle = aCache.getAsString("home_tab_title")
            val hasActivity = aCache.getAsString("is_has_activity")
            CleanDataTKUtils.clearAllCache(mActivity)
            // The cache handle is fetched again after clearing, and the restores below write
            // through this new handle.
            aCache = ACache.get(mActivity)
            Act_Setting_CacheSize.text = CleanDataTKUtils.getTotalCacheSize(mActivity)
            if (YxsSpUtils.getBoolean("sd_write")) {
                YxsUtils.DeleteCacheFile()
            }
            aCache.put("home_tab_title", homeTabTitle)
            if (hasActivity != null)
                aCache.put("is_has_activity", hasActivity)
        }
        Act_Setting_Account.setOnDoubleClickListener { YxsTKDisplay.toAccountSetting(mActivity) }
        Act_Setting_DownLoadAddress.setOnDoubleClickListener {
            // Both storage flags must be true; otherwise an error toast is shown instead of
            // opening the picker.
            if (YxsSpUtils.getBoolean("sd_read") && YxsSpUtils.getBoolean("sd_write")) {
                YxsTKDisplay.toSetDownloadAddress(mActivity)
            } else RxToast.error(UIUtils.getString(R.string.SD_permission_error))
        }
        Act_Setting_ToSetting.setOnDoubleClickListener {
            val intent = Intent().apply {
                // Opens the system app-details page for this package, where the user can change
                // permissions.
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                data = Uri.fromParts("package", mActivity.packageName, null)
            }
            startActivity(intent)
        }
        Act_Setting_Share.setOnDoubleClickListener { shareDialog.show() }
        Act_Setting_NewVersion.setOnDoubleClickListener {
            FunctionTKUtils.autoUpdate(mActivity) { RxToast.success(UIUtils.getString(R.string.LatestVersion)) }
        }
        Act_Setting_AboutMe.setOnDoubleClickListener { YxsTKDisplay.toAboutMe(mActivity) }


        Act_Setting_Exit.setOnDoubleClickListener {
            LoginTKUtils.logout(aCache)
            // Playback is stopped and reset before the floating window is hidden and the screen
            // closes.
            bgPlay.stopForeground().stop().reset()
            BGPlayWindowUtils.getInstance(mActivity).hide()
            mActivity.finish()
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Releases the helper bound in initView before the base class tears down.
        bgPlay.onDestroy()
        super.onDestroy()
    }
}

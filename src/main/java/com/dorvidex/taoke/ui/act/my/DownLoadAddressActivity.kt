/*
 * Lets the user pick phone storage or the SD card as the video download location and keeps that
 * choice in SP under "now_video_path". initView reads the saved path, remembers it in lastAddress,
 * marks the current choice and shows both storage sizes. The double-click handlers in initListener
 * rewrite or remove the key. onDestroy compares the key with lastAddress and rebuilds the download
 * config only when it changed. initView must run before onDestroy, because lastAddress is lateinit
 * and is set only in initView.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.os.Environment
import android.view.View
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionUtils
import kotlinx.android.synthetic.main.act_download_address.*
import java.io.File
import java.io.IOException

/**
 * 功能：  下载地址设置    SP保存当前选中地址
 */

@ContentView(R.layout.act_download_address)
class DownLoadAddressActivity : BaseCoreActivity() {

    // SD卡存储路径
    private val storagePath: String by lazy {
        // Worked out on first access, which is the toast in initView, and then reused by every
        // later path check and by the SD handler.
        YxsUtils.getStoragePath(mActivity, true)
    }

    // 记录旧地址
    private lateinit var lastAddress: String

    /**
     * Nothing loads here, because initView reads all state.
     */
    override fun initData() {

    }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_DownloadAddress))

        RxToast.info("SD卡位置：$storagePath---文件是否存在：${File(storagePath).exists()}---磁盘是否可读：${File(storagePath).canWrite()}")


        //  从SP中读取保存的地址，默认为手机地址
        lastAddress = YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity))
        // A missing key returns the default phone path, so the phone mark is shown. Any other
        // saved value, such as the SD folder, shows the SD mark.
        if (YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity)) == Utils.getDownloadAddressForAndroidVersion(mActivity)) {
            Activity_DownAddress_PhoneChoose.visibility = View.VISIBLE
            Activity_DownAddress_SDChoose.visibility = View.GONE
        } else {
            Activity_DownAddress_PhoneChoose.visibility = View.GONE
            Activity_DownAddress_SDChoose.visibility = View.VISIBLE
        }

        // 手机存储大小
        Activity_DownAddress_PhoneMemory.text = "剩余${YxsUtils.getRemainingSDSize(Environment.getExternalStorageDirectory())}G/ 总量${YxsUtils.getAllSDSize(Environment.getExternalStorageDirectory())}G"

        // SD卡大小
        if (storagePath.isEmpty() || YxsUtils.getAllSDSize(File(storagePath)) == 0.0 || YxsUtils.getAllSDSize(File(storagePath)).toInt() == 0) {
            // toInt truncates the size, so a card reporting 0.6G also hides the SD row. The phone
            // handler later reads this visibility as "no SD card".
            Activity_DownAddress_RelSD.visibility = View.GONE
        } else {
            Activity_DownAddress_SDMemory.text = "剩余${YxsUtils.getRemainingSDSize(File(storagePath))}G/ 总量${YxsUtils.getAllSDSize(File(storagePath))}G"
        }

        // Only an IOException is caught and shown as a toast. Any other failure from createNewFile
        // is not handled here.
        val file = File("$storagePath/Android/data/test.txt")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                RxToast.info("新建文件出现异常：${e.localizedMessage}${e.message}")
            }
        }

    }

    override fun initListener() {
        KLog.e("yxs", "SD卡路径：$storagePath---文件是否存在：${File(storagePath).exists()}")

        // 设置为手机存储
        Activity_DownAddress_RelPhone.setOnDoubleClickListener {
            // With the SD row hidden there is no SD choice to switch away from.
            if (Activity_DownAddress_RelSD.visibility == View.GONE) {
                return@setOnDoubleClickListener
            }
            // Phone storage is already the choice, so the key is left as is.
            if (YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity)) == Utils.getDownloadAddressForAndroidVersion(mActivity)) {
                return@setOnDoubleClickListener
            }

            // 删除SP中缓存的路径
            YxsSpUtils.remove("now_video_path")

            // The key was removed rather than set, so later reads fall back to the default phone
            // path. That matches the check at startup.
            Activity_DownAddress_PhoneChoose.visibility = View.VISIBLE
            Activity_DownAddress_SDChoose.visibility = View.GONE
        }

        // 设为sd存储
        Activity_DownAddress_RelSD.setOnDoubleClickListener {
            // 已经是SD卡路径则不处理
            if (YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity)) == "$storagePath/com.dorvidex.xueyuan") {
                return@setOnDoubleClickListener
            }

            // This is the same string checked above, so a repeated double-click on SD does not
            // rewrite the key.
            val files = File("$storagePath/com.dorvidex.xueyuan")
            // mkdirs is only attempted when the folder is absent. An existing folder therefore
            // shows "false" in the toast.
            val mkdirs = if (!files.exists()) {
                files.mkdirs()
            } else {
                false
            }
            RxToast.info("新建文件夹是否成功：$mkdirs")
            // The full SD folder path is stored, so onDestroy sees it as different from a phone
            // lastAddress.
            YxsSpUtils.putString("now_video_path", "$storagePath/com.dorvidex.xueyuan")
            Activity_DownAddress_PhoneChoose.visibility = View.GONE
            Activity_DownAddress_SDChoose.visibility = View.VISIBLE
        }
    }

    /**
     * 界面销毁时判断地址是否改变，如果改变则重新设置地址
     */
    override fun onDestroy() {
        // Switching to SD and then back to phone leaves the key equal to lastAddress again, so
        // nothing is reconfigured.
        if (lastAddress != YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity))) {
            // The download directory is created before it is handed to the config.
            if (!File(FunctionUtils.getPath(mActivity)).exists()) {
                File(FunctionUtils.getPath(mActivity)).mkdirs()
            }
            // 配置对象
            val config = AliyunDownloadConfig()
            // 加密后的下载文件路径
            config.secretImagePath = FunctionUtils.getDATPath(mActivity)
            config.downloadDir = FunctionUtils.getPath(mActivity)
            config.maxNums = 3
            // 将config配置到downloadManager中
            mDownLoadManager.setDownloadConfig(config)
            // 设置数据库保存路径
            downloadDataProvider.setSaveDir(config.downloadDir)

            KLog.e("yxs", "最后设置的下载路径：${config.downloadDir}---加密文件路径：${config.secretImagePath}---下载数量：${config.maxNums}")
        }

        RxToast.info("最后设置的下载路径：${FunctionUtils.getPath(mActivity)}---文件是否存在：${File(FunctionUtils.getPath(mActivity)).exists()}")
        // The base teardown runs last, after the manager has been reconfigured.
        super.onDestroy()
    }
}

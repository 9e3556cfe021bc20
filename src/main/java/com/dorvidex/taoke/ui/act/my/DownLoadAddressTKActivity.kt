/*
 * Lets the user choose whether downloaded videos go to phone storage or the SD card, keeping the
 * choice in the preference key "now_video_path". When that key is missing, reads fall back to the
 * phone default from getDownloadAddressForAndroidVersion. initView records the starting path and
 * shows which location is selected, along with free and total space. The two row listeners write
 * or remove the key and move the selection mark. onDestroy compares the key with the starting path
 * and, only if it changed, points the download manager and data provider at the new directory.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import kotlinx.android.synthetic.main.act_download_address.*

import java.io.File

@ContentView(R.layout.act_download_address)
class DownLoadAddressTKActivity : BaseCoreActivity() {
    /**
     * Set in initView and compared in onDestroy, so initView must run before onDestroy or reading
     * this lateinit throws.
     */
    private lateinit var lastAddress: String
    /**
     * Computed once on first use, then reused for the space display, the log line and the SD path
     * comparisons.
     */
    private val storagePath by lazy {
        YxsUtils.getStoragePath(mActivity, true)
    }

    override fun setTitleBarColor() {
        // 设置状态栏的颜色
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(
            mActivity as AppCompatActivity,
            UIUtils.getString(R.string.My_DownloadAddress)
        )
        lastAddress = YxsSpUtils.getString(
            "now_video_path",
            Utils.getDownloadAddressForAndroidVersion(mActivity)
        )
        // The default equals the phone path, so a missing key counts as phone selected, and any
        // other stored value shows the SD mark.
        if (YxsSpUtils.getString(
                "now_video_path",
                Utils.getDownloadAddressForAndroidVersion(mActivity)
            ) == Utils.getDownloadAddressForAndroidVersion(mActivity)
        ) {
            Activity_DownAddress_PhoneChoose.visibility = View.VISIBLE
            Activity_DownAddress_SDChoose.visibility = View.GONE
        } else {
            Activity_DownAddress_PhoneChoose.visibility = View.GONE
            Activity_DownAddress_SDChoose.visibility = View.VISIBLE
        }
        Activity_DownAddress_PhoneMemory.text = "剩余" + YxsUtils.getRemainingSDSize(
            Environment.getExternalStorageDirectory()
        ) + "G/ 总量" + YxsUtils.getAllSDSize(Environment.getExternalStorageDirectory()) + "G"
        // Hides the SD row when there is no path or no usable size; the toInt check also catches
        // sizes below one, for example 0.5 becomes 0.
        if (storagePath.isEmpty() || YxsUtils.getAllSDSize(File(storagePath)) == 0.0 || YxsUtils.getAllSDSize(
                File(
                    storagePath
                )
            ).toInt() == 0
        ) {
            Activity_DownAddress_RelSD.visibility = View.GONE
        } else {
            Activity_DownAddress_SDMemory.text = "剩余" + YxsUtils.getRemainingSDSize(File(storagePath)) + "G/ 总量" + YxsUtils.getAllSDSize(File(storagePath)) + "G"
        }
    }

    override fun initListener() {
        KLog.e("yxs", "SD卡路径：${storagePath}---文件是否存在：${File(storagePath).exists()}")

        Activity_DownAddress_RelPhone.setOnDoubleClickListener {
            // The phone row only acts while an SD option is visible and the SD card is currently
            // selected.
            if (Activity_DownAddress_RelSD.visibility == View.GONE) {
                return@setOnDoubleClickListener
            }
            if (YxsSpUtils.getString(
                    "now_video_path",
                    Utils.getDownloadAddressForAndroidVersion(mActivity)
                ) == Utils.getDownloadAddressForAndroidVersion(mActivity)
            ) {
                return@setOnDoubleClickListener
            }
            // Removing the key, rather than storing the phone path, makes later reads return the
            // phone default.
            YxsSpUtils.remove("now_video_path")
            Activity_DownAddress_PhoneChoose.visibility = View.VISIBLE
            Activity_DownAddress_SDChoose.visibility = View.GONE
        }
        Activity_DownAddress_RelSD.setOnDoubleClickListener {
            if (YxsSpUtils.getString(
                    "now_video_path",
                    Utils.getDownloadAddressForAndroidVersion(mActivity)
                ) == "$storagePath/com.dorvidex.xueyuan"
            ) {
                return@setOnDoubleClickListener
            }
            // The SD choice is the storage path plus the app folder, and the equality check above
            // skips rewriting the same value.
            YxsSpUtils.putString(
                "now_video_path",
                "$storagePath/com.dorvidex.xueyuan"
            )
            Activity_DownAddress_PhoneChoose.visibility = View.GONE
            Activity_DownAddress_SDChoose.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Selecting SD and then phone again leaves the key at its default, which equals
        // lastAddress when phone was the start, so no reconfiguration happens.
        if (lastAddress != YxsSpUtils.getString(
                "now_video_path",
                Utils.getDownloadAddressForAndroidVersion(mActivity)
            )
        ) {
            //设置路径之后，后创建文件夹
            if (!File(FunctionTKUtils.getPath(mActivity)).exists()) {
                File(FunctionTKUtils.getPath(mActivity)).mkdirs()
            }
            val config = AliyunDownloadConfig()
            config.secretImagePath = FunctionTKUtils.getDATPath(mActivity) //设置加密文件路径
            config.downloadDir =
                FunctionTKUtils.getPath(mActivity) //设置下载路径
            // At most three downloads run at the same time.
            config.maxNums = 3 //设置同时下载个数
            mDownLoadManager.setDownloadConfig(config)
            // Keeps the provider's save directory the same as the manager's new download
            // directory.
            downloadDataProvider.saveDir = config.downloadDir
            //配合上面mDownLoadManager.setDownloadConfig(config)
            KLog.e(
                "yxs",
                "最后设置的下载路径：${config.downloadDir}---加密文件路径：${config.secretImagePath}---下载数量：${config.maxNums}"
            )
        }
        super.onDestroy()
    }
}

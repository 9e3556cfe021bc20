/*
 * Lists the downloaded or still-downloading videos of one course, taken from the local
 * DownLoadTwoTKUtils store. The list is reloaded in onResume each time the screen shows. The
 * course id comes from the "id" entry of the bundle extra bean_name and is read in initView. A tap
 * plays a finished video from its local copy, and otherwise shows a toast.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.DownLoadTwoTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.DownLoadLevelTwoTKAdapter
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_download_level_two.*

/**
 * 二级下载目录：一门课（bundle "id" = classID）下的下载视频，已下载的可离线播放
 */
@ContentView(R.layout.act_download_level_two)
class DownLoadLevelTwoTKActivity : BaseCoreActivity() {

    private var classID = ""
    private val mAdapter by lazy { DownLoadLevelTwoTKAdapter(mActivity, ArrayList()) }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        classID = intent.getBundleExtra("bean_name")?.getString("id") ?: ""
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.download_manager))
        Act_DownTwo_Recy.verticalManager()
        Act_DownTwo_Recy.adapter = mAdapter
    }

    /**
     * Reloads on each return, so states changed by the downloader meanwhile show up.
     */
    override fun onResume() {
        super.onResume()
        val list = DownLoadTwoTKUtils.getInstance(mActivity).queryAllData(classID)
        // A null or empty result shows the empty view with 暂时没有缓存. The result is handed to the
        // adapter in both cases.
        if (list.isNullOrEmpty()) {
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_DownTwo_Recy), "暂时没有缓存", R.mipmap.no_download)
        } else {
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_DownTwo_Recy))
        }
        mAdapter.updateList(list)
    }

    // initData is left empty because onResume loads the list on the first show as well as on each
    // return.
    override fun initData() {
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<DownLoadTwoTKBean> {
            override fun click(bean: DownLoadTwoTKBean, position: Int) {
                // Only a finished download plays from the local file.
                if (bean.isDownLoad == DownLoadTwoTKBean.DOWNLOAD_FINISH) {
                    YxsTKDisplay.toPlayActivity(mActivity, null, -1, Bundle().apply {
                        putString("name", "down")
                        // The whole row goes to the player as a Serializable under "bean", next to
                        // the name "down".
                        putSerializable("bean", bean)
                    })
                } else {
                    RxToast.info(UIUtils.getString(R.string.DownloadingVideo))
                }
            }
        })
    }
}

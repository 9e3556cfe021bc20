/*
 * Lists the cached courses stored as first-level download records and lets the user delete whole
 * courses. Each onResume reloads the records from DownLoadOneTKUtils into the adapter. The title's
 * right button toggles an edit mode, tracked by isShowBottom, which shows a bottom bar with
 * select-all and delete. Deleting a course collects its in-progress Aliyun downloads, then removes
 * the local files and rows of its second-level records, then the course row, and queries the list
 * again. The back key leaves edit mode before it can close the screen.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.DownLoadOneTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.DownLoadLevelOneTKAdapter
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.ali.download.AlivcTKDownloadMediaInfo
import kotlinx.android.synthetic.main.act_download_level_one.*

import java.io.File

/**
 * 一级下载目录
 */
@ContentView(R.layout.act_download_level_one)
class DownLoadLevelOneTKActivity : BaseCoreActivity() {

    /**
     * True while edit mode and the bottom bar are shown; bottomViewControl chooses hide or show
     * from this value and then inverts it.
     */
    var isShowBottom = false
    /**
     * Starts empty and is filled by queryData.
     */
    private val mAdapter by lazy { DownLoadLevelOneTKAdapter(mActivity, arrayListOf()) }

    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.download_manager))
        Act_DownLoad_Recy.verticalManager()
        Act_DownLoad_Recy.adapter = mAdapter
    }

    /**
     * Querying here keeps the list in step with any records changed while another screen was on
     * top.
     */
    override fun onResume() {
        super.onResume()
        queryData()
    }

    private fun queryData() {
        val query = DownLoadOneTKUtils.getInstance(mActivity).queryAllOneData()

        // With no records, setting the flag to true first makes bottomViewControl take its hide
        // branch, so edit mode closes and the flag ends false; for example, deleting the last
        // course while editing closes the bar.
        if (query.isNullOrEmpty()) {
            Utils.goneLayout(mActivity, intArrayOf(R.id.act_student_down_top), "暂时没有缓存", R.mipmap.no_download)
            isShowBottom = true
            bottomViewControl()
        }
        // Selections are cleared before the new list is bound, so a check never carries over to a
        // row at a shifted position.
        mAdapter.checkArray.clear()
        mAdapter.updateList(query)
    }

    override fun initData() {
    }

    override fun initListener() {
        FunctionTKUtils.setRightListener(mActivity as AppCompatActivity, UIUtils.getString(R.string.edit)) {
            // Edit mode is refused while the list is empty.
            if (mAdapter.l.isNullOrEmpty()) {
                RxToast.info(UIUtils.getString(R.string.Class_Null))
                return@setRightListener
            }
            bottomViewControl()
        }
        Act_DownLoad_ChooseAll.setOnDoubleClickListener {
            // The label follows chooseAll's result: true shows "取消全选", and false restores "全选".
            if (mAdapter.chooseAll()) {
                Act_DownLoad_ChooseAll.text = "取消全选"
            } else {
                Act_DownLoad_ChooseAll.text = "全选"
            }
        }

        Act_DownLoad_Delete.setOnDoubleClickListener {
            val deleteList = arrayListOf<DownLoadOneTKBean>()
            val listPosition = arrayListOf<Int>()
            for (index in mAdapter.l.indices) {
                // The chosen courses, bound or scrolled away.
                if (mAdapter.l[index] in mAdapter.chosen) {
                    //集合的数据
                    deleteList.add(mAdapter.l[index])
                    // Indices are gathered in ascending order and handed to removeHashMap after
                    // the database work.
                    listPosition.add(index)
                }
            }
            // With nothing chosen, the loading dialog is dismissed, a warning is shown, and
            // nothing is deleted.
            if (deleteList.isEmpty()) {
                loading.dismiss();RxToast.warning(UIUtils.getString(R.string.Choose_Null));return@setOnDoubleClickListener
            }
            //要删除的阿里云集合
            val aliyunLists = arrayListOf<AlivcTKDownloadMediaInfo>()
            //开始遍历这个集合
            for (data in deleteList) {
                KLog.e("yxs", "要删除的数据：${data.toString()}")
                //查询二级的VID
                val queryDataVID = DownLoadTwoTKUtils.getInstance(mActivity).queryAllVideoID(data.classID)
                //获取阿里云正在下载的所有视频
                val downloadingMedias = mDownLoadManager.downloadingMedias
                //创建一个新的集合
                val newDelLives = arrayListOf<AliyunDownloadMediaInfo>()
                //遍历这个集合
                for (delVID in downloadingMedias) {
                    //如果在二级集合里面就添加到新的集合里
                    if (queryDataVID.contains(delVID.vid)) newDelLives.add(delVID)
                }
                //把新的集合里的数据加入要删除的阿里云集合
                for (newVID in newDelLives) {
                    KLog.e("yxs", "要删除的正在下载的视频ID：${newVID.vid}")
                    // Each matching in-progress download is wrapped so the whole batch goes to
                    // deleteAllDownloadInfo once, after the loop.
                    val infos = AlivcTKDownloadMediaInfo()
                    infos.aliyunDownloadMediaInfo = newVID
                    aliyunLists.add(infos)
                }

                // Each second-level file is removed before its row. A missing file is skipped, and
                // only its row is deleted.
                val query = DownLoadTwoTKUtils.getInstance(mActivity).queryAllData(data.classID)
                for (levelTwo in query) {
                    //如果本地文件存在就删除本地文件
                    if (File(levelTwo.savePath).exists()) File(levelTwo.savePath).delete()
                    //然后删除数据库中的二级记录
                    DownLoadTwoTKUtils.getInstance(mActivity).deleteData(levelTwo.videoID)
                }
                // The course row goes last, after all of its videos.
                DownLoadOneTKUtils.getInstance(mActivity).deleteData(data.classID)
            }
            //删除阿里云缓存数据
            downloadDataProvider.deleteAllDownloadInfo(aliyunLists)
            // Selection entries at the deleted positions are dropped before queryData re-reads the
            // database; if the list is now empty, queryData also leaves edit mode.
            mAdapter.removeHashMap(listPosition)
            //重新查询数据刷新数据
            queryData()
        }

        //点击跳转到二级列表
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<DownLoadOneTKBean> {
            // Opens the second-level list, passing the course's classID under the key "id".
            override fun click(bean: DownLoadOneTKBean, position: Int) {
                KLog.e("yxs", "触发了一级列表点击事件")
                YxsTKDisplay.toDownLoadLevelTwoActivity(mActivity, Bundle().apply {
                    putString("id", bean.classID)
                })
            }
        })
    }

    private fun bottomViewControl() {
        mAdapter.showAllCheckBox()
        when {
            //隐藏
            isShowBottom -> {
                // Hide branch: the title button returns to the edit label, the bar is hidden, and
                // the select-all label is reset for the next session.
                FunctionTKUtils.setRightText(mActivity as AppCompatActivity, "编辑")
                Act_DownLoad_BottomView.gone()
                Act_DownLoad_ChooseAll.text = "全选"
            }
            //显示
            else -> {
                FunctionTKUtils.setRightText(mActivity as AppCompatActivity, "完成")
                Act_DownLoad_BottomView.visi()
            }
        }
        // The flip comes after both branches, so each call alternates between showing and hiding.
        isShowBottom = !isShowBottom
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back in edit mode only leaves edit mode; returning true consumes the key, so the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowBottom) {
            bottomViewControl()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

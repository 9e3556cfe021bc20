/*
 * Lists the videos of one downloaded course. Each row shows its title and a state label chosen
 * from isDownLoad, and a tap passes the bean and its position to onItemClick.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.DownLoadTwoTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_download_level_two.view.*

/**
 * 二级下载目录：一门课下的每个视频及其下载状态
 */
class DownLoadLevelTwoTKAdapter(val context: Context, list: MutableList<DownLoadTwoTKBean>) :
    BaseRecyAdapter<DownLoadTwoTKBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_level_two, parent, false))
    }

    override fun onBindView(itemView: View, bean: DownLoadTwoTKBean, position: Int) {
        itemView.Item_DownTwo_Title.text = bean.title
        // Maps isDownLoad to a label. Finished, downloading, waiting and paused each have their
        // own text, and any value outside those four constants falls through to the failure text.
        itemView.Item_DownTwo_State.text = when (bean.isDownLoad) {
            DownLoadTwoTKBean.DOWNLOAD_FINISH -> "已下载"
            DownLoadTwoTKBean.DOWNLOADING -> "下载中"
            DownLoadTwoTKBean.DOWNLOAD_WAIT -> "等待下载"
            DownLoadTwoTKBean.DOWNLOAD_PAUSE -> "已暂停"
            else -> "下载失败"
        }
        // The state text is recomputed on every bind, so a row only shows a changed state after
        // the adapter is notified of that item.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}

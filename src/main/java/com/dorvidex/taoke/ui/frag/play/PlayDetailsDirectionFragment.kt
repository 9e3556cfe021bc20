/*
 * Shows a course's chapter list inside ALiPlayActivity and drives which video that activity plays
 * or downloads. initData reads the course id, category id and service state from the arguments.
 * requestData then posts for the chapter list, publishes it to the activity's viewModel and
 * adapter and, for a logged-in user, finds the video to mark as playing. Clicks switch the video
 * through the activity, and the secondary action queues a download. lastChoosePosition is the flat
 * row index shared by clicks, playNext, refreshTextState and updateCollect, and newInstance must
 * be used so initData finds its arguments.
 */
package com.dorvidex.taoke.ui.frag.play

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.vodplayer.media.AliyunVidSts
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsBean
import com.dorvidex.taoke.Bean.ClassDetailsDirectionBean
import com.dorvidex.taoke.Bean.STSBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.play.DirectionAdapter
import com.dorvidex.taoke.sql.DownLoadTwoUtils
import com.dorvidex.taoke.ui.act.ALiPlayActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionUtils
import com.dorvidex.taoke.utils.STSRefreshUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsDisplay

/**
 * @Description: 课程目录
 */
@ContentView(R.layout.frag_play_direction)
class PlayDetailsDirectionFragment:BaseCoreFragment(){

    companion object{
        /**
         * lb_id is turned into an Int with toInt, so a non-numeric value throws
         * NumberFormatException here rather than later in initData.
         */
        fun newInstance(bean: ClassDetailsBean): PlayDetailsDirectionFragment{
            val f = PlayDetailsDirectionFragment()
            val bundle = Bundle()
            bundle.putString("kcid", bean.kc_info.id)
            bundle.putInt("lbid", bean.kc_info.lb_id.toInt())
            bundle.putString("service_state", bean.kc_info.htg_zt)
            f.arguments = bundle
            return f
        }
    }

    /**
     * Lazy because requireView throws until the view exists; its first use is in initView, after
     * the layout is inflated.
     */
    private val mAdapter: DirectionAdapter by lazy { DirectionAdapter(mActivity!! as Context, mutableListOf(), requireView().findViewById(R.id.Frag_Play_Direction_Recy)) }

    /**
     * The cast fails if the host is any activity other than ALiPlayActivity.
     */
    private val playActivity: ALiPlayActivity by lazy { mActivity!! as ALiPlayActivity }

    /**
     * Row index into mAdapter.l of the current selection; -1 means none, so the first playNext
     * moves to row 0.
     */
    private var lastChoosePosition = -1

    var lbID = -1
    var kcid = ""
    var serviceState = ""

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Direction_Recy).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Direction_Recy).adapter = mAdapter
    }

    /**
     * With no arguments, or an empty course id, no request is made and the list stays empty.
     */
    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            lbID = bundle.getInt("lbid")
            kcid = bundle.getString("kcid")?:""
            serviceState = bundle.getString("service_state")?:""
        }
        if (kcid.isNotEmpty())requestData()
    }

    override fun initListener() {
        (mActivity!! as ALiPlayActivity).viewModel.directionBean.observe(mActivity!! as LifecycleOwner, Observer {
            // The shared list replaces the adapter's contents only in landscape or while the
            // adapter is still empty, so a portrait list that is already shown is left as it is.
            if (mActivity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || mAdapter.l.size < 1) {//全屏 or 数据为空
                mAdapter.updateList(it!!)
            }
        })

        //刷新播放中样式
        (mActivity!! as ALiPlayActivity).viewModel.nowPlayID.observe(mActivity!! as LifecycleOwner, Observer {
            if (mActivity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//全屏
                // The value is "url,position", so "abc,5" marks url "abc" at row 5; a value with
                // no comma throws IndexOutOfBoundsException, and a non-numeric position throws
                // NumberFormatException.
                mAdapter.setNowPlay(it!!.split(",")[0], it.split(",")[1].toInt())
            }
        })

        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<ClassDetailsDirectionBean.KcmlBean>{
            override fun click(bean: ClassDetailsDirectionBean.KcmlBean, position: Int) {
                // When YxsDisplay.isNeedLogin returns false, the click is dropped.
                if (!YxsDisplay.isNeedLogin(mActivity!!)) return
                // A row with free "0" and is_pay "0" is neither free nor bought, so it cannot be
                // played.
                if (bean.free == "0" && bean.is_pay == "0") {
                    RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video))
                    return
                }
                if (mAdapter.nowPlayID == bean.url) return //视频在播放中
                // lastChoosePosition must be set before setNowPlayID, which reads it as the row to
                // highlight.
                lastChoosePosition = position
                (mActivity!! as ALiPlayActivity).switchVideo(bean,position)
                bean.is_xx = "学习中"
                mAdapter.updateItem(position,bean,"updateState")
                setNowPlayID(bean)
            }

            override fun other(bean: ClassDetailsDirectionBean.KcmlBean, position: Int) {
                if (!YxsDisplay.isNeedLogin(mActivity!!)) return
                // Both stored storage permission flags must be true; otherwise only a warning is
                // shown.
                if (YxsSpUtils.getBoolean("sd_write") && YxsSpUtils.getBoolean("sd_read")) {//已授权sd
                    // A true result from getSDSize is treated as out of space.
                    if (YxsUtils.getSDSize()) {
                        RxToast.warning(UIUtils.getString(R.string.sd_out_of_memory))
                        return
                    }
                    // A stored record in state 1 counts as fully cached, so it is played like a
                    // normal click; a record in any other state means the download is still
                    // running.
                    if (DownLoadTwoUtils.getInstance(mActivity!!).queryVideoExists(bean.url) && DownLoadTwoUtils.getInstance(mActivity!!).queryVideoState(bean.url) == 1) {//已缓存
                        click(bean, position)
                    } else if (DownLoadTwoUtils.getInstance(mActivity!!).queryVideoExists(bean.url) && DownLoadTwoUtils.getInstance(mActivity!!).queryVideoState(bean.url) != 1) {//未下载完整
                        RxToast.info(UIUtils.getString(R.string.DownloadingVideo))
                    } else {
                        if (bean.free == "0" && bean.is_pay == "0") {//未购买
                            RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video))
                        } else {//完整
                            if (bean.url.isNotEmpty()) {
                                // Starts the player-side download and stores a local record with
                                // state "0" and size 0 for the same url, keeping the row position
                                // and category id.
                                callDownloadPrepare(bean.url, bean.bt)
                                DownLoadTwoUtils.getInstance(mActivity!!)
                                    .addTwoData(bean.bt, bean.kj_pic, YxsSpUtils.getString("play_details_class_id"), bean.url, "0", 0L, lbID, bean.yp_url, bean.is_ad, bean.is_logo, position)
                                mAdapter.notifyItemChanged(position)//更新下载icon
                            }
                        }
                    }
                } else {//未授权sd
                    RxToast.warning(UIUtils.getString(R.string.SD_permission_error))
                }
            }

        })

    }

    /**
     * The default reuses the stored course id; assigning this.kcid lets buySuccess reload the same
     * course later.
     */
    fun requestData(kcid:String = this.kcid){
        val map = defaultHashMap()
        map["kc_id"] = kcid
        this.kcid = kcid
        MyOkGoUtils.getInstance().postloadData(
            mActivity!!,
            Urls.CLASS_DETAILS_DIRECTION,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(content: String) {
                    KLog.e("yxs", "课程目录返回：${content}")
                    // Only code 100 is handled as success; any other code shows the server's
                    // message.
                    if (YxsUtils.getCode(content) == 100) {
                        val bean = YxsUtils.gsonUtils(content, ClassDetailsDirectionBean::class.java) as ClassDetailsDirectionBean
                        setHasData(true)
                        (mActivity!! as ALiPlayActivity).viewModel.directionBean.value = bean.kcml
                        mAdapter.openAll(bean.kcml)
                        // Playing-state lookup runs only for a logged-in user whose service state
                        // is not "2".
                        if (FunctionUtils.isLogin() && (serviceState.isEmpty() || serviceState != "2")) {
                            refreshTextState(bean)//刷新播放状态
                        }
                    }else RxToast.error(YxsUtils.getMessage(content))
                }
            })
    }

    //刷新播放状态
    private fun refreshTextState(bean: ClassDetailsDirectionBean, isPlay:Boolean = !(mActivity!! as ALiPlayActivity).isLocal){
        // position tracks the flat row index as if every parent were expanded: a parent at row 0
        // with 3 unmatched children moves position to 3, so the next parent is row 4, and a match
        // on its second child gives 4+2=6.
        var position = -1
        var isSJ = false
        for (bean1 in bean.kcml) {
            position++
            if (bean1.jb == "0") {
                var childSize:Int = 0
                for (bean2 in bean1.child) {
                    childSize++
                    if (playActivity.videoID.isEmpty()) {
                        if (bean2.url.isNotEmpty() && (bean2.free == "1" || bean1.is_pay == "1")) {//取第一个可播放且已付费的
                            if (isPlay) {
                                position += childSize
                                lastChoosePosition = position
                                playActivity.videoID = bean2.url
                                (mActivity!! as ALiPlayActivity).switchVideo(mAdapter.transData(bean2),position)
                            }
                            isSJ = true
                            break
                        }
                    }else if (bean2.url.isNotEmpty() && (bean2 .free == "1" || bean1.is_pay == "1") && (bean2.url == playActivity.videoID || bean2.id == playActivity.videoID)) {//比对vid-可播放且已付费
                        position += childSize
                        lastChoosePosition = position
                        playActivity.videoID = bean2.url
                        if (isPlay) (mActivity!! as ALiPlayActivity).switchVideo(mAdapter.transData(bean2),position)
                        isSJ = true
                        break
                    }
                    // Skips past all children when the scan ends with no match; a match breaks out
                    // before this line runs.
                    if (childSize == bean1.child.size) position += childSize
                }
                if (isSJ) {
                    // Marks the found url at its computed row and stops scanning the remaining
                    // parents.
                    mAdapter.setNowPlay(playActivity.videoID, position)
                    break
                }
            }
        }
    }

    /**
     * 播放下个视频
     */
    fun playNext(){
        if (mAdapter.l.isEmpty()) return
        // Each call advances one row; if the new row is at or past itemCount, a last-video toast
        // is shown instead.
        lastChoosePosition++
        if (lastChoosePosition >= mAdapter.itemCount){
            RxToast.error(UIUtils.getString(R.string.Already_LastVideo_Toast))
            return
        }
        val bean = mAdapter.l[lastChoosePosition]
        // A collapsed parent gets its children added through addData and is marked open; when it
        // has children, the index steps one further onto the first child.
        if (bean.jb == "0" && !bean.isOpen){//有下级&&收起状态
            mAdapter.addData(bean.child, lastChoosePosition, bean.child.size)
            mAdapter.updateItem(lastChoosePosition,bean.also { it.isOpen = true })
            if (bean.child.isNotEmpty()) lastChoosePosition++
        }
        // Rows that are unpaid or are parents are skipped by recursing, one call per row, until a
        // playable row or the end is reached.
        if ((mAdapter.l[lastChoosePosition].free == "0" && mAdapter.l[lastChoosePosition].is_pay == "0") || mAdapter.l[lastChoosePosition].jb == "0"){//未付费||有下级(选中父品)
            playNext()
        }else{
            (mActivity!! as ALiPlayActivity).switchVideo(mAdapter.l[lastChoosePosition],lastChoosePosition)
            setNowPlayID(mAdapter.l[lastChoosePosition])
        }
    }

    fun setNowPlayID(bean: ClassDetailsDirectionBean.KcmlBean){
        // Rows without a url are never marked as playing.
        if (bean.url.isNotEmpty())mAdapter.setNowPlay(bean.url, lastChoosePosition)
    }

    /**
     * 准备下载
     * @param vid 视频id
     */
    private fun callDownloadPrepare(vid: String, bt: String) {
        // STS credentials arrive in a callback; the vid, keys, token and title are set on
        // AliyunVidSts before it is handed to the activity's download manager.
        STSRefreshUtils.getSTSData(fun(it: STSBean) {
            val vidSts = AliyunVidSts()
            vidSts.setVid(vid)
            vidSts.setAcId(it.data.accessKeyId)
            vidSts.setAkSceret(it.data.accessKeySecret)
            vidSts.setSecurityToken(it.data.securityToken)
            vidSts.title = bt
            (mActivity!! as ALiPlayActivity).mDownLoadManager.prepareDownloadMedia(vidSts)
        })
    }

    //下载完成
    fun downComplete(vid: String){
        // Without a host activity, the error path shows a toast and closes the activity instead of
        // touching the adapter.
        if (mActivity != null) mAdapter.downComplete(vid)
        else unknownError()
    }

    //收藏改变
    fun updateCollect(state: String) {
        // The new collect state is applied to the last selected row.
        if (mActivity != null) mAdapter.updateCollectState(lastChoosePosition, state)
        else unknownError()
    }

    /**
     * 购买成功,刷新目录状态
     */
    fun buySuccess(){
        if (mActivity != null) {
            // The list is cleared before reloading, so the empty adapter accepts the next
            // directionBean update in any orientation.
            mAdapter.removeAll()
            requestData()
        } else unknownError()
    }

    /**
     * Shows a generic error and finishes the host activity, if there is one.
     */
    private fun unknownError() {
        RxToast.error(UIUtils.getString(R.string.UnKnown_error))
        activity?.finish()
    }
}

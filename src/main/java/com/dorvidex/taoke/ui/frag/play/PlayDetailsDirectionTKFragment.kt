/*
 * Shows a course's video catalogue inside the player activity and handles playing, downloading and
 * advancing through its entries. requestData fetches the catalogue, publishes it to the activity's
 * view model and then picks a video to mark or play through refreshTextState. Two observers on
 * that view model refresh the adapter when the screen is landscape or the list is still empty.
 * lastChoosePosition holds the adapter row of the current choice and is shared by click handling,
 * playNext, setNowPlayID and updateCollect. The host activity must be ALiPlayTKActivity, because
 * every path casts mActivity to it.
 */
package com.dorvidex.taoke.ui.frag.play

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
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
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.ClassDetailsDirectionTKBean
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.adapter.play.DirectionTKAdapter
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.STSRefreshTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.frag_play_direction.*

/**
 * 点播目录
 */

@ContentView(R.layout.frag_play_direction)
class PlayDetailsDirectionTKFragment : BaseCoreFragment() {
    // Adapter row of the current choice; -1 means none, so the first playNext increment lands on
    // row 0.
    private var lastChoosePosition: Int = -1
    override fun initView(view: View, savedInstanceState: Bundle?) {
        Frag_Play_Direction_Recy.verticalManager()
        Frag_Play_Direction_Recy.adapter = mAdapter
    }

    // Built lazily because it needs Frag_Play_Direction_Recy, so it must not be touched before the
    // view exists; initView is the first access.
    private val mAdapter by lazy {
        DirectionTKAdapter(
            mActivity,
            ArrayList<ClassDetailsDirectionTKBean.KcmlBean>(),
            Frag_Play_Direction_Recy
        )
    }
    // Throws ClassCastException if the fragment is hosted by any other activity.
    private val playActivity by lazy {
        (mActivity as ALiPlayTKActivity)
    }

    var lbID: Int = -1
    // The argument keys must match those written in newInstance; with no kcid nothing is
    // requested.
    override fun initData() {
        arguments?.run {
            lbID = getInt("lbid")
            kcid = getString("kcid", "")
            serviceState = getString("service_state", "")
        }
        if (kcid.isNotEmpty()) {
            requestData()
        }
    }

    // Both observers are bound to the activity's lifecycle rather than the fragment's view.
    override fun initListener() {
        (mActivity as ALiPlayTKActivity).viewModel.directionBean.observe(
            mActivity as ALiPlayTKActivity,
            object : Observer<List<ClassDetailsDirectionTKBean.KcmlBean>> {
                override fun onChanged(t: List<ClassDetailsDirectionTKBean.KcmlBean>?) {
                    if (mActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || mAdapter.l.size < 1) {  //切換全屏或者列表为空
                        mAdapter.updateList(t!!)
                    }


                }
            })
        (mActivity as ALiPlayTKActivity).viewModel.nowPlayID.observe(
            mActivity as ALiPlayTKActivity,
            object : Observer<String> {
                override fun onChanged(t: String?) {
                    if (mActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {  //竖屏不需要刷新ui
                        // The value is "url,position", e.g. "abc,5" becomes setNowPlay("abc", 5);
                        // a value without a comma throws.
                        mAdapter.setNowPlay(t!!.split(",")[0], t.split(",")[1].toInt())
                    }
                }
            })
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<ClassDetailsDirectionTKBean.KcmlBean> {
            override fun click(bean: ClassDetailsDirectionTKBean.KcmlBean, position: Int) {

                if (!YxsTKDisplay.isNeedLogin(mActivity)) {
                    return
                }
                // Entries where both free and is_pay are "0" cannot be played.
                if (bean.free == "0" && bean.is_pay == "0") {
                    RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video)) //请先购买
                    return
                }

                // Clicking the entry already playing does nothing, so the player is not restarted.
                if (mAdapter.getNowPlayID() == bean.url) {  //不能重复点
                    return
                }
                // Stored before switchVideo so that setNowPlayID below marks this same row.
                lastChoosePosition = position
                (mActivity as ALiPlayTKActivity).switchVideo(bean, position)
                // Marks the entry with a fixed status text; the "updateState" payload lets the
                // adapter refresh just that part of the row.
                bean.is_xx="学习中"
                mAdapter.updateItem(
                    position,
                    bean,
                    "updateState"
                )
                setNowPlayID(bean)

            }

            override fun other(bean: ClassDetailsDirectionTKBean.KcmlBean, position: Int) {

                if (!YxsTKDisplay.isNeedLogin(mActivity)) {
                    return
                }
                // Both storage flags must have been saved as true beforehand; otherwise
                // downloading is refused.
                if (!(YxsSpUtils.getBoolean("sd_write") && YxsSpUtils.getBoolean("sd_read"))) {
                    RxToast.warning(UIUtils.getString(R.string.SD_permission_error))//用户为授权SD写入权限
                    return
                }
                // A true result is treated as not enough free space.
                if (YxsUtils.getSDSize()) {
                    RxToast.warning(UIUtils.getString(R.string.sd_out_of_memory))
                    return
                }
                if (DownLoadTwoTKUtils.getInstance(mActivity).queryVideoExists(bean.url) && DownLoadTwoTKUtils.getInstance(
                        mActivity
                    ).queryVideoState(bean.url) == 1) {  //如果视频已经下载完成则为点击切换视频
                    // A finished download is played through the normal click path, with the same
                    // login, purchase and duplicate checks.
                    click(bean, position)
                    return
                }
                if (DownLoadTwoTKUtils.getInstance(mActivity).queryVideoExists(bean.url) && DownLoadTwoTKUtils.getInstance(
                        mActivity
                    ).queryVideoState(bean.url) != 1) {
                    RxToast.info(UIUtils.getString(R.string.DownloadingVideo))//正在下载
                    return
                }
                if (bean.free == "0" && bean.is_pay == "0") {//未购买课程
                    RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video))   //请先购买
                    return
                }
                // Starts the async credential fetch and records the download row at once, then
                // redraws the row to show the new state.
                if (bean.url.isNotEmpty()) {  //下载视频
                    callDownloadPrepare(bean.url, bean.bt)
                    DownLoadTwoTKUtils.getInstance(mActivity).addTwoData(
                        bean.id,
                        bean.bt,
                        bean.kj_pic,
                        YxsSpUtils.getString("play_details_class_id"),
                        bean.url,
                        "0",
                        0,
                        lbID,
                        bean.yp_url,
                        bean.is_ad,
                        bean.is_logo,
                        position
                    )
                    mAdapter.notifyItemChanged(position)
                }
            }
        })
    }



    var kcid = ""

//服务状态
    var serviceState =""
    // Defaults to the stored kcid, so buySuccess reloads the same course.
    fun requestData(kcid: String = this.kcid) {

        val map = defaultHashMap()
        map["kc_id"] = kcid
        // Saved so later calls without an argument reuse this course.
        this.kcid = kcid
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.CLASS_DETAILS_DIRECTION, map,
            Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "课程目录返回：$body")
                    // Only code 100 is handled as success; any other code shows the server
                    // message.
                    if (YxsUtils.getCode(body) == 100) {
                       var bean = YxsUtils.gsonUtils(body, ClassDetailsDirectionTKBean::class.java)
                        isHasData = true
                        (mActivity as ALiPlayTKActivity).viewModel.directionBean.value = bean.kcml
                    mAdapter.openAll(bean.kcml)
                    if(FunctionTKUtils.isLogin()){
                        if(serviceState.isNotEmpty()){
                           // With serviceState "2" no video is auto-selected or played.
                           if(serviceState=="2"){
                               return
                           }
                         }
                         refreshTextState(bean)
                    }

                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }  //请求课程目录

    // isPlay defaults to true unless the activity is playing local content; when false, a match is
    // only marked, not played.
    private fun refreshTextState(bean: ClassDetailsDirectionTKBean,isPlay:Boolean=!(mActivity as ALiPlayTKActivity).isLocal) {
        var index = -1
        var isChoose = false
        // index tracks rows of a flattened list where every jb "0" row is directly followed by all
        // its children.
        for (bean1 in bean.kcml) {
            index++
            if(bean1.jb == "0"){
                var index2 = 0
                for (bean2 in bean1.child) {
                    index2++

                    if (playActivity.videoID.isEmpty()) {
                        if (bean2.url.isNotEmpty() && (bean2.free == "1" || bean1.is_pay == "1")) {
                            if(isPlay){
                                // Parent at row 4 and matching third child (index2 = 3) gives row
                                // 7.
                                index += index2
                                lastChoosePosition = index
                                playActivity.videoID = bean2.url
                                (mActivity as ALiPlayTKActivity).switchVideo(mAdapter.transData(bean2), index)
                            }
                            isChoose = true
                            break;
                        }
                    } else {
                        // Matches the stored videoID against either url or id, then normalises
                        // videoID to the url.
                        if (bean2.url.isNotEmpty() && (bean2.free == "1" || bean1.is_pay == "1") && (bean2.url == playActivity.videoID || bean2.id == playActivity.videoID)) {  //默认播放你观看的视频
                            index += index2
                            lastChoosePosition = index
                            playActivity.videoID = bean2.url
                            if(isPlay)
                            (mActivity as ALiPlayTKActivity).switchVideo(mAdapter.transData(bean2), index)
                            isChoose = true
                            break;
                        }
                    }

                    // When no child matched, all of this parent's children are skipped: a parent
                    // at 0 with 3 children moves index to 3, so the next parent is row 4.
                    if (index2 == bean1.child.size) {
                        index += index2
                    }
                }
                // Stops at the first match; with no match no row is marked.
                if(isChoose){
                    mAdapter.setNowPlay(playActivity.videoID, index)
                    return
                }
            }

        }
    }//刷新课程文字状态

    //播放下一个
    fun playNext(wrapped: Boolean = false) {
        // An empty list returns at once, which also ends the recursion.
        if (mAdapter.l.isEmpty()) {
            return;
        }
        // Advances from the last chosen position; past the end it wraps to -1 and restarts from
        // the top, once: with nothing playable it stops.
        lastChoosePosition++
        if (lastChoosePosition >= mAdapter.itemCount) {
            // Reset so that the wrapped call's increment starts again at row 0.
            lastChoosePosition = -1
            if (!wrapped) playNext(true)
            return
        }
        // A closed jb "0" row is expanded in place; its children are inserted after it and the
        // position steps onto the first child.
        var bean = mAdapter.l.get(lastChoosePosition)
        if (bean.jb == "0") { //节 节可以展开
           if(!bean.isOpen) {  //没展开
               mAdapter.addData(            //父布局需要展开
                   bean.child,
                   lastChoosePosition,
                   bean.child.size
               )
               mAdapter.updateItem(
                   lastChoosePosition,
                   bean.apply {
                       isOpen = true
                   }
               )
               if (bean.child.isNotEmpty()) {
                   lastChoosePosition++
               }
           }
        }
        // Locked entries and jb "0" rows are skipped by recursing, which advances one row each
        // call and keeps the wrapped flag.
        if ((mAdapter.l[lastChoosePosition].free == "0" && mAdapter.l[lastChoosePosition].is_pay == "0") || mAdapter.l[lastChoosePosition].jb == "0") {
            playNext(wrapped)
        } else {
            (mActivity as ALiPlayTKActivity).switchVideo(
                mAdapter.l[lastChoosePosition],
                lastChoosePosition
            )
            // Marks the row that lastChoosePosition now points at.
            setNowPlayID(mAdapter.l[lastChoosePosition])
        }
    }

    // Entries without a url are not marked, so the previous mark stays.
    fun setNowPlayID(bean: ClassDetailsDirectionTKBean.KcmlBean) {  //更换当前播放视频ID
        if (bean.url.isNotEmpty()) {
            mAdapter.setNowPlay(bean.url, lastChoosePosition)
        }
    }

    companion object {
        /**
         * lb_id must parse as an Int, or toInt throws NumberFormatException.
         */
        fun newInstance(bean: ClassDetailsTKBean): PlayDetailsDirectionTKFragment {
            bean.run {
                var fragment = PlayDetailsDirectionTKFragment()
                var bundle = Bundle()
                bundle.run {
                    putString("kcid", kc_info.id)
                    putInt("lbid", kc_info.lb_id.toInt())
                    putString("service_state", kc_info.htg_zt)
                }
                fragment.arguments = bundle
                return fragment
            }
        }
    }


//开始下载
    private fun callDownloadPrepare(vid: String, bt: String) {
        // Runs after the temporary credentials arrive, so the download is prepared asynchronously,
        // after addTwoData has already recorded the row.
        STSRefreshTKUtils.getSTSData { et ->
            val aliyunVidSts = AliyunVidSts().apply {
                this.vid = vid
                this.acId = et.data.accessKeyId
                this.akSceret = et.data.accessKeySecret
                this.securityToken = et.data.securityToken
                this.title = bt
            }
            (mActivity as ALiPlayTKActivity).mDownLoadManager.prepareDownloadMedia(aliyunVidSts)//准备下载
        }
    }

    // With no host activity the error path runs instead: a toast, then the activity is finished.
    fun downComplete(vid: String) {
        mActivity?.run {
            mAdapter.downComplete(vid)
        } ?: unknownError()
    }  //下载完成

    // Updates the row at lastChoosePosition, which is the current choice.
    fun updateCollect(state: String) {
        mActivity?.run {
            mAdapter.updateCollectState(lastChoosePosition, state)
        } ?: unknownError()
    }  //收藏

    // Clears the list and reloads it so that paid state comes from the server again.
    fun buySuccess() {
        mActivity?.run {
            mAdapter.removeAll()
            requestData()
        } ?: unknownError()
    }  //购买成功


    private fun unknownError() {
        RxToast.error(UIUtils.getString(R.string.UnKnown_error))
        // activity may already be null here, in which case only the toast shows.
        activity?.finish()
    }
}

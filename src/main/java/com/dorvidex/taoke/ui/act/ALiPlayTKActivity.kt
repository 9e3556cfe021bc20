/*
 * Shows one course's playback screen: a player on top, course details below, and a pager with four
 * tabs for the lesson list, the introduction, related courses and comments. initData reads the
 * "bean_name" bundle from the intent and picks a loader by its "type" or "name" entry, and may
 * also prepare a locally downloaded video. Every loader writes its result into viewModel.bean.
 * That LiveData's observer calls refreshData, which fills the header, sets the buy button, builds
 * the fragments and tabs, and stores the course's cover, title and id in preferences. Comment,
 * collect, join and buy actions send signed requests and update the same views and LiveData. The
 * player view receives this activity's lifecycle, orientation, back-key and download-completion
 * events.
 */
package com.dorvidex.taoke.ui.act

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.ClassDetailsCommentsTKBean
import com.dorvidex.taoke.Bean.ClassDetailsDirectionTKBean
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.Bean.DownLoadTwoTKBean
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.adapter.live.LiveTKAdapter
import com.dorvidex.taoke.callback.PlayCompletionTKListener
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.ui.frag.play.PlayDetailsCommentsTKFragment
import com.dorvidex.taoke.ui.frag.play.PlayDetailsDirectionTKFragment
import com.dorvidex.taoke.ui.frag.play.PlayDetailsIntroductionTKFragment
import com.dorvidex.taoke.ui.frag.play.PlayDetailsRelatedClassTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils
import com.dorvidex.taoke.utils.ali.background.BGPlayWindowUtils
import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode
import com.dorvidex.taoke.utils.data.PlayDataTKUtils
import com.dorvidex.taoke.utils.dialog.CommandDialog.SendCommandTKDialog
import com.dorvidex.taoke.utils.dialog.ServiceMaturityTKDialog
import com.dorvidex.taoke.view.PlayDetailsCommentsTKPopupWindow
import com.dorvidex.taoke.viewmodel.PlayDetailsTKModel

import kotlinx.android.synthetic.main.act_ali_play.*

@ContentView(R.layout.act_ali_play)
class ALiPlayTKActivity : BaseCoreActivity() {

    // Scoped to this activity through ViewModelProvider(mActivity) and assigned in initView, so
    // initListener, which observes its LiveData, and all the network callbacks need initView to
    // have run first.
    lateinit var viewModel: PlayDetailsTKModel

    // Set to true only in the "down" branch, when the intent carries a downloaded lesson bean.
    var isLocal = false                   //判断是否是本地播放

    var isAbout = false                   //判断是否是相关课程的播放

    // Bottom edge of the player on screen, measured after layout in initViewPage. Until then it is
    // 0, so the fixed-tab check in the scroll listener cannot pass.
    var playViewHeight = 0

    // Starts as the intent's classID and is replaced by kc_info.id in refreshData. It is sent as
    // kc_id when posting comments and collecting.
    var classID = ""

    // Filled from "vid", "kj_id" or a download bean. If it is still empty when details arrive,
    // refreshData falls back to kc_info.url.
    var videoID = ""

    var state = ""

    // Set in the "main" branch when a vid was given but no local download record matches it.
    var isListenerEnter = false            //本地未找到下载记录时为 true

    // Current lesson id. When it is non-empty, collect acts on the lesson (it sends kj_id and
    // reads kj_favor) instead of the whole course, and updateCollectState only changes the icon in
    // that case.
    var kjID = ""

    /**
     * 服务到期弹窗 Dialog
     */
    private val mServiceMaturityDialog by lazy {
        // Created the first time it is used, which is when serviceMaturity receives state "2".
        ServiceMaturityTKDialog(mActivity)
    }

    /**
     * 直播适配器
     */
    private val liveAdapter by lazy {
        // Starts empty and is filled with bean.zb_kc in refreshData. Clicking an item opens that
        // live course's details.
        LiveTKAdapter(mActivity, arrayListOf())
    }

    /**
     * 评论Dialog
     */
    private val commentsDialog by lazy { SendCommandTKDialog(mActivity) }

    // Order is a contract: index 0 is the lesson-list fragment and the last index is the comments
    // fragment. Several casts depend on this order. The list stays empty until initFragment runs,
    // so callbacks check isNotEmpty before using it.
    private val mFragments: MutableList<Fragment> = arrayListOf()

    // Same order as mFragments, so each title labels the fragment at the same index.
    private val mTitles by lazy { arrayListOf("目录", "简介", "相关课程", "评论") }

    // Created in initPopup from initView. refreshData writes kcID into it, so it must exist before
    // details arrive.
    private lateinit var mPopup: PlayDetailsCommentsTKPopupWindow

    private val bgPlay by lazy { BGPlayServiceTKUtils() }

    override fun setIsNeedBlackStateBar(): Boolean {
        return false
    }

    /**
     * 8.0 上透明或悬浮的窗口不设置屏幕方向
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onResume() {
        super.onResume()
        // The player view gets resume events straight from the activity.
        Activity_PlayView.onResume()
    }

    override fun initView(bundle: Bundle?) {
        // reset runs inside the bind-success callback, so it happens only after the service
        // connection is established.
        bgPlay.bind(this).setOnBindSuccess {
            bgPlay.reset()
        }
        // Hides the floating background-play window while this full screen is showing.
        BGPlayWindowUtils.getInstance(mActivity).hide()
        Act_Play_LiveRecy.horizontalManager()
        Act_Play_LiveRecy.adapter = liveAdapter
        // Must be assigned before initListener observes viewModel's LiveData.
        viewModel = ViewModelProvider(mActivity).get(PlayDetailsTKModel::class.java)
        // The popup is built against Activity_PlayView, which must already be inflated.
        initPopup()
    }

    override fun initData() {
        // If the bundle is missing, nothing loads. The bundle@ label lets the Related check below
        // reach the bundle itself.
        intent.getBundleExtra("bean_name")?.apply bundle@{
            classID = this.getString("classID") ?: ""
            // A "type" entry takes precedence over "name" and sends the request to the live or
            // face-to-face loader. A null type string falls back to "zbk".
            if (this.getString("type") != null) {
                KLog.e("yxs", "请求的直播或录播课：${this.getString("type")}")
                PlayDataTKUtils.requestLiveAndFacePlayDetailsData(
                    classID,
                    this.getString("type") ?: "zbk"
                ) {
                    // The assignment is a safe call: if bean is null, the result is dropped and
                    // refreshData never runs.
                    viewModel.bean?.value = it
                }
            } else {
                // A name that matches no branch requests nothing. Only the Related flag below is
                // still applied.
                when (this.getString("name")) {
                    "data" -> {
                        KLog.e("yxs", "使用ClassID：$classID")
                        PlayDataTKUtils.requestPlayDetailsData(
                            classID
                        ) {
                            viewModel.bean?.value = it
                        }
                    }
                    "down" -> {
                        // The cast is to a nullable type, so a missing bean skips the whole
                        // branch.
                        val downBean = this.getSerializable("bean") as DownLoadTwoTKBean?
                        downBean?.apply {
                            // Qualified this is needed because inside apply the download bean is
                            // the receiver, and it has fields with the same names.
                            this@ALiPlayTKActivity.videoID = this.videoID
                            isLocal = true
                            // Details are requested with the download bean's own classID, not the
                            // bundle's.
                            PlayDataTKUtils.requestPlayDetailsData(
                                this.classID
                            ) {
                                viewModel.bean?.value = it
                            }
                            this@ALiPlayTKActivity.kjID = this.kjID
                            // Points the player at the downloaded file for this lesson.
                            Activity_PlayView.preparedLocal(downBean)
                        }
                    }
                    "main" -> {
                        // With an empty vid the local lookup is skipped, but course details are
                        // still requested.
                        videoID = this.getString("vid") ?: ""
                        if (videoID.isNotEmpty()) {
                            KLog.e("yxs", "获取的VID：$videoID")
                            // Bundle.getInt returns 0 when "time" is absent, so playback then
                            // starts from the beginning.
                            Activity_PlayView.setPlayTime(this.getInt("time"))
                            // apply returns its non-null receiver, so run executes only when the
                            // lookup returns null. A found record prepares local playback and
                            // takes its lesson id.
                            DownLoadTwoTKUtils.getInstance(mActivity)
                                .queryAudioSavePath(videoID)?.apply {
                                    this@ALiPlayTKActivity.kjID = this.kjID
                                    Activity_PlayView.preparedLocal(this)
                                } ?: run {
                                isListenerEnter = true
                            }
                        }
                        PlayDataTKUtils.requestPlayDetailsData(
                            classID
                        ) {
                            viewModel.bean?.value = it
                        }
                    }
                    "collect" -> {
                        // When entering from the favorites list, the lesson id arrives as "kj_id"
                        // and is kept in videoID.
                        videoID = this.getString("kj_id") ?: ""
                        KLog.e("yxs", "收藏进入ClassID：$classID----节ID：$videoID")
                        PlayDataTKUtils.requestPlayDetailsData(
                            classID
                        ) {
                            viewModel.bean?.value = it
                        }
                    }
                }
            }
            Activity_PlayView?.apply {
                // Only the exact value "related" marks this as playback from a related course.
                setAbout((this@bundle.getString("Related") ?: "") == "related")  //判断是否是相关课程播放视频
            }
        }
    }

    override fun initListener() {
        // Auto-advance is handled by the lesson-list fragment at index 0. Before the fragments
        // exist, completion does nothing.
        Activity_PlayView.setPlayCompleteListener(object : PlayCompletionTKListener {
            override fun onCompletion() {
                mFragments.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    (this[0] as PlayDetailsDirectionTKFragment).playNext()
                }
            }
        })
        // The fixed tab appears only when the in-page tab has scrolled above the player's bottom
        // edge and the current page reports data. The outer scroll is then stopped so the page
        // scrolls by itself. Example: playViewHeight 600 and tab Y 580 with data gives a fixed
        // tab. Tab Y 700, or a page without data, keeps the outer view scrolling.
        Act_Play_Nested.setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(
                scrollView: JudgeNestedScrollView?,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                if (mFragments.isEmpty()) {
                    return
                }
                val location = IntArray(2)
                //判断原本的Tab是否到顶
                Act_Play_Tab.getLocationOnScreen(location)
                //Tab的Y坐标小于播放器高度时显示固定的Tab
                if (location[1] < playViewHeight) {
                    // Casts the current page to BaseCoreFragment, so every fragment in mFragments
                    // must extend it.
                    if ((mFragments[Act_Play_Page.currentItem] as BaseCoreFragment).isHasData) {
                        Act_Play_FixedTab.visi()
                        Act_Play_FixedView.visi()
                        Act_Play_Nested.setNeedScroll(false)
                        KLog.e("yxs", "Nested不需要滑动")
                        return
                    }
                }
                Act_Play_FixedTab.gone()
                Act_Play_FixedView.gone()
                Act_Play_Nested.setNeedScroll(true)
                KLog.e("yxs", "Nested在滑动")
            }
        })
        // The dialog opens only when isNeedLogin returns true. Otherwise the click is ignored.
        Act_Play_BottomMenu_Comments.setOnDoubleClickListener {
            if (!YxsTKDisplay.isNeedLogin(mActivity)) {
                return@setOnDoubleClickListener
            }
            commentsDialog.show()
        }
        commentsDialog.setSendListener(object : SendCommandTKDialog.OnSendCommandListener {
            override fun send(command: String) {
                sendComments(command)
            }
        })
        Act_Play_BottomMenu_Comments_Nums.setOnDoubleClickListener {
            // Shows the comments popup created in initPopup.
            mPopup.show()
        }
        viewModel.apply {
            // The label shows whatever commentNum holds. sendComments raises it after each
            // successful post.
            commentNum.observe(this@ALiPlayTKActivity, Observer {
                Act_Play_BottomMenu_Comments_Nums.text = it
            })
            // Each new course-details value is passed to refreshData, which rebuilds the whole
            // page from it.
            bean?.observe(this@ALiPlayTKActivity, Observer {
                refreshData(it)
            })
            nowPlayID.observe(this@ALiPlayTKActivity, Observer {
                Activity_PlayView.updateNowPlayID(it)
            })
            // Comment updates go to the fragment at the last index, which initFragment fills with
            // the comments fragment.
            commentsBean.observe(this@ALiPlayTKActivity, Observer {
                mFragments.takeIf { list ->
                    list.isNotEmpty()
                }?.apply {
                    (this[size - 1] as PlayDetailsCommentsTKFragment).updateList(it)
                }
            })
            // Lesson-list changes are passed to the player for its landscape lesson list.
            directionBean.observe(this@ALiPlayTKActivity, Observer {
                KLog.e("yxs", "横屏接收到变化")
                Activity_PlayView.updateDirection(it)
            })
        }
        Act_Play_BottomMenu_Collects.setOnDoubleClickListener {
            if (!YxsTKDisplay.isNeedLogin(mActivity)) {
                return@setOnDoubleClickListener
            }
            collect()
        }
        Act_Play_ToBuy.setOnDoubleClickListener {
            if (!YxsTKDisplay.isNeedLogin(mActivity)) {
                return@setOnDoubleClickListener
            }
            joinOrBuyCourse()
        }
        // The clicked live course's is_yy value is passed under the "state" key, and its id is
        // used both in the bundle and as classID.
        liveAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<ClassDetailsTKBean.ZbKcBean> {
            override fun click(
                data: ClassDetailsTKBean.ZbKcBean,
                position: Int
            ) {
                YxsTKDisplay.toLiveDetailsActivity(
                    mActivity,
                    data.state,
                    data.zt,
                    bundle = Bundle().apply {
                        putString("id", data.id)
                        putString("state", data.is_yy)
                    },
                    classID = data.id
                )
            }
        })
    }

    private fun initPopup() {
        // Built with Activity_PlayView, so the player view must exist when initView calls this.
        mPopup =
            PlayDetailsCommentsTKPopupWindow(mActivity, Activity_PlayView)
    }

    // Heights are 0 before layout, so the sizes are read inside post. Pager height = nested height
    // + status bar height − tab height − Act_Play_View height + 1. For example, 1800 + 60 − 120 −
    // 600 + 1 = 1141.
    private fun initViewPage() {
        Activity_PlayView.post {
            KLog.e("yxs","获取刘海屏高度："+YxsUtils.getStatusBarHeight_P(mActivity))
            playViewHeight = Activity_PlayView.height
            val lp = Act_Play_Page?.layoutParams
            lp?.apply {
                this.height = Act_Play_Nested.height+YxsUtils.getStatusBarHeight_P(mActivity) -
                        Act_Play_Tab.height -
                        Act_Play_View.height +  1
                Act_Play_Page?.layoutParams = this
            }
        }
        Act_Play_Page.adapter =
            TabViewPageTKAdapter(supportFragmentManager, mFragments, mTitles)
        // The limit of 4 covers all four pages, so none is destroyed when switching tabs, and each
        // page keeps its isHasData state for the scroll check.
        Act_Play_Page.offscreenPageLimit = 4
    }


    // Both the in-page tab and the fixed tab are bound to the same pager and lists, so they always
    // show the same selection.
    private fun initTab() {
        mActivity.initMagicIndicator(
            Act_Play_Tab,
            mFragments,
            mTitles,
            Act_Play_Page,
            true
        )
        mActivity.initMagicIndicator(
            Act_Play_FixedTab,
            mFragments,
            mTitles,
            Act_Play_Page,
            true
        )
    }


    // The add order here sets the index contract that other code relies on: 0 is the lesson list,
    // 3 is comments.
    private fun initFragment(bean: ClassDetailsTKBean) {
        val mDirectionFragment =
            PlayDetailsDirectionTKFragment.newInstance(bean)
        val mIntroductionFragment =
            PlayDetailsIntroductionTKFragment.newInstance(bean)
        val mAboutClassFragment =
            PlayDetailsRelatedClassTKFragment.newInstance(bean)
        val mCommentsFragment =
            PlayDetailsCommentsTKFragment.newInstance(bean)
        mFragments.add(mDirectionFragment)
        mFragments.add(mIntroductionFragment)
        mFragments.add(mAboutClassFragment)
        mFragments.add(mCommentsFragment)
        initTab()
        initViewPage()
    }

    // Landscape switches the player to full-screen mode and hides the bottom menu. Any other
    // orientation restores the system UI, returns the player to small mode and shows the menu.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Activity_PlayView.onOrientationChange(AliyunScreenTKMode.Full)
            Act_Play_BottomMenu.gone()
        } else {
            YxsUtils.showBottomUIMenu2(mActivity)
            Activity_PlayView.onOrientationChange(AliyunScreenTKMode.Small)
            Act_Play_BottomMenu.visi()
        }
    }

    // Called when a lesson is chosen. The start time is reset to 0 so the new lesson plays from
    // the beginning. Because kjID is set before updateCollectState, the icon shows this lesson's
    // kj_favor.
    fun switchVideo(bean: ClassDetailsDirectionTKBean.KcmlBean, pos: Int) {
        Activity_PlayView.setPlayTime(0)
        Activity_PlayView.AutoPlay(bean, pos)
        kjID = bean.id
        updateCollectState(bean.kj_favor)
        KLog.e("yxs", "刷新收藏状态：${kjID}---${bean.kj_favor}")
    }

    // Makes the navigation bar transparent on Lollipop and later.
    override fun setTitleBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            YxsUtils.setNavigationColor(mActivity, Color.TRANSPARENT)
        }
    }

    // Does nothing on null. Otherwise it fills every course-level view from kc_info and then
    // builds the fragments.
    fun refreshData(bean: ClassDetailsTKBean?) {
        if (bean == null) {
            return
        }
        bean.kc_info.apply {
            //ClassBean
            GlideUtils.loadCircle(
                mActivity,
                this.teacher_pic,
                R.mipmap.default_teacher_photo,
                Act_Play_ClassImg
            )
            Act_Play_ClassName.text = this.bt
            // For example, kcml_num 12, xx_rs 300 and kc_pj 98 give "共12节   正在学习300人   好评率 98%".
            Act_Play_classNum.text =
                "共${this.kcml_num}节   正在学习${this.xx_rs}人   好评率 ${this.kc_pj}%"
            Act_Play_ClassType.text = "${this.kmlb}|${this.kclx}"
            Activity_PlayView.loadCover(this.xc_pic)
            Act_Play_BottomMenu_Collects.setImageResource(
                if (this.is_favor == "1") {
                    R.mipmap.on_collection
                } else {
                    R.mipmap.collection
                }
            )
            //ClassBean服务期判断
            serviceMaturity(this.htg_zt, this.tip_msg, this.tip_bt)
            //按钮的样式判断
            when {
                this.is_mskc == "1" -> {
                    setPayAndJoinState("面授专享", "#F06215", R.drawable.play_to_buy, false)
                    Act_Play_ClassNowMoney.gone()
                }
                this.is_sy == "1" -> {
                    if (this.is_pay == "1") {
                        setPayAndJoinState("已购买", "#77797A", R.drawable.play_to_already_buy, false)
                    } else {
                        setPayAndJoinState("去购买", "#F06215", R.drawable.play_to_buy, true)
                    }
                    Act_Play_ClassNowMoney.text = "¥ ${this.price}"
                }
                else -> {
                    setPayAndJoinState("免费", "#F06215", R.drawable.play_to_buy, false)
                    Act_Play_ClassNowMoney.gone()
                }
            }
            mPopup.kcID = this.id
            Activity_PlayView.setClassID(this.id)
            // The url is used as the video id only when the intent supplied none.
            if (videoID.isEmpty()) {
                this.url?.apply {
                    videoID = this
                }
            }
            // An opening clip exists only when pt_url is non-empty. Its url and lb_id are passed
            // to the player and stored in the record.
            if (this.pt_url.isNotEmpty()) {
                Activity_PlayView.setTitles(this.pt_url)
                Activity_PlayView.setLb_id(this.lb_id)
                KLog.e(
                    "yxs",
                    "状态：${
                        DownLoadOneTKUtils.getInstance(mActivity).queryExists(
                            this.pt_url,
                            this.lb_id
                        )
                    }"
                )
                DownLoadOneTKUtils.getInstance(mActivity)
                    .updateTitlesSubjectID(this.pt_url, this.lb_id)

                // The clip is downloaded only when the "sd_write" preference is true and no record
                // exists for this url and lb_id.
                if (YxsSpUtils.getBoolean("sd_write")) {
                    if (!DownLoadOneTKUtils.getInstance(mActivity)
                            .queryExists(this.pt_url, this.lb_id)
                    ) {
                        callDownloadPrepare(this.pt_url, "片头")
                    }
                }
            }

            //ViewPage
            initFragment(bean)
            // From here on, comments and collects use the server's course id.
            classID = this.id
            liveAdapter.updateList(bean.zb_kc)
            // Saves the current course's cover, title and id in preferences under fixed keys.
            YxsSpUtils.putString("play_details_class_cover", this.xc_pic)
            YxsSpUtils.putString("play_details_class_title", this.bt)
            YxsSpUtils.putString("play_details_class_id", this.id)
        }
    }

    // An empty state does nothing. "2" shows the dialog with title and message, "3" shows only a
    // toast, and any other value is ignored.
    private fun serviceMaturity(state: String, msg: String, title: String) {
        if (state.isNotEmpty()) {
            if (state == "2") {
                mServiceMaturityDialog.show(
                    title,
                    msg
                )
            } else if (state == "3") {
                RxToast.info(msg)
            }
        }
    }


    /**
     * 设置按钮上的文字
     */
    private fun setPayAndJoinState(msg: String, color: String, back: Int, canclick: Boolean) {
        Act_Play_ToBuy.text = msg
        Act_Play_ToBuy.setTextColor(Color.parseColor(color))
        Act_Play_ToBuy.setBackgroundResource(back)
        Act_Play_ToBuy.isEnabled = canclick
    }


    /**
     * 发送评论
     * @param msg String
     */
    private fun sendComments(msg: String) {
        // The map is signed by passing Utils.md5 of the same map along with it, so all fields must
        // be added before signing.
        val map = defaultHashMap(this)
        map["kc_id"] = classID
        map["chat_nr"] = msg
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.CLASS_DETAILS_SEND_COMMENTS,
            map,
            Utils.md5(map),
            object :
                MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "评论内容：$body")
                    // Code 100 means success. The new comment is put at index 0 so it shows first.
                    // Reassigning the value notifies the comments fragment through its observer.
                    if (YxsUtils.getCode(body) == 100) {
                        val chat = YxsUtils.gsonUtils(
                            YxsUtils.getData(body),
                            ClassDetailsCommentsTKBean.KcChatBean::class.java
                        ) as ClassDetailsCommentsTKBean.KcChatBean
                        val data = viewModel.commentsBean.value
                        // If commentsBean has no value, nothing is added and null is set again.
                        data?.add(0, chat)
                        viewModel.commentsBean.value = data
                        // commentNum must already hold a number string, or the !! or toInt throws.
                        // For example, "12" becomes "13".
                        viewModel.commentNum.value = "${viewModel.commentNum.value!!.toInt() + 1}"
                        RxToast.success("评论成功！")
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }

            })
    }


    /**
     * 收藏
     */
    private fun collect() {
        // kj_id is sent only when a lesson is selected. That choice also decides whether the
        // response is read as kj_favor or is_favor.
        val map = defaultHashMap(this)
        map["kc_id"] = classID
        if (kjID.isNotEmpty()) {
            map["kj_id"] = kjID
        }
        KLog.e("yxs", "收藏传递参数：${map.toString()}")
        MyOkGoUtils.getInstance()
            .postloadData(
                mActivity,
                Urls.CLASS_DETAILS_COLLECT,
                map,
                Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        if (YxsUtils.getCode(body) == 100) {
                            val data = if (kjID.isNotEmpty()) {
                                //收藏节
                                YxsUtils.getMessage(body, "kj_favor")
                            } else {
                                YxsUtils.getMessage(body, "is_favor")
                            }
                            // "1" means the item is now collected. Any other value is treated as
                            // cancelled.
                            if (data == "1") {
                                Act_Play_BottomMenu_Collects.setImageResource(R.mipmap.on_collection)
                                YxsUtils.showToast(UIUtils.getString(R.string.CollectSuccess))
                            } else {
                                Act_Play_BottomMenu_Collects.setImageResource(R.mipmap.collection)
                                YxsUtils.showToast(UIUtils.getString(R.string.CancelCollectSuccess))
                            }
                            //处理目录的收藏状态
                            if (kjID.isNotEmpty()) {
                                // Only a lesson-level collect updates the lesson list, and only
                                // after the fragments exist.
                                if (mFragments.isNotEmpty()) {
                                    (mFragments[0] as PlayDetailsDirectionTKFragment).updateCollect(
                                        data
                                    )
                                }
                            }
                        } else {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                })
    }

    /**
     * 判断 加入或购买
     */
    private fun joinOrBuyCourse() {
        // Paid and unpaid leads to buyCourse. Free and not joined leads to join. A paid course
        // already bought, or a free course already joined, does nothing. For example, is_sy "1"
        // with is_pay "0" buys.
        if (viewModel.bean?.value?.kc_info?.is_sy == "1") {
            if (viewModel.bean?.value?.kc_info?.is_pay != "1") {
                buyCourse()
                return
            }
        }
        if (viewModel.bean?.value?.kc_info?.is_sy != "1") {
            if (viewModel.bean?.value?.kc_info?.is_join != "1") {
                join()
            }
        }
    }

    /**
     * 加入课程
     */
    private fun join() {
        KLog.e("yxs", "加入")
        // let only checks that the id exists. On success the callback turns the button into the
        // disabled "已加入" state.
        viewModel.bean?.value?.kc_info?.id?.let {
            PlayDataTKUtils.joinCourse(
                viewModel.bean?.value?.kc_info?.id!!
            ) {
                setPayAndJoinState("已加入", "#77797A", R.drawable.play_to_already_buy, false)
            }
        }
    }

    /**
     * 购买课程
     */
    private fun buyCourse() {
        KLog.e("yxs", "买课")
        // Creates an order for the course id. The callback stops the player.
        viewModel.bean?.value?.kc_info?.id?.let {
            PlayDataTKUtils.buyCourseCreateOrderID(
                mActivity,
                viewModel.bean?.value?.kc_info?.id!!,
                "true"
            ) {
                stopPlay()
            }
        }
    }

    fun stopPlay() {
        Activity_PlayView.onStop()
    }

    // The lesson list is told which vid finished downloading. This requires more than one fragment
    // and a non-null info.
    override fun onCompletion(info: AliyunDownloadMediaInfo?) {
        KLog.e("yxs", "下载完成监听")
        super.onCompletion(info)
        if (mFragments.size > 1 && info != null) {
            (mFragments[0] as PlayDetailsDirectionTKFragment).downComplete(
                info.vid
            )
        }
    }

    /**
     * 切换课程时 更新收藏的状态
     * @param state 状态
     */
    private fun updateCollectState(state: String) {
        // Does nothing unless a lesson is selected, so the course-level icon from refreshData
        // stays otherwise.
        if (kjID.isNotEmpty()) {
            if (state == "1") {
                Act_Play_BottomMenu_Collects.setImageResource(R.mipmap.on_collection)
            } else {
                Act_Play_BottomMenu_Collects.setImageResource(R.mipmap.collection)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only when both the request and result codes are 7 does the lesson list get buySuccess
        // and the button switch to "已购买". This still requires the fragments to exist.
        if (requestCode == 7 && resultCode == 7) {
            if (mFragments.isNotEmpty()) {
                (mFragments[0] as PlayDetailsDirectionTKFragment).buySuccess()
                setPayAndJoinState("已购买", "#77797A", R.drawable.play_to_already_buy, false)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key's result comes entirely from the player's onBack. All other keys use the
        // default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity_PlayView.onBack()
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The service and the player are released before the activity's own teardown.
        bgPlay.onDestroy()
        Activity_PlayView.onDestroy()
        super.onDestroy()
    }
}

/*
 * Hosts four tab fragments in a paging view, with a radio group choosing the page and a title bar
 * whose search, record and more buttons act on the current page. initView binds the background
 * player and builds the fragments once the title bar has been laid out, passing its height to the
 * first three. initData starts download checks, updates, cached images and adverts. initListener
 * wires the clicks and registers this activity as an IM message listener, which onDestroy removes.
 * Preference keys carry state between screens: the project name, the "my_have_message" badge flag
 * and the pending share keys.
 */
package com.dorvidex.taoke.ui.act

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.CustomViewPager
import com.example.baseutils.view.LazyViewPager
import com.example.baseutils.view.RedPointRadioButton
import com.socks.library.KLog
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.vondear.rxtools.RxFileTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.MessageTKEvent
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.sql.DownLoadOneTKUtils
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.sql.RecommendPersonTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.HomeTKFragment
import com.dorvidex.taoke.ui.frag.LiveTKFragment
import com.dorvidex.taoke.ui.frag.MyTKFragment
import com.dorvidex.taoke.ui.frag.QuestionBankTKFragment
import com.dorvidex.taoke.utils.Constant.ConstantTKUtils
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.LoginTKUtils
import com.dorvidex.taoke.utils.XYTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils
import com.dorvidex.taoke.utils.dialog.PrivacyAgreementTKDialog
import com.dorvidex.taoke.utils.dialog.ShareToTKDialog
import com.dorvidex.taoke.view.HomeSearchMoreTKPopupWindow
import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.act_main)
class MainTKActivity : BaseCoreActivity(), TIMMessageListener {
    /**
     * Order is relied on elsewhere: index 3, the last entry, is MyTKFragment, which
     * onPageSelected, onNewMessages and the radio handler treat as the "My" page.
     */
    lateinit var mFragments: List<Fragment>
    /**
     * Created on first access, anchored to the More view, so the popup is only built when More is
     * first clicked.
     */
    private val mPopup: HomeSearchMoreTKPopupWindow by lazy { HomeSearchMoreTKPopupWindow(mActivity, findViewById(R.id.Act_Main_More)) }

    var i = 0

    /**
     * Created lazily, only when judgePrivacyState runs the callback that shows it.
     */
    private val privacyDialog: PrivacyAgreementTKDialog by lazy { PrivacyAgreementTKDialog(mActivity) }

    /**
     * Assigned in both branches of initView before the posted block hands it to the pager adapter.
     */
    lateinit var manager: FragmentManager

    /**
     * Bound in initView, fed activity results and queried by the back key to decide between
     * backgrounding and exiting.
     */
    private val mPlayer: BGPlayServiceTKUtils by lazy {
        BGPlayServiceTKUtils()
    }

    override fun initView(savedInstanceState: Bundle?) {
        KLog.e("yxs", "重新调用了onCreate===" + (savedInstanceState == null))
        mPlayer.bind(this)
        findViewById<TextView>(R.id.Act_Main_Search).typeface = XYTKUtils.getTextFont(mActivity)
        findViewById<TextView>(R.id.Act_Main_More).typeface = XYTKUtils.getTextFont(mActivity)
        findViewById<TextView>(R.id.Act_Main_Record).typeface = XYTKUtils.getTextFont(mActivity)
        // On recreation, a null name with POP_BACK_STACK_INCLUSIVE pops every restored back stack
        // entry before the new adapter is attached.
        if (savedInstanceState != null) {
            manager = supportFragmentManager
            manager!!.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            manager = supportFragmentManager
        }
        // Posting defers this block until after layout, so both heights are measured rather than
        // zero; for example, 120 px plus 60 px gives sbh = 180.
        findViewById<RelativeLayout>(R.id.Act_Main_TitleLayout).post {
            val sbh = findViewById<RelativeLayout>(R.id.Act_Main_TitleLayout).height + findViewById<View>(R.id.Act_Main_TitleView).height
            // mFragments is only assigned inside this post, so onNewMessages and onActivityResult,
            // which can run earlier, check that the lateinit property is initialised.
            mFragments = mutableListOf(
                    HomeTKFragment.newInstance(sbh),
                    LiveTKFragment.newInstance(sbh),
                    QuestionBankTKFragment.newInstance(sbh),
                    MyTKFragment()
            )
            val vpMsg = findViewById<CustomViewPager>(R.id.Act_Main_Page)
            vpMsg.adapter = TabViewPageTKAdapter(manager, mFragments)
            // The off-screen page limit is set to the fragment count, 4.
            vpMsg.offscreenPageLimit = mFragments.size
        }
        // Refreshed again in onActivityResult when a project switch returns request 2 with result
        // 9.
        findViewById<TextView>(R.id.Act_Main_Title).text = YxsSpUtils.getString("home_choose_project_name")
    }

    override fun onResume() {
        super.onResume()
        //判断隐私状态
        FunctionTKUtils.judgePrivacyState { privacyDialog.show() }
        //分享
        dealWithShare()
    }

    override fun initData() {
        //获取当前系统的服务器
        FunctionTKUtils.getServerBaseUrl(mActivity)
        KLog.e("yxs", "还原数组长度：" + downloadDataProvider.getAllDownloadMediaInfo().size)
        //判断下载数据
        DownLoadTwoTKUtils.getInstance(mActivity).judgeData(mActivity)
        DownLoadOneTKUtils.getInstance(mActivity).judgeData()
        //更新
        FunctionTKUtils.autoUpdate(mActivity) {}
        //获取缓存的图片信息
        FunctionTKUtils.getAllActivityImageAndColor(aCache)
        //获取广告
        FunctionTKUtils.getAdvertising {
            // The advert is downloaded only when the net state equals 1, the "sd_write" flag is
            // set and DownLoadOneTKUtils has no record of it yet.
            if (YxsUtils.getNetState(mActivity) == 1 && YxsSpUtils.getBoolean("sd_write", false)) {
                if (!DownLoadOneTKUtils.getInstance(mActivity).queryExists(it)) {
                    callDownloadPrepare(it, "广告")
                }
            }
        }
        //是否需要显示推送信息
        if (YxsSpUtils.getBoolean("my_have_message", false)) {
            if (findViewById<CustomViewPager>(R.id.Act_Main_Page).currentItem != 3) {
                findViewById<RedPointRadioButton>(R.id.Activity_Main_Rad_My).haveMessage()
            }
        }
        if (YxsSpUtils.getBoolean("sd_write", false)) {
            //清空apk下载目录
            RxFileTool.delAllFile(ConstantTKUtils.LAST_VERSION_DOWNLOAD_ADDRESS)
        }
    }

    override fun initListener() {
        // Page indexes 0–3 must match the order of mFragments; only the My tab hides the title bar
        // and its spacer view.
        findViewById<RadioGroup>(R.id.Activity_Main_RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.Activity_Main_Rad_Home -> {
                    findViewById<View>(R.id.Act_Main_TitleView).visi()
                    findViewById<RelativeLayout>(R.id.Act_Main_TitleLayout).visi()
                    findViewById<CustomViewPager>(R.id.Act_Main_Page).setCurrentItem(0, false)
                }
                R.id.Activity_Main_Rad_LivePlay -> {
                    findViewById<View>(R.id.Act_Main_TitleView).visi()
                    findViewById<RelativeLayout>(R.id.Act_Main_TitleLayout).visi()
                    findViewById<CustomViewPager>(R.id.Act_Main_Page).setCurrentItem(1, false)
                }
                R.id.Activity_Main_Rad_QuestionBank -> {
                    findViewById<View>(R.id.Act_Main_TitleView).visi()
                    findViewById<RelativeLayout>(R.id.Act_Main_TitleLayout).visi()
                    findViewById<CustomViewPager>(R.id.Act_Main_Page).setCurrentItem(2, false)
                }
                R.id.Activity_Main_Rad_My -> {
                    findViewById<View>(R.id.Act_Main_TitleView).gone()
                    findViewById<RelativeLayout>(R.id.Act_Main_TitleLayout).gone()
                    findViewById<CustomViewPager>(R.id.Act_Main_Page).setCurrentItem(3, false)
                }
                else -> {
                }
            }
        }
        findViewById<CustomViewPager>(R.id.Act_Main_Page).setOnPageChangeListener(object : LazyViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The last page passes false to setStateBarTextColor and every other page passes true.
            override fun onPageSelected(position: Int) {
                if (position == mFragments.size - 1) {
                    setStateBarTextColor(false)
                } else {
                    setStateBarTextColor(true)
                }
            }
        })
        // The search target depends on the current page, and each target gets an empty "text"
        // entry; Home also passes the chosen project id as "lb". Page 3 does nothing.
        findViewById<TextView>(R.id.Act_Main_Search).setOnDoubleClickListener {
            when (findViewById<CustomViewPager>(R.id.Act_Main_Page).currentItem) {
                0 -> {
                    YxsTKDisplay.toSubjectSearch(mActivity, it, Bundle().apply {
                        putString("lb", YxsSpUtils.getString("home_choose_project_id"))
                        putString("text", "")
                    })
                }
                1 -> {
                    YxsTKDisplay.toLiveSearch(mActivity, it, Bundle().apply {
                        putString("text", "")
                    })
                }
                2 -> {
                    YxsTKDisplay.toQuestionBankSearch(mActivity, it, Bundle().apply {
                        putString("text", "")
                    })
                }
                else -> {

                }
            }
        }
        // Opens the history screen for pages 0–2; page 3 has no branch, so nothing happens there.
        findViewById<TextView>(R.id.Act_Main_Record).setOnDoubleClickListener {
            when (findViewById<CustomViewPager>(R.id.Act_Main_Page).currentItem) {
                0 -> {
                    YxsTKDisplay.toPlayRecord(mActivity)
                }
                1 -> {
                    YxsTKDisplay.toLiveRecord(mActivity)
                }
                2 -> {
                    YxsTKDisplay.toQuestionRecord(mActivity)
                }
            }
        }
        findViewById<TextView>(R.id.Act_Main_More).setOnDoubleClickListener {
            mPopup.show()
        }
        // The drop-down arrow and the title both open the same classification screen with argument
        // 2.
        findViewById<ImageView>(R.id.Act_Main_DropDown).setOnDoubleClickListener {
            YxsTKDisplay.toTabClassificationSort(mActivity, 2)
        }
        findViewById<TextView>(R.id.Act_Main_Title).setOnDoubleClickListener {
            YxsTKDisplay.toTabClassificationSort(mActivity, 2)
        }
        //添加监听对象，即监听新消息
        TIMManager.getInstance().addMessageListener(this)
    }

    /**
     * Peers containing "LIVE_" are dropped; for example, peers ["LIVE_12", "u1"] leave ["u1"], so
     * the flag, the badge and MessageTKEvent(4) are produced. This happens only once the last
     * fragment exists and is added. Returning false does not consume the messages, so other
     * listeners still get them.
     */
    override fun onNewMessages(message: MutableList<TIMMessage>?): Boolean {
        //过滤掉直播群的消息
        val send = message?.run {
            this.map { it.conversation.peer }.filter { it.indexOf("LIVE_") == -1 }
        }
        if (!message.isNullOrEmpty()) {
            if (::mFragments.isInitialized && mFragments[mFragments.size - 1].isAdded) {
                if (!send.isNullOrEmpty()) {
                    YxsSpUtils.putBoolean("my_have_message", true)
                    haveMessage()
                    EventBus.getDefault().post(MessageTKEvent(4))
                }
            }
        }
        return false
    }

    //消息图标
    //显示消息
    fun haveMessage() {
        // No red point is added while the user is on page 3, the page that shows the messages.
        if (findViewById<CustomViewPager>(R.id.Act_Main_Page).currentItem != 3) {
            findViewById<RedPointRadioButton>(R.id.Activity_Main_Rad_My).haveMessage()
        }
    }

    //隐藏消息
    fun noMessage() {
        // Clears the red point regardless of the current page; the "my_have_message" preference is
        // not touched here.
        findViewById<RedPointRadioButton>(R.id.Activity_Main_Rad_My).noMessage()
    }

    /**
     * Time of the last unconfirmed back press; 0 means none has happened yet.
     */
    private var firstTime: Long = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 6 with result 7 only goes to cleanQrCode; the player and the fragments do not
        // see it.
        if (requestCode == 6 && resultCode == 7) {
            //清理二维码数据
            FunctionTKUtils.cleanQrCode(mActivity, data)
        } else {
            mPlayer.onActivityResult(requestCode, resultCode, data)
            // After a project switch, the title is reloaded from preferences and the saved
            // professional id is dropped.
            if (requestCode == 2 && resultCode == 9) {
                //切换了项目
                findViewById<TextView>(R.id.Act_Main_Title).text = YxsSpUtils.getString("home_choose_project_name")
                //切换了专业
                YxsSpUtils.remove("home_choose_professional_id")
            }
            // The guard covers results that arrive before the posted block in initView has built
            // the list.
            if (::mFragments.isInitialized) mFragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While audio plays, back sends the task to the background instead of finishing, so
            // playback continues.
            if (mPlayer.player != null && mPlayer!!.isPlaying) {
                moveTaskToBack(true)
            } else {
                // For example, a first press at 10000 ms stores 10000 and shows the toast; a
                // second press at 11500 ms (1500 < 2000) exits. A press at 12500 ms instead
                // restarts the timer and shows the toast again.
                if (firstTime != 0.toLong() && System.currentTimeMillis() - firstTime < 2000) {
                    // Active downloads are stopped and the IM session logged out before finish().
                    if (!mDownLoadManager.getDownloadingMedias().isNullOrEmpty()) {
                        mDownLoadManager.stopDownloadMedias(mDownLoadManager.getDownloadingMedias())
                    }
                    LoginTKUtils.imLogout()
                    //退出应用
                    finish()
                    return true
                }
                firstTime = System.currentTimeMillis()
                RxToast.normal(UIUtils.getString(R.string.EXIT))
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroy()
    }

    //处理分享
    private fun dealWithShare() {
        // A share is acted on only when both the id and the type are non-empty.
        val shareType = YxsSpUtils.getString("share_type")
        val shareId = YxsSpUtils.getString("share_id")
        val shareRecommendId = YxsSpUtils.getString("share_recommend_id")
        if (shareId.isNotEmpty() && shareType.isNotEmpty()) {
            when (shareType) {
                ShareToTKDialog.LIVE -> {
                    // Live and course shares record the recommender with a label; question shares
                    // ignore the recommend id, but it is still removed below.
                    if (shareRecommendId.isNotEmpty()) {
                        RecommendPersonTKUtils.getInstance(mActivity).addData(shareRecommendId, shareId, "直播")
                    }
                    YxsTKDisplay.toLivePlayActivity(mActivity, Bundle().apply {
                        putString("id", shareId)
                    })
                }
                ShareToTKDialog.CLAZZ -> {
                    if (shareRecommendId.isNotEmpty()) {
                        RecommendPersonTKUtils.getInstance(mActivity).addData(shareRecommendId, shareId, "课程")
                    }
                    YxsTKDisplay.toPlayActivity(mActivity, null, 9, Bundle().apply {
                        putString("name", "data")
                        putString("classID", shareId)
                    })
                }
                ShareToTKDialog.QUESTION -> {
                    YxsTKDisplay.toQuestionStart(mActivity, Bundle().apply {
                        putString("shijuan_id", shareId)
                    })
                }
                else -> {
                }
            }
            // The keys are cleared even when the type matched no branch, so an unknown share type
            // is dropped, not retried.
            if (shareRecommendId.isNotEmpty()) {
                YxsSpUtils.remove("share_recommend_id")
            }
            YxsSpUtils.remove("share_type")
            YxsSpUtils.remove("share_id")
        }
    }

    /**
     * The saved bundle gets a "type" entry of "finish"; this override does not call the superclass
     * implementation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("type", "finish")
        KLog.e("yxs", "主界面调用了onSaveInstanceState")
    }
}

/*
 * A bottom-anchored dialog shows share targets in a horizontal list. Tapping one passes a login
 * check, then posts shareType and shareID to the share endpoint and parses the reply into a
 * ShareTKBean. It then builds a LinkedME short link, appends it to the bean's URL and runs the
 * action chosen by the tapped label: WeChat friend, WeChat moments, clipboard copy or poster
 * screen. The dialog then dismisses. Callers set shareID and shareType before a tap, because both
 * fields are read only at click time.
 */
package com.dorvidex.taoke.utils.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.microquation.linkedme.android.callback.LMLinkCreateListener
import com.microquation.linkedme.android.indexing.LMUniversalObject
import com.microquation.linkedme.android.util.LinkProperties
import com.socks.library.KLog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ShareTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.ShareTKAdapter
import com.dorvidex.taoke.utils.CopyUtils
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

class ShareToTKDialog(val ctx: Activity) : AlertDialog(ctx, R.style.CustomDialog) {

    private val shareTextFriend = "微信好友"
    private val shareTextSpace = "朋友圈"
    private val shareTextCopyLink = "复制链接"
    private val shareTextPost = "专属海报"

    /**
     * Default targets; each string doubles as the routing key checked in share(), so a label added
     * through addData must equal one of the shareText constants to do anything.
     */
    private val shareArray: MutableList<IntStringBean> = mutableListOf(
            IntStringBean(R.mipmap.wechat, shareTextFriend),
            IntStringBean(R.mipmap.circle_of_friends, shareTextSpace),
            IntStringBean(R.mipmap.copy_the_link, shareTextCopyLink))

    /**
     * Lazy, so the adapter exists before onCreate and addData can reach it; onCreate attaches it
     * and fills it from shareArray.
     */
    val mAdapter: ShareTKAdapter by lazy { ShareTKAdapter(ctx, mutableListOf()) }

    companion object {
        val CLAZZ = "课程"
        val LIVE = "直播"
        val APP = "APP"
        val POSTER = "专属海报"
        val QUESTION = "题库"
    }

    private val shareTextArray: MutableList<String> = mutableListOf(shareTextFriend, shareTextSpace, shareTextCopyLink, shareTextPost)
    /**
     * Sent as data_id and, for CLAZZ and LIVE, as the link's id parameter; the default "0" is sent
     * if the caller never sets it.
     */
    var shareID = "0"
    /**
     * Expected to be one of the companion values; it picks the request category and which control
     * parameters createLinkUrl adds.
     */
    var shareType = APP

    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val inflater = LayoutInflater.from(ctx)
        var lp: WindowManager.LayoutParams? = null
        val view = inflater.inflate(R.layout.dialog_share_to, null, false)
        setContentView(view)

        //获取Dialog的宽高并设置
        lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is a quarter of the larger screen side, so it is the same in both orientations,
        // e.g. 1080x1920 gives 480 px.
        lp?.height = (Math.max(YxsUtils.getWindowHeight(ctx), YxsUtils.getWindowWidth(ctx)) * 0.25).toInt()
        lp?.gravity = Gravity.BOTTOM
        window?.setAttributes(lp)

        val recyclerShare: RecyclerView = view.findViewById(R.id.Dialog_Share_Recycler)
        recyclerShare.horizontalManager()

        view.findViewById<RecyclerView>(R.id.Dialog_Share_Recycler).adapter = mAdapter
        mAdapter.updateList(shareArray)

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                // The network request starts only when isNeedLogin returns true; the tapped label
                // travels on as the router that share() later matches.
                if (YxsTKDisplay.isNeedLogin(ctx)) {
                    getShareMessage(shareID, shareType, bean.string)
                }
            }
        })
    }

    /**
     * Appends to both the backing list and the adapter so the two stay in step.
     */
    fun addData(bean: IntStringBean) {
        shareArray.add(bean)
        mAdapter.add(bean)
    }

    /**
     * Compares the label by string equality; a label matching no branch shares nothing but still
     * dismisses the dialog.
     */
    private fun share(type: String, bean: ShareTKBean) {
        if (type == shareTextFriend) {
            shareToWeChat(SHARE_MEDIA.WEIXIN, bean)
        } else if (type == shareTextSpace) {
            shareToWeChat(SHARE_MEDIA.WEIXIN_CIRCLE, bean)
        } else if (type == shareTextCopyLink) {
            CopyUtils.copyString(ctx, msg = bean.url)
            RxToast.success(UIUtils.getString(R.string.CopySuccess))
        } else if (type == shareTextPost) {
            YxsTKDisplay.toSharePoster(ctx, Bundle().apply { putSerializable("bean", bean) })
        }
        dismiss()
    }

    private fun shareToWeChat(type: SHARE_MEDIA, bean: ShareTKBean) {
        // Checks for WeChat for both targets, since moments is also a WeChat platform.
        if (UMShareAPI.get(context).isInstall(ctx, SHARE_MEDIA.WEIXIN)) {
            ShareAction(ctx).setPlatform(type)
                    .withMedia(UMWeb(bean.url).apply {
                        title = bean.list.title
                        setThumb(UMImage(ctx,bean.list.img))
                        description = bean.list.describe
                    })
                    .setListenerList(listener).share()
        } else {
            RxToast.warning(UIUtils.getString(R.string.NO_InstallWeChat_error))
        }
    }

    /**
     * One listener serves both WeChat targets and only reports the outcome with toasts; onStart
     * does nothing.
     */
    private val listener = object : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {
            RxToast.warning("分享成功")
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            RxToast.warning("分享取消")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            KLog.e("yxs", "失败：" + p0 + "---" + p1?.printStackTrace())
            RxToast.error("分享失败" + p1?.message)
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }
    }

    /**
     * 获取分享信息
     */
    private fun getShareMessage(id: String, type: String, router: String) {
        // category and data_id are added before Utils.md5(map) is computed, so the signature
        // covers them.
        val map = defaultHashMap(this)
        map["category"] = type
        map["data_id"] = id
        KLog.e("yxs", "请求分享ID：$map")

        MyOkGoUtils.getInstance().postloadData(ctx, Urls.SHARE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求分享信息：" + body)
                // Only code 100 counts as success; any other code shows the server's message and
                // stops the flow.
                if (YxsUtils.getCode(body) == 100) {
                    //生成深度链接
                    createLinkUrl(router, YxsUtils.gsonUtils(body, ShareTKBean::class.java) as ShareTKBean)
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * type is the tapped label and decides the final action, while shareType decides the link's
     * parameters. APP sends the stored user_ID as id. CLAZZ and LIVE send shareID as id and
     * user_ID as recommend_id. Other types carry only type.
     */
    fun createLinkUrl(type: String, bean: ShareTKBean) {
        val linkProperties = LinkProperties()
        linkProperties.channel = "微信"
        linkProperties.feature = "Share"
        linkProperties.addTag("dorvidex")
        linkProperties.stage = "Live"
        linkProperties.h5Url = bean.url
        linkProperties.addControlParameter("type", shareType)
        if (shareType == APP) {
            linkProperties.addControlParameter("id", YxsSpUtils.getString("user_ID"))
        } else if (shareType == CLAZZ) {
            linkProperties.addControlParameter("id", shareID)
            linkProperties.addControlParameter("recommend_id", YxsSpUtils.getString("user_ID"))
        } else if (shareType == LIVE) {
            linkProperties.addControlParameter("id", shareID)
            linkProperties.addControlParameter("recommend_id", YxsSpUtils.getString("user_ID"))
        }

        val linkedmeUniversalObject = LMUniversalObject()
        linkedmeUniversalObject.title = "测试"

        linkedmeUniversalObject.generateShortUrl(ctx, linkProperties, LMLinkCreateListener { linkPage, linkedmeError ->
            if (linkedmeError == null) {
                // Mutates the bean, so every later branch in share() uses the URL with linkPage
                // appended, including the copied link and the poster bundle.
                bean.url += "?linkPage=$linkPage"
                KLog.e("yxs", "生成的链接：" + bean.url)
                share(type, bean)
            } else {
                // On failure nothing is shared and the dialog stays open, so the user can tap
                // again, which repeats the request.
                KLog.e("yxs", "LinkPage深度链接创建失败：" + linkedmeError + " ---" + linkedmeError.errorCode)
                RxToast.error(linkedmeError.message)
            }
        })
    }

}

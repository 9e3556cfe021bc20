/*
 * Shows a personal share poster. initData takes the ShareTKBean from the launch bundle, posts its
 * url to the server and loads the returned image into the page.
 */
package com.dorvidex.taoke.ui.act.share

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.ShareTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import kotlinx.android.synthetic.main.act_share_poster.*

/**
 * 专属海报：按分享链接向服务器取海报图片并显示（bundle "bean" = ShareTKBean）
 */
@ContentView(R.layout.act_share_poster)
class SharePosterTKActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "专属海报")
    }

    override fun initData() {
        // Without the bundle or the bean, the method returns before any request, leaving only the
        // title. A bean of another type makes the cast throw.
        val bean = intent.getBundleExtra("bean_name")?.getSerializable("bean") as ShareTKBean? ?: return
        val map = defaultHashMap()
        map["url"] = bean.url
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SHARE_POSTER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "专属海报返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    // R.mipmap.haibao is passed to GlideUtils along with the returned img URL.
                    GlideUtils.load(mActivity, YxsUtils.getMessage(body, "img"), R.mipmap.haibao, Act_SharePoster_Img)
                } else {
                    // On any code other than 100, only the server message is shown and the image
                    // view is left as it was.
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    override fun initListener() {
    }
}

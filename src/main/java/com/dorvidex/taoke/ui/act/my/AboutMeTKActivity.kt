/*
 * Shows the About page: it sets a white status bar and the page title, then attaches tap handlers
 * to the logo, phone, WeChat, privacy and website views. Each handler works on its own. The only
 * state is the logo tap counter, which turns on KLog output once ten taps have been counted.
 */
package com.dorvidex.taoke.ui.act.my

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.CopyUtils
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

@ContentView(R.layout.act_about_me)
class AboutMeTKActivity : BaseCoreActivity() {

    /**
     * Counts logo taps for the life of this activity and is never reset. The check is for
     * equality, so logging is switched on and the toast shown only at the tenth tap, and taps 11,
     * 12 and later do nothing more.
     */
    var i = 0

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.About_Me))
    }

    override fun initListener() {
        // Tapping the logo ten times turns on logging
        findViewById<ImageView>(R.id.Act_AboutMe_Logo).setOnClickListener {
            i++
            if (i == 10) {
                KLog.init(true)
                Toast.makeText(mActivity, "成功", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.Act_AboutMe_Phone).setOnDoubleClickListener {
            PhoneUtils.dial(mActivity, "4000000000")
        }
        findViewById<TextView>(R.id.Act_AboutMe_WeChat).setOnDoubleClickListener {
            // The account name is copied before the install check, so it is on the clipboard in
            // both branches. The error toast tells the user so as well.
            CopyUtils.copyString(mActivity, msg = "exampleaccount")
            if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                // Builds an explicit launcher intent for the WeChat main screen by package and
                // class name. NEW_TASK lets it start as its own task from this activity.
                val weChatLaunchIntent = Intent(Intent.ACTION_MAIN)
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                weChatLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                weChatLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                weChatLaunchIntent.component = cmp
                startActivity(weChatLaunchIntent)
                RxToast.success("公众号已复制～")
            } else {
                RxToast.error(UIUtils.getString(R.string.NO_InstallWeChat_error) + "\n公众号已复制")
            }
        }
        findViewById<TextView>(R.id.Act_AboutMe_Primary).setOnDoubleClickListener {
            // Opens the privacy agreement through YxsTKDisplay, with the localized title and the
            // URL from Urls.
            YxsTKDisplay.toHtml(mActivity, title = UIUtils.getString(R.string.privacy_agreement), url = Urls.PRIVACY_AGREEMENT)
        }
        findViewById<TextView>(R.id.Act_AboutMe_Web).setOnDoubleClickListener {
            // Copies the website address instead of opening it, then confirms with a toast.
            CopyUtils.copyString(mActivity, msg = "http://www.edu-site.example")
            RxToast.success("网址已复制～")
        }
    }

    override fun initData() {

    }
}

/*
 * Shows a web page inside this screen using AgentWeb, loading the url and title passed in the
 * "bean_name" bundle, and gives the page's JavaScript an AndroidInterface object under the name
 * "android". Every navigation goes through mWebViewClient. It stops any link containing
 * "examplesite", and if that link has text after "recommender" plus one separator character, the
 * text is decoded and handed to the login screen as the recommender. The back key first steps back
 * through web history. Pause, resume and destroy are passed on to the web view only once mWeb has
 * been set.
 */
package com.dorvidex.taoke.ui.act.web

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.example.baseutils.annotation.ContentView
import com.just.agentweb.AgentWeb
import com.socks.library.KLog
import com.vondear.rxtools.RxEncodeTool
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.AndroidInterface
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_html_list.*

@ContentView(R.layout.act_html_list)
class HtmlTKActivity : BaseCoreActivity() {
    lateinit var mWeb: AgentWeb
    private var url =""
    private var title=""


    override fun initView(savedInstanceState: Bundle?) {
        // Both extras must be present: a missing bundle or key throws here, before any view is set
        // up.
        url = intent.getBundleExtra("bean_name").getString("url")!!
        title = intent.getBundleExtra("bean_name").getString("title")!!
        FunctionTKUtils.setTitleAndFinish(mActivity, title)
        // A page titled with this exact label gets no title bar.
        if(title=="客服"){
                    gone(yxstitle_Gen)
        }
        mWeb = AgentWeb.with(this)
                .setAgentWebParent(Act_Htm_Gen, ViewGroup.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url)
        // The JavaScript bridge is added after go(url) has started the load, and it gets this same
        // AgentWeb and activity.
        mWeb!!.jsInterfaceHolder.addJavaObject("android", AndroidInterface(mWeb, mActivity));
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // back() returns true when it could step back in the web history and so used up the key;
        // otherwise the activity handles the key as usual.
        return if (!mWeb!!.back()) {
            super.onKeyDown(keyCode, event)
        } else {
            true
        }
    }

    private val mWebViewClient = object : WebViewClient() {
        // This String overload and the request overload below run the same checks, so a change to
        // one needs the same change in the other.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            KLog.e("tk", "mWebViewClient拦截：" + url)
            if (url.isNullOrEmpty()) return super.shouldOverrideUrlLoading(view, url)
            if (!url.contains("examplesite")) {
                return super.shouldOverrideUrlLoading(view, url)//如果不是，交给父类处理
            } else {
                KLog.e("tk", "AgentWeb拦截：" + url)
                val recommender = "recommender"
                val i = url.indexOf(recommender)
                KLog.e("tk", "indexOF：" + i)
                if (i != -1) {
                    // Skips the recommender word plus one more character. For "...recommender=abc"
                    // the cut is "abc"; a link ending right at "recommender=" gives nothing. The
                    // link is still stopped (true) when nothing is extracted.
                    if ((i + recommender.length + 1) < url.length) {
                        val webUrl = url.substring(i + recommender.length + 1, url.length)
                        KLog.e("tk", "截取字符串：" + webUrl)
                        toRegister(webUrl)
                    }
                }
                return true
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request == null || request.url == null) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            KLog.e("tk", "shouldOverrideUrlLoading拦截：" + request.url)
            val url = request.url.toString()
            if (!url.contains("examplesite")) {
                return super.shouldOverrideUrlLoading(view, request)//如果不是，交给父类处理
            } else {
                val recommender = "recommender"
                val i = url.indexOf(recommender)
                KLog.e("tk", "indexOF：" + i)
                if (i != -1) {
                    if ((i + recommender.length + 1) < url.length) {
                        val webUrl = url.substring(i + recommender.length + 1, url.length)
                        KLog.e("tk", "shouldOverrideUrlLoading截取字符串：" + webUrl)
                        toRegister(webUrl)
                    }
                }
                return true
            }
        }
    }
    // Stops toRegister from running again while a call is in progress; it is cleared at the end of
    // every call.
    private var isFirst=false
    private fun toRegister(recommendPerson: String?) {
        if (isFirst)return
        isFirst=true
        val urlDecode = RxEncodeTool.urlDecode(recommendPerson)//解码
        KLog.e("tk", "调用次数："+urlDecode)
        // An empty decoded value opens nothing, and the link click is still swallowed.
        if (!urlDecode.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("recommend", urlDecode)
            // The login screen gets the decoded recommender and a fixed "display" type.
            bundle.putString("type", "display")
            YxsTKDisplay.toLoginActivity(mActivity, false, bundle)
        }
        isFirst=false
    }
    override fun onPause() {
        // A lifecycle callback can arrive before initView has assigned mWeb, so each forwarder
        // checks isInitialized first.
        if(this::mWeb.isInitialized){
            mWeb!!.webLifeCycle.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if(this::mWeb.isInitialized){
            mWeb!!.webLifeCycle.onResume()
        }
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is torn down after the activity's own onDestroy has run.
        if(this::mWeb.isInitialized){
            mWeb!!.webLifeCycle.onDestroy()
        }
    }
    override fun initData() {}
    override fun initListener() {}
}

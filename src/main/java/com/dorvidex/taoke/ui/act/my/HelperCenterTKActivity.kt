/*
 * Shows a paged list of help-center entries fetched from the server and opens a tapped entry's
 * address in an in-app page. initData makes the first request and each load-more gesture makes the
 * next, both through requestData, which posts the category id saved in preferences together with
 * the current page number. The field page is the only shared state: it names the page to fetch
 * next and advances only after a successful response has been appended to the adapter.
 */
package com.dorvidex.taoke.ui.act.my

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HelperCenterTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.HelperCenterTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

@ContentView(R.layout.act_my_address)
class HelperCenterTKActivity : BaseCoreActivity() {

    /**
     * Starts empty and is filled only by addAll in requestData; it is lazy, so mActivity is read
     * at first use in initView rather than at construction.
     */
    val mAdapter: HelperCenterTKAdapter by lazy {
        HelperCenterTKAdapter(mActivity as Context, mutableListOf())
    }

    /**
     * Next page to request, starting at 1; the failure branch also uses it to tell whether the
     * list is still empty.
     */
    var page = 1

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity as Activity, 3, R.color.white)
    }

    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.My_Helper))

        findViewById<RecyclerView>(R.id.Act_MyAddress_RecyclerView).verticalManager()
        findViewById<RecyclerView>(R.id.Act_MyAddress_RecyclerView).adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {

        // finishLoadMore(2000) stops the footer spinner after a fixed delay, whether or not the
        // response has arrived by then.
        findViewById<SmartRefreshLayout>(R.id.Act_MyAddress_Refresh).setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HelperCenterTKBean.ListBean> {
            override fun click(bean: HelperCenterTKBean.ListBean, position: Int) {
                // The entry's bt is shown as the page title and its url is the address loaded.
                YxsTKDisplay.toHtml(mActivity as Activity, title = bean.bt, url = bean.url)
            }
        })


    }

    private fun requestData() {

        val map = defaultHashMap(this)
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        map["page"] = page.toString()
        // Snapshot of the page sent. If two load-mores both send page 1 before either returns, the
        // first success moves page to 2. The second response then sees 1 != 2 and appends nothing,
        // so the same page is not added twice.
        val requestPage = page
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.MY_HELP_CENTER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {

                KLog.e("yxs", "帮助中心返回：$body")

                if (YxsUtils.getCode(body) == 100) {
                    Utils.visibleLayout(mActivity as Activity, intArrayOf(R.id.Act_MyAddress_RecyclerView))

                    if (requestPage != page) return
                    val bean = YxsUtils.gsonUtils(body, HelperCenterTKBean::class.java) as HelperCenterTKBean
                    page++
                    mAdapter.addAll(bean.list)
                } else {
                    // With nothing loaded yet, the failure is shown as an empty-state view in
                    // place of the list. Once entries exist, only a warning toast with the server
                    // message appears and the loaded list stays.
                    if (page == 1) {
                        Utils.goneLayout(mActivity as Activity, intArrayOf(R.id.Act_MyAddress_RecyclerView),
                                UIUtils.getString(R.string.NoHelper), R.mipmap.no_comments, 4)
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            }
        })
    }
}

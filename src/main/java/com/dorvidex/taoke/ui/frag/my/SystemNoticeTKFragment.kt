/*
 * Shows a paged list of system notices, fetching the first page when the view loads and the next
 * page on each load-more pull. A code-100 reply with a non-empty data list shows the list,
 * advances page and appends the notices as received, with no duplicate check. An empty data list
 * on the first page shows the no-message placeholder instead, and any other code shows a warning
 * toast with the reply's message.
 */
package com.dorvidex.taoke.ui.frag.my

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.SystemNoticeTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.SystemNoticeTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import kotlinx.android.synthetic.main.refresh_recyclerview.view.*

@ContentView(R.layout.refresh_recyclerview)
class SystemNoticeTKFragment : LazyLoadFragment() {
    // Advances only after a non-empty page arrives, so an empty or failed reply leaves it
    // unchanged and the next pull requests the same page.
    private var page = 1
    val mAdapter by lazy { SystemNoticeTKAdapter(mActivity, arrayListOf<SystemNoticeTKBean.DataBean>()) }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        this.view!!.RecyclerView.verticalManager()
        this.view!!.RecyclerView.adapter = mAdapter
        requestData()
    }

    override fun initListener() {
        view!!.Refresh.setOnLoadMoreListener {
            requestData()
            // The indicator is closed on this timer regardless of when or how the request answers.
            it.finishLoadMore(1500)    //1.5秒后加载完成
        }
    }

    /**
     * 请求页面数据
     */
    private fun requestData() {
        val defaultHashMap = defaultHashMap()
        defaultHashMap["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_SYSTEM_NOTICE, defaultHashMap, Utils.md5(defaultHashMap), object : MyStringCallBack() {
            override fun success(callBack: String?) {
                KLog.e("yxs", "系统通知返回：" + callBack)
                if (YxsUtils.getCode(callBack) == 100) {
                    val gsonUtils = YxsUtils.gsonUtils(callBack, SystemNoticeTKBean::class.java) as SystemNoticeTKBean
                    // An empty data list after the first page falls through both branches and
                    // leaves the list as it is.
                    if (gsonUtils.data.isNotEmpty()) {
                        Utils.visibleLayout(mActivity, rootView, R.id.refreshLayout)
                        page++
                        mAdapter.addAll(gsonUtils.data)
                    } else if (page == 1) {
                        Utils.goneLayout(mActivity, rootView, R.id.refreshLayout, UIUtils.getString(R.string.NoMessage), R.mipmap.no_message)
                    }
                } else {
                    // Non-100 replies leave both page and the list unchanged and only show the
                    // reply's message.
                    RxToast.warning(YxsUtils.getMessage(callBack))
                }
            }
        })
    }
}

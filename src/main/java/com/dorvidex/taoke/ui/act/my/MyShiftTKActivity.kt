/*
 * Lists the user's shifts page by page and sends each tap either to a protocol viewer or to a
 * signing screen. initData loads page 1, the load-more listener bumps page before each further
 * request, and every successful response is appended to mAdapter. lastChoosePosition links a tap
 * to the later onActivityResult, which patches that one row with the status and url the signing
 * screen returns instead of reloading the list.
 */
package com.dorvidex.taoke.ui.act.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MyShiftTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.MyShiftTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_my_shift.*

@ContentView(R.layout.act_my_shift)
class MyShiftTKActivity : BaseCoreActivity() {
    val mAdapter: MyShiftTKAdapter by lazy { MyShiftTKAdapter(mActivity, arrayListOf()) }
    var page = 1
    // -1 means nothing has been tapped yet, and onActivityResult skips the update in that case.
    var lastChoosePosition = -1 //记录点击session的位置

    override fun initView(instancedState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.My_Class))

        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        Refresh.setOnLoadMoreListener {
            // Page is advanced before the request, so the first load-more asks for page 2.
            page++
            requestData()

            // Ends the loading indicator after 2000 ms whether or not the response has arrived.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<MyShiftTKBean.ListBean> {
            override fun other(bean: MyShiftTKBean.ListBean, i: Int) {
                super.other(bean, i)
            }

            override fun third(bean: MyShiftTKBean.ListBean, i: Int) {
                super.third(bean, i)
            }

            override fun click(bean: MyShiftTKBean.ListBean, position: Int) {
                lastChoosePosition = position
                // Status 2 or 3 opens the protocol page at xieyi_url for viewing; any other
                // status, for example 1, sends the user to sign with the row's id as htID.
                if (bean.xieyi_status == 2 || bean.xieyi_status == 3) {
                    YxsTKDisplay.toHtml(mActivity as Activity, 0, "电子协议", bean.xieyi_url)
                } else {
                    // The 1 passed here equals the requestCode that onActivityResult checks for.
                    YxsTKDisplay.toUserSignature(mActivity as Activity, 1, Bundle().apply {
                        putString("htID", bean.id)
                    })
                }
            }
        })
    }

    private fun requestData() {
        val params: HashMap<String, String> = defaultHashMap(this)
        // Page is added before Utils.md5(params) runs, so the signature covers it along with the
        // default fields.
        params["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_SHIFT, params, Utils.md5(params),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "返回的我的班次：$body")
                        // Code 100 shows the content layout and appends the parsed list; rows are
                        // never cleared, so pages accumulate.
                        if (YxsUtils.getCode(body) == 100) {
                            Utils.visibleLayout(mActivity as Activity, intArrayOf(R.id.Layout))

                            (YxsUtils.gsonUtils(body, MyShiftTKBean::class.java) as MyShiftTKBean)
                                .run { mAdapter.addAll(list) }
                        } else {
                            // Only an unsuccessful first page swaps in the empty-state message; on
                            // later pages the rows already shown stay visible.
                            if (page == 1) {
                                Utils.goneLayout(mActivity as Activity, intArrayOf(R.id.Layout),
                                    UIUtils.getString(R.string.NoShift),
                                    R.mipmap.no_agreement)
                            }
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 999) {
            data?.apply {
                if (lastChoosePosition != -1) {
                    mAdapter.run {
                        val bean = l[lastChoosePosition]
                        // Each extra is applied only when present; status must be a numeric string
                        // because it goes through toInt.
                        if (getStringExtra("status") != null) {
                            bean.xieyi_status = getStringExtra("status").toInt()
                        }
                        if (getStringExtra("url") != null) {
                            bean.xieyi_url = getStringExtra("url")
                        }
                        // Refreshes just this row, so a row changed to status 2 opens the protocol
                        // viewer on its next tap.
                        updateItem(lastChoosePosition, bean)
                    }
                }
            }
        }
    }
}

/*
 * Shows a paged list of student payment orders filtered by is_pay, appending only rows whose id is
 * not already listed. lazyInitView sets up the list and fetches the first page, and each load-more
 * pull fetches the next one. Tapping a row stores its position and opens a details screen with
 * request code 1. When that screen returns 999, onActivityResult either appends the paid order
 * from the returned JSON (when is_pay is "1") or removes the stored row, showing the no-order
 * layout once the list is empty.
 */
package com.dorvidex.taoke.ui.frag.my

import android.content.Intent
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
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.StudentPayCostTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.StudentPayCostTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.view.*

@ContentView(R.layout.refresh_recyclerview)
class StudentPayCostTKFragment : LazyLoadFragment() {
    // Starts empty and is filled only through addAll and addPaySuccessData, and shrunk only
    // through remove in onActivityResult.
    val mAdapter by lazy { StudentPayCostTKAdapter(mActivity, arrayListOf<StudentPayCostTKBean.ListBean>()) }
    // Sent as the is_pay filter on every request; the value "1" also selects the append path in
    // onActivityResult instead of the remove path.
    var is_pay = ""
    // Next page to request; it advances only on a code-100 reply, so after any other reply the
    // next pull asks for the same page again.
    var page = 1
    /**
     * 记录点击的position，用来判断删除状态
     */
    private var lastChoosePosition = -1


    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        this.view!!.RecyclerView.verticalManager()
        this.view!!.RecyclerView.adapter = mAdapter
        requestData()
    }

    override fun initListener() {
        // The loading indicator is closed after a fixed 2000 ms, whether or not the request has
        // answered by then.
        view!!.Refresh.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<StudentPayCostTKBean.ListBean> {
            override fun click(bean: StudentPayCostTKBean.ListBean, position: Int) {
                // Kept so the returning details screen can remove this exact row; -1 means no row
                // has been tapped yet.
                lastChoosePosition = position
                YxsTKDisplay.toStudentPayCostDetails(mActivity, 1, Bundle().apply { putString("order", bean.id) })
            }
        })
    }

    /**
     * 请求学员缴费数据
     */
    private fun requestData() {
        val map = defaultHashMap()
        map["is_pay"] = is_pay
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_STUDENT_COST, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(callBack: String?) {
                KLog.e("yxs", "学员缴费返回：" + callBack)
                // Code 100 is treated as success; page is advanced before parsing, e.g. a good
                // reply to page 1 makes the next pull request page 2.
                if (YxsUtils.getCode(callBack) == 100) {
                    page++
                    Utils.visibleLayout(mActivity, rootView, R.id.refreshLayout)
                    val gsonUtils = YxsUtils.gsonUtils(callBack, StudentPayCostTKBean::class.java) as StudentPayCostTKBean
                    addAll(gsonUtils.list)
                } else if (page == 1) {
                    //没有数据时的样子，
                    if (mAdapter.l.isNullOrEmpty())
                        // Reached only when the reply code is not 100 and no page has loaded yet;
                        // if the adapter list is null or empty, the no-order placeholder replaces
                        // the list, while later failures leave the list untouched.
                        Utils.goneLayout(mActivity, rootView, R.id.refreshLayout, UIUtils.getString(R.string.NoOrder), R.mipmap.no_face_class)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reacts only when the details screen opened by the item click (request code 1) comes back
        // with result 999.
        if (requestCode == 1 && resultCode == 999)
            if (is_pay == "1") {
                // A missing or empty "bean" extra adds nothing.
                if (!data?.getStringExtra("bean").isNullOrEmpty())
                    addPaySuccessData(data?.getStringExtra("bean")!!)
            } else {
                if (lastChoosePosition != -1)
                    mAdapter.remove(lastChoosePosition, depend = {
                        if (it.isEmpty())
                            Utils.goneLayout(mActivity, rootView, R.id.refreshLayout, UIUtils.getString(R.string.NoOrder), R.mipmap.no_face_class)
                    })
            }
    }

    // Skips incoming rows whose id is already listed, e.g. when a and b arrive and a is present,
    // only b is added; the id list is rebuilt for each incoming row.
    private fun addAll(list: MutableList<StudentPayCostTKBean.ListBean>) {
        list.forEach { s ->
            if (!mAdapter.l.map { return@map it.id }.contains(s.id))
                mAdapter.add(s)
        }
    }

    /**
     * 支付成功后把新订单加入列表
     */
    private fun addPaySuccessData(body: String) {
        KLog.e("yxs", "支付成功要修改状态：" + body)
        // The new row is built from the "data" object of the returned string and always gets state
        // "1"; nothing is added when its id is already in the list.
        val json = YxsUtils.getJsonObject(body, "data")
        if (!mAdapter.l.map { return@map it.id }.contains(YxsUtils.getMessage(json, "id")))
            mAdapter.add(StudentPayCostTKBean.ListBean().apply {
                id = YxsUtils.getMessage(json, "id")
                amount = YxsUtils.getMessage(json, "amount")
                add_time = YxsUtils.getMessage(json, "add_time")
                state = "1"
                orderno = YxsUtils.getMessage(json, "orderno")
                xm = YxsUtils.getMessage(json, "xm")
            })

    }

}

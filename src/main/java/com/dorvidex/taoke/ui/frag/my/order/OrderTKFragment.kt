/*
 * Shows one tab of the user's order list, filtered by order state, using an order list held on the
 * hosting MyOrderTKActivity that each tab reads and writes. requestData posts a paged query and
 * merges new orders into that list by id. canLoadData then filters the list for this tab and
 * passes the result to updateData, which syncs the adapter. Cancelling or paying marks the entry
 * in the activity list with a changeState flag through setChangePosition, so the next updateData
 * pass removes or refreshes the row and then drops or clears the entry. The payment screen is
 * opened with request code 9, and the matching onActivityResult refetches the tapped order to see
 * whether its state changed.
 */
package com.dorvidex.taoke.ui.frag.my.order

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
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
import com.dorvidex.taoke.Bean.MyOrderTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.MyOrderTKAdapter
import com.dorvidex.taoke.ui.act.my.order.MyOrderTKActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

/**
 * 订单列表界面
 */

@ContentView(R.layout.refresh_recyclerview)
class OrderTKFragment : LazyLoadFragment() {

    /**
     * The cast assumes the host is MyOrderTKActivity; any other host throws ClassCastException on
     * first access.
     */
    val orderActivity by lazy { mActivity as MyOrderTKActivity }
    /**
     * An empty value selects every order in canLoadData and is also sent as the state filter in
     * requestData.
     */
    var state = "" // 订单状态 0-待付款，1-已完成

    /**
     * Next page to request; it advances only after a reply with code 100, so a failed page is
     * asked for again on the next load-more.
     */
    var page = 1
    val mAdapter by lazy { MyOrderTKAdapter(mActivity, arrayListOf()) }
    /**
     * Adapter position of the last unpaid order opened for payment; onActivityResult uses it to
     * pick the row to recheck, and -1 means none.
     */
    var lastChoosePosition = -1 // 上次点击的位置

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.RecyclerView)
        recyclerView.verticalManager()
        this.view!!.findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
        // Only the all-orders tab fetches on first view; the filtered tabs fill themselves from
        // the activity list when canLoadData runs.
        if (state.isEmpty()) {
            requestData()
        }
    }

    override fun canLoadData() {
        val array = mutableListOf<MyOrderTKBean.ListBean>()
        // Example: with orders in states 0, 1, 0, the "0" tab passes the first and third orders to
        // updateData, and the "" tab passes all three.
        when (state) {
            "" -> updateData(orderActivity.allOrderArray)

            "0" -> {
                for (allBean in orderActivity.allOrderArray) {
                    if (allBean.state == "0") {
                        array.add(allBean)
                    }
                }
                updateData(array)
            }

            "1" -> {
                for (allBean in orderActivity.allOrderArray) {
                    if (allBean.state == "1") {
                        array.add(allBean)
                    }
                }
                updateData(array)
            }
        }
    }

    override fun initListener() {
        // finishLoadMore(2000) ends the footer animation after 2000 ms whatever the request's
        // outcome.
        view!!.findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<MyOrderTKBean.ListBean> {
            override fun click(bean: MyOrderTKBean.ListBean, position: Int) {
                //0-未付款，1-已付款
                if (bean.state == "0") {
                    // Request code 9 matches the check in onActivityResult, which reads the
                    // position stored here.
                    lastChoosePosition = position
                    YxsTKDisplay.toConfirmNoPromoOrder(mActivity, 9, Bundle().apply {
                        putString("order_id", bean.id)
                        putString("notGoSuccess", bean.id)
                    })
                } else {
                    // When is_tc is "1", a paid order opens the class screen by classes_id;
                    // otherwise it opens the play screen with the same id.
                    if (bean.is_tc == "1") {
                        YxsTKDisplay.toClassToClass(mActivity, Bundle().apply {
                            putString("id", bean.classes_id)
                        })
                    } else {
                        YxsTKDisplay.toPlayActivity(mActivity, null, 9, Bundle().apply {
                            putString("name", "data")
                            putString("classID", bean.classes_id)
                        })
                    }
                }
            }

            override fun other(bean: MyOrderTKBean.ListBean, position: Int) {
                cancelOrder(bean, position)
            }
        })
    }

    private fun requestData() {
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["state"] = state
        map["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_ORDER, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    if (YxsUtils.getCode(body) == 100) {
                        page++
                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Recycler_layout))

                        val bean = YxsUtils.gsonUtils(body, MyOrderTKBean::class.java) as MyOrderTKBean
                        for (listBean in bean.list) {
                            // An order whose id is already present keeps its existing object, so a
                            // changeState flag already set on it is not lost.
                            if (!orderActivity.allOrderArray.map { it.id }.contains(listBean.id)) {
                                orderActivity.allOrderArray.add(listBean)
                            }
                        }

                        // The activity list is filtered again so that new and changed orders reach
                        // this tab's adapter.
                        canLoadData()
                    } else {
                        // Only an empty first page shows the no-order layout; a later non-100
                        // reply leaves the rows already shown.
                        if (page == 1) {
                            Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Recycler_layout), UIUtils.getString(R.string.NoOrder), R.mipmap.no_collection)
                        }
                    }
                }
            })
    }

    /**
     * 取消订单
     */
    fun cancelOrder(bean: MyOrderTKBean.ListBean, posi: Int) {
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["order_id"] = bean.id

        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_CANCEL_ORDER, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "取消订单返回：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        RxToast.success(UIUtils.getString(R.string.CancelSuccess))
                        // Flagging the entry as removed in the activity list lets a later
                        // updateData drop it from that list; this tab removes its row at once
                        // below.
                        setChangePosition(bean, MyOrderTKBean.remove)
                        // The row is found by id instead of by the clicked position, because rows
                        // may have moved since the click.
                        val current = indexOf(mAdapter.l, bean)
                        if (current >= 0) mAdapter.remove(current) {
                            if (it.isEmpty()) Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Recycler_layout), UIUtils.getString(R.string.NoOrder), R.mipmap.no_collection)
                        } // 移除该订单
                    } else {
                        // On code 105 the row is removed from this adapter only; the activity list
                        // entry is not flagged.
                        if (YxsUtils.getCode(body) == 105) {
                            RxToast.success(UIUtils.getString(R.string.CancelSuccess))
                            val current = indexOf(mAdapter.l, bean)
                            if (current >= 0) mAdapter.remove(current) {
                                if (it.isEmpty()) Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Recycler_layout), UIUtils.getString(R.string.NoOrder), R.mipmap.no_collection)
                            }
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                }
            })
    }

    private fun updateData(list: MutableList<MyOrderTKBean.ListBean>) {
        val myRemoveArray = mutableListOf<Int>()
        val myPaySuccess = mutableListOf<Int>()
        for ((index, bean) in list.withIndex()) {
            // The row is removed if this tab shows it, and the entry's position in the activity
            // list is kept for removal after the loop.
            if (bean.changeState == MyOrderTKBean.remove) {
                KLog.e("yxs", "测试方法：${bean.bt}---${indexOf(mAdapter.l, bean)}")
                val indexOf = indexOf(mAdapter.l, bean)
                if (indexOf != -1) {
                    mAdapter.remove(indexOf) {
                        if (it.isEmpty()) Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Recycler_layout), UIUtils.getString(R.string.NoOrder), R.mipmap.no_collection)
                    }
                }
                // Entries flagged remove are dropped from the shared activity list and paySuccess
                // flags are cleared once applied, so each change is handled a single time.
                myRemoveArray.add(indexOf(orderActivity.allOrderArray, bean))
            } else if (bean.changeState == MyOrderTKBean.paySuccess) {
                val indexOf = indexOf(mAdapter.l, bean)
                // A paid order is updated in place if shown, otherwise added, so it also appears
                // in tabs that did not show it before.
                if (indexOf != -1) mAdapter.updateItem(indexOf, bean) else mAdapter.add(bean)
                myPaySuccess.add(indexOf(orderActivity.allOrderArray, bean))
            } else {
                // Unflagged orders are only added, and only when no row with the same id is
                // present.
                if (!mAdapter.l.map { it.id }.contains(bean.id)) {
                    mAdapter.add(bean)
                }
            }
        }
        // Flags are reset before any removal so the stored indices still point at the same
        // entries.
        if (myPaySuccess.isNotEmpty()) {
            for (iid in myPaySuccess) {
                orderActivity.allOrderArray[iid].changeState = -1
            }
        }
        if (myRemoveArray.isNotEmpty()) {
            // The indices are in ascending order because list follows the order of the activity
            // list; each earlier removal shifts later ones by one, e.g. stored 2 and 5 become
            // removeAt(2) and then removeAt(4).
            myRemoveArray.forEachIndexed { index, value ->
                orderActivity.allOrderArray.removeAt(value - index)
            }
        }
        controlLayout()
    }

    /**
     * 公共的空布局控制
     */
    private fun controlLayout() {
        // The empty layout is chosen from the adapter's rows after all changes have been applied.
        if (mAdapter.l.isEmpty()) Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Recycler_layout), UIUtils.getString(R.string.NoOrder), R.mipmap.no_collection)
        else Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Recycler_layout))
    }

    // 按订单 id 查找位置，找不到返回 -1
    private fun indexOf(list: List<MyOrderTKBean.ListBean>, bean: MyOrderTKBean.ListBean): Int {
        // Orders are matched by id, not by reference, and the first match wins.
        list.forEachIndexed { index, it ->
            if (it.id == bean.id) {
                return index
            }
        }
        return -1
    }

    /**
     * 设置订单的改变状态
     * @param bean 列表数据
     * @param state 改变后的状态
     */
    fun setChangePosition(bean: MyOrderTKBean.ListBean, state: Int) {
        val i = indexOf(orderActivity.allOrderArray, bean)
        if (i != -1) {
            // A payment flag also sets state to "1", so the order passes the completed-tab filter.
            if (state == MyOrderTKBean.paySuccess) {
                orderActivity.allOrderArray[i].state = "1"
            }
            orderActivity.allOrderArray[i].changeState = state
        }
    }

    // 获取到支付后订单的数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9 is the request code used both for the payment screen and for the play screen.
        if (requestCode == 9) {
            // The "0" tab is skipped here.
            if (state == "" || state == "1") {
                // 查看【全部、已购买】列表时检查支付后的状态
                if (lastChoosePosition != -1) {
                    // 往后台请求订单数据，查看状态是否已经改变
                    requestOrderDetails(mAdapter.l[lastChoosePosition].id!!)
                }
            }
        }
    }

    /**
     * 获取订单详情
     */
    private fun requestOrderDetails(orderID: String) {
        // The reply is read against the row at lastChoosePosition.
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["order_id"] = orderID
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_GET_ORDER_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "获取的订单详情：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        val json = YxsUtils.getJsonObject(body, "data")
                        // The id check keeps the update from landing on a different order if the
                        // row at that position changed; the state check skips the update when the
                        // server state is unchanged.
                        if (YxsUtils.getMessage(json, "id") == mAdapter.l[lastChoosePosition].id
                            && YxsUtils.getMessage(json, "state") != mAdapter.l[lastChoosePosition].state) {
                            mAdapter.l[lastChoosePosition].state = YxsUtils.getMessage(json, "state")
                            mAdapter.l[lastChoosePosition].changeState = MyOrderTKBean.paySuccess
                            // 数据源改变刷新适配器
                            mAdapter.notifyItemChanged(lastChoosePosition)
                            // Mirrors the change onto the activity list so that other tabs pick up
                            // the paid order on their next canLoadData.
                            setChangePosition(mAdapter.l[lastChoosePosition], MyOrderTKBean.paySuccess)
                        }
                    }
                }
            })
    }

}

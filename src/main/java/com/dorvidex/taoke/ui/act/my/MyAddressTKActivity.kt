/*
 * Shows the user's saved address and opens the add/edit screen from it. initView attaches a
 * vertical list to the lazily created adapter, and onResume calls requestData each time the screen
 * comes to the front. That means an address saved on the edit screen appears on return.
 * requestData posts a signed map to Urls.MY_ADDRESS. Code 100 puts the parsed data into the
 * adapter and hides the add button; any other code shows the add button and an empty state. The
 * add button and a row tap both open YxsTKDisplay.toAddAddress, told apart by the "type" extra.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MyAddressTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.MyAddressTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_my_address.*

@ContentView(R.layout.act_my_address)
class MyAddressTKActivity :BaseCoreActivity() {

    // Starts empty; requestData fills it, and initListener sets the row click listener on this
    // same instance.
    val mAdapter by lazy { MyAddressTKAdapter(mActivity, mutableListOf<MyAddressTKBean.DataBean>()) }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity,UIUtils.getString(R.string.My_Address))
        Act_MyAddress_RecyclerView.verticalManager()
        Act_MyAddress_RecyclerView.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in initData refreshes the address after coming back from the
        // add/edit screen.
        requestData()
    }

    override fun initListener() {
        Act_MyAddress_Address.setOnDoubleClickListener{
            val bundle = Bundle()
            // Type 1 opens the add/edit screen with no data, for a new address; the row click
            // below sends type 2 with the tapped bean under "data".
            bundle.putInt("type",1)
            YxsTKDisplay.toAddAddress(mActivity, bundle)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<MyAddressTKBean.DataBean>{
            override fun click(bean: MyAddressTKBean.DataBean, position: Int) {
                val bundle = Bundle()
                bundle.putInt("type",2)
                bundle.putSerializable("data",bean)
                YxsTKDisplay.toAddAddress(mActivity, bundle)
            }
        })
    }

    private fun requestData() {
        val map = defaultHashMap()
        // The md5 of the same map is sent along as its signature.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_ADDRESS,
                map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs","地址返回："+body)
                // Only code 100 counts as having an address, and its data goes into position 0.
                if (YxsUtils.getCode(body) == 100) {
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.loadingLayout))
                    Act_MyAddress_Address.visibility = View.GONE
                    // First load adds the address, later loads replace the shown one
                    if (mAdapter.l.isNullOrEmpty()){
                        mAdapter.add((YxsUtils.gsonUtils(body, MyAddressTKBean::class.java) as MyAddressTKBean).data)
                    }else
                        mAdapter.updateItem(0, (YxsUtils.gsonUtils(body, MyAddressTKBean::class.java) as MyAddressTKBean).data)
                } else {
                    // Any other code shows the add button and the empty-address placeholder
                    // instead of a list.
                    Act_MyAddress_Address.visi()
                    Utils.goneLayout(mActivity, intArrayOf(R.id.loadingLayout),
                        UIUtils.getString(R.string.NoAddress),R.mipmap.no_address)
                }
            }
        })
    }

}

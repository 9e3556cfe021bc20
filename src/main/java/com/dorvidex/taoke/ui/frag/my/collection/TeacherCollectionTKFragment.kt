/*
 * Shows the user's collected teachers in a list, loaded with the user id and page number. Tapping
 * a teacher stores that row's position and opens the teacher detail screen with request code 9.
 * When that screen returns result 999 with a "collect" extra of "0", the stored position is used
 * to drop the row. The list is replaced by the empty-collection view once no rows remain.
 */
package com.dorvidex.taoke.ui.frag.my.collection

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.FamousTeacherTKBean
import com.dorvidex.taoke.Bean.MyCollectionTeacherTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.SubjectFamousTeacherTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

import java.io.Serializable

/**
 * 名师收藏
 */
@ContentView(R.layout.refresh_recyclerview)
class TeacherCollectionTKFragment : BaseCoreFragment() {

    val mAdapter: SubjectFamousTeacherTKAdapter by lazy { SubjectFamousTeacherTKAdapter(mActivity, ArrayList<FamousTeacherTKBean.ListBean>()) }
    var page = 1
    /**
     * This holds the position of the last tapped row and is -1 until a tap. `onActivityResult`
     * relies on it to know which row to remove, so it must be set before the detail screen opens.
     */
    var lastChoosePosition = -1

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<FamousTeacherTKBean.ListBean> {
            override fun click(bean: FamousTeacherTKBean.ListBean, position: Int) {
                lastChoosePosition = position
                // Request code 9 is the value `onActivityResult` checks to recognise the return
                // from this detail screen.
                YxsTKDisplay.toFamousTeacherDetails(mActivity, 9, Bundle().apply {
                    putSerializable("bean", bean as Serializable)
                    putString("lb_id", bean.lb_id)
                    putString("type", "1")
                })
            }
        })
    }

    //获取收藏的名师列表
    private fun requestData() {
        val map = defaultHashMap()
        // The user id is read from shared preferences under the key "user_ID".
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_COLLECTION_TEACHER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "我的收藏-老师：$body");
                if (YxsUtils.getCode(body) == 100) {
                    Utils.visibleLayout(mActivity, rootView, R.id.RecyclerView)
                    // The whole parsed list is handed to the adapter's `myCollectionTeacher`
                    // method in one call.
                    val collectionTeacherBean = YxsUtils.gsonUtils(body, MyCollectionTeacherTKBean::class.java) as MyCollectionTeacherTKBean
                    mAdapter.myCollectionTeacher(collectionTeacherBean.list)
                } else {
                    // On a non-100 code with page 1, the list is replaced by the empty-collection
                    // view; on any other page only the server message is shown.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body));
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the detail screen's result is handled, and only when it comes back with result code
        // 999.
        if (requestCode == 9 && resultCode == 999) {
            val collect = data?.getStringExtra("collect")
            // A missing or empty "collect" extra leaves the list unchanged.
            if (collect.isNullOrEmpty()) return
            if (collect == "0") {
                // The removal uses the position stored at tap time. The callback receives the
                // remaining items, and an empty remainder switches to the empty-collection view.
                mAdapter.remove(lastChoosePosition) {
                    if (it.isEmpty()) {
                        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                    }
                }
            }
        }
    }
}

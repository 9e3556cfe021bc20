/*
 * Lists the famous teachers of a class on a tab page. The page loads nothing by itself.
 * requestData is called with the class id; it fills the adapter, sets isHasData, and then shows
 * the list or a no-teacher image if the view exists. Tapping a teacher opens the teacher detail
 * screen with the teacher bean, its lb_id and type "1".
 */
package com.dorvidex.taoke.ui.frag.hometab.Clazz

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.FamousTeacherTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.SubjectFamousTeacherTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

/**
 * 班课：名师页
 */
@ContentView(R.layout.recycler_list_tk)
class ClassFamousTeacherTKFragment : BaseCoreFragment() {

    /**
     * Created on first use, so requestData can fill it even before initView has attached it to the
     * list.
     */
    private val mAdapter by lazy { SubjectFamousTeacherTKAdapter(mActivity, ArrayList()) }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(R.id.Recycler_List_Recy)
        recycler.verticalManager()
        recycler.adapter = mAdapter
    }

    /**
     * Nothing is fetched here; the data arrives only through requestData.
     */
    override fun initData() {
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<FamousTeacherTKBean.ListBean> {
            override fun click(bean: FamousTeacherTKBean.ListBean, position: Int) {
                YxsTKDisplay.toFamousTeacherDetails(mActivity, 9, Bundle().apply {
                    putSerializable("bean", bean)
                    putString("lb_id", bean.lb_id)
                    putString("type", "1")
                })
            }
        })
    }

    /**
     * Called by ClassToClassTKActivity once the class data has arrived.
     */
    fun requestData(classId: String) {
        val map = defaultHashMap()
        map["class_id"] = classId
        // This postloadData call passes no activity, unlike the screen requests in the other
        // files.
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_CLASS_FAMOUS_TEACHER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "班课名师返回：$body")
                val list = if (YxsUtils.getCode(body) == 100)
                    (YxsUtils.gsonUtils(body, FamousTeacherTKBean::class.java) as FamousTeacherTKBean).list
                else null
                // isHasData is set before the view check, so it is correct even when the reply
                // comes before the view exists.
                isHasData = !list.isNullOrEmpty()
                // The adapter is filled before the view check too, so the items are already there
                // once initView sets the adapter on the list.
                if (!list.isNullOrEmpty()) mAdapter.updateList(list)
                // The reply may come before this page has its view.
                val root = rootView ?: return
                // An empty list, or any code other than 100, hides the list behind the no-teacher
                // image; a non-empty list makes it visible again.
                if (list.isNullOrEmpty()) {
                    Utils.goneLayout(mActivity, root, intArrayOf(R.id.Recycler_List_Recy), UIUtils.getString(R.string.NoTeacher), R.mipmap.no_teacher)
                } else {
                    Utils.visibleLayout(mActivity, root, intArrayOf(R.id.Recycler_List_Recy))
                }
            }
        })
    }
}

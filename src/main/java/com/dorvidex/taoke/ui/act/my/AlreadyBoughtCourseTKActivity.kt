/*
 * Shows the user's bought courses as a list of project categories and a list of courses. Both
 * lists are filled from one request made when the screen starts. A category tap opens the details
 * screen for that project. A course tap opens the player with the course id as classID. When the
 * reply fails, or carries neither list, the content is replaced by the empty view.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.AlreadyBoughtCourseTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TextPopupTKAdapter
import com.dorvidex.taoke.adapter.my.AlreadyBoughtCourseTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_already_bought_course.*

/**
 * 已购课程：按项目分类，点分类看该项目下的已购课程
 */
@ContentView(R.layout.act_already_bought_course)
class AlreadyBoughtCourseTKActivity : BaseCoreActivity() {

    private val mTypeAdapter by lazy { TextPopupTKAdapter(mActivity, ArrayList()) }
    private val mAdapter by lazy { AlreadyBoughtCourseTKAdapter(mActivity, ArrayList()) }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "已购课程")
        Act_Bought_Type.verticalManager()
        Act_Bought_Type.adapter = mTypeAdapter
        Act_Bought_Recy.verticalManager()
        Act_Bought_Recy.adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        mTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                // type "1" shows the project's bought courses split into the four course types.
                YxsTKDisplay.toAlreadyBoughtCourseDetails(mActivity, Bundle().apply {
                    putString("type", "1")
                    putString("lb", bean.string)
                    // The category's integer is passed as the lb_id string, so 12 becomes "12".
                    // Its name is passed as lb.
                    putString("lb_id", bean.integer.toString())
                })
            }
        })
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<AlreadyBoughtCourseTKBean.VodsBean> {
            override fun click(bean: AlreadyBoughtCourseTKBean.VodsBean, position: Int) {
                // The player receives null, the value 9, and a bundle that marks the source as
                // "data" and carries the course id.
                YxsTKDisplay.toPlayActivity(mActivity, null, 9, Bundle().apply {
                    putString("name", "data")
                    putString("classID", bean.id)
                })
            }
        })
    }

    private fun requestData() {
        // Only the default parameters are sent, along with Utils.md5 of the same map.
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_ALREADY_BOUGHT_COURSE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "已购课程返回：$body")
                // Any code other than 100 leaves bean null, which leads to the empty view below.
                val bean = if (YxsUtils.getCode(body) == 100)
                    YxsUtils.gsonUtils(body, AlreadyBoughtCourseTKBean::class.java) as AlreadyBoughtCourseTKBean
                else null
                // The empty view appears only when both lists are missing or empty. One non-empty
                // list is enough to show the content.
                if (bean == null || (bean.lb_arr.isNullOrEmpty() && bean.vods.isNullOrEmpty())) {
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Bought_Content), UIUtils.getString(R.string.NoClass), R.mipmap.no_class)
                    return
                }
                Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Bought_Content))
                // Each adapter is filled only when its own list has items. A reply with courses
                // but no categories therefore leaves the category list as it was.
                if (!bean.lb_arr.isNullOrEmpty()) mTypeAdapter.alreadyBoughtCourse(bean.lb_arr)
                if (!bean.vods.isNullOrEmpty()) mAdapter.updateList(bean.vods)
            }
        })
    }
}

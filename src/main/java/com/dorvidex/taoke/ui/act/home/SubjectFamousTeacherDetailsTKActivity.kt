/*
 * Shows one teacher's details screen, built from a Bundle passed under the "bean_name" extra.
 * initView turns that bundle's bean into a FamousTeacherTKBean.ListBean and sets up three tab
 * fragments in a pager with an indicator. initData then fills the header views from that bean, so
 * it depends on initView having assigned it first. The favorite button posts a toggle request, and
 * the server's reply sets the icon and isCollect. isCollect stays empty until a toggle succeeds.
 * After that, leaving through the back view or the back key returns its value to the caller with
 * result code 999.
 */
package com.dorvidex.taoke.ui.act.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.FamousTeacherTKBean
import com.dorvidex.taoke.Bean.SeeTeacherTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.hometab.famousTeacher.TeacherDetailsCourseTKFragment
import com.dorvidex.taoke.ui.frag.hometab.famousTeacher.TeacherDetailsIntroductionTKFragment
import com.dorvidex.taoke.ui.frag.hometab.famousTeacher.TeacherDetailsLeaveMessageTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

import kotlinx.android.synthetic.main.act_subject_famous_teacher_details.*

@ContentView(R.layout.act_subject_famous_teacher_details)
class SubjectFamousTeacherDetailsTKActivity : BaseCoreActivity() {

    // Assigned only in initView. Any read before that throws UninitializedPropertyAccessException.
    lateinit var bean: FamousTeacherTKBean.ListBean
    val mFragments = mutableListOf<Fragment>()
    // Tab titles, one per fragment in mFragments, in the same order.
    val strs = mutableListOf("老师简介", "主讲课程", "互动留言")
    var lb_id = ""
    // Empty until a toggle succeeds. After that it holds the latest "is_favor" from the server,
    // for example "1" after favoriting.
    var isCollect = ""

    override fun initView(savedInstanceState: Bundle?) {
        lb_id = intent.getBundleExtra("bean_name").getString("lb_id") ?: ""
        val type = intent.getBundleExtra("bean_name").getString("type") ?: ""
        // A type of "0" means the bundle holds a SeeTeacherTKBean.ListBean, which is handed to
        // setData on a fresh FamousTeacherTKBean.ListBean. Any other type, including an empty one
        // from a missing key, is cast straight to FamousTeacherTKBean.ListBean. A mismatched bean
        // throws ClassCastException.
        bean = if (type == "0") {
            val bean2 = intent.getBundleExtra("bean_name").getSerializable("bean") as SeeTeacherTKBean.ListBean
            val bean1 = FamousTeacherTKBean.ListBean()
            bean1.setData(bean2)
            bean1
        } else {
            intent.getBundleExtra("bean_name").getSerializable("bean") as FamousTeacherTKBean.ListBean
        }
        // The order must match strs so each tab label lines up with its page.
        mFragments.add(TeacherDetailsIntroductionTKFragment())
        mFragments.add(TeacherDetailsCourseTKFragment())
        mFragments.add(TeacherDetailsLeaveMessageTKFragment())
        Act_FamousTeacherDetails_Page.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments)
        initMagicIndicator(mActivity, Act_FamousTeacherDetails_Tab, mFragments, strs, Act_FamousTeacherDetails_Page, true)
    }

    override fun initData() {
        // An empty pic skips the Glide load and leaves the photo view as laid out.
        if (bean.pic.isNotEmpty())
            GlideUtils.loadCircle(mActivity, bean.pic, Act_FamousTeacherDetails_Photo)
        Act_FamousTeacherDetails_Name.text = bean.teacher
        Act_FamousTeacherDetails_Subject.text = bean.lb
        Act_FamousTeacherDetails_Project.text = bean.km_name
        Act_FamousTeacherDetails_PlayNum.text = "${bean.bf_rs}次播放"
        Act_FamousTeacherDetails_Fans.text = "${bean.fs_rs}粉丝"
        // Only "1" shows the filled icon. Any other value, including empty, shows the outline.
        if (bean.is_favor == "1") {
            Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.on_white_collection)
        } else {
            Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.white_collection)
        }
    }

    override fun initListener() {
        // Same result handling as onKeyDown, so both exits return the toggle state.
        Act_FamousTeacherDetails_Back.setOnDoubleClickListener {
            if (isCollect.isNotEmpty()) {
                setResult(999, Intent().putExtra("collect", isCollect))
            }
            mActivity.finish()
        }
        Act_FamousTeacherDetails_Collect.setOnDoubleClickListener {
            // When isNeedLogin returns false, the toggle request is not sent.
            if (!YxsTKDisplay.isNeedLogin(mActivity)) return@setOnDoubleClickListener
            collectFamousTeacher()
        }
    }

    private fun collectFamousTeacher() {
        // The same map is also passed through Utils.md5 as the fourth argument of the post call.
        val yxs_params = defaultHashMap()
        yxs_params["user_id"] = YxsSpUtils.getString("user_ID")
        yxs_params["ls_id"] = bean.id
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FAMOUS_TEACHER_COLLECT, yxs_params, Utils.md5(yxs_params), object : MyStringCallBack() {
            override fun success(response: String) {
                // Only code 100 counts as success. Any other code shows the server message in an
                // error toast and leaves both the icon and isCollect unchanged.
                if (YxsUtils.getCode(response) == 100) {
                    if (YxsUtils.getMessage(response, "is_favor") == "1") {
                        Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.on_white_collection)
                    } else {
                        Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.white_collection)
                    }
                    // Recorded only from a successful reply, so the caller gets the server's state
                    // rather than a locally flipped value.
                    isCollect = YxsUtils.getMessage(response, "is_favor")
                } else {
                    RxToast.error(YxsUtils.getMessage(response))
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The result is set when the hardware back key or the back view is used after at least
        // one successful toggle.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCollect.isNotEmpty()) {
            setResult(999, Intent().putExtra("collect", isCollect))
        }
        // Delegating keeps the default back-key handling after the result has been set.
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Shows a purchased course as a pager of AlreadyBoughtCourseMoreTKFragment pages under a tab
 * indicator, with a help dialog behind the title bar's right icon. initView binds the
 * background-playback helper, reads the launch extras, builds the pages, wires the pager and
 * indicator, then sets up the dialog. The same helper receives activity results and is destroyed
 * with the activity, so its lifetime runs from bind in initView to onDestroy.
 */
package com.dorvidex.taoke.ui.act.my

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.frag.my.AlreadyBoughtCourseMoreTKFragment
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils
import com.dorvidex.taoke.utils.dialog.AlreadyBoughtCourseTKDialog
import kotlinx.android.synthetic.main.act_already_bought_course_more.*

@ContentView(R.layout.act_already_bought_course_more)
class AlreadyBoughtCourseDetailsTKActivity : BaseCoreActivity() {


    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    // Built on first use, so the dialog is only created when setDialog or the icon first shows it.
    val dialog: AlreadyBoughtCourseTKDialog by lazy {
        AlreadyBoughtCourseTKDialog(mActivity)
    }

    lateinit var type: String

    var lb_id = ""

    // Filled once in initView; its size decides how many pages the pager holds.
    val mFragments = mutableListOf<Fragment>()
    val mTitles = mutableListOf("备考导学", "基础精讲", "冲刺预测", "真题解析")

    val ids = mutableListOf("174", "175", "176", "177")

    /**
     * 后台播放服务的管理类
     */
    private val mPlayer : BGPlayServiceTKUtils by lazy { BGPlayServiceTKUtils() }

    override fun initView(bundle: Bundle?) {
        /**
         * 绑定播放服务
         */
        mPlayer.bind(this)


        // The launching intent must carry a "bean_name" bundle with "type", "lb" and "lb_id"
        // strings; if any is absent the !! throws and the screen fails to open.
        this.type = intent.getBundleExtra("bean_name")!!.getString("type")!!
        val lb = intent.getBundleExtra("bean_name")!!.getString("lb")!!
        lb_id = intent.getBundleExtra("bean_name")!!.getString("lb_id")!!
        // Type "1" gets four pages, one per title; any other type gets a single page and the tab
        // strip is passed to gone.
        if (type != "1") {
            gone(Act_MyCourseMore_Tab)
            mFragments.add(AlreadyBoughtCourseMoreTKFragment())
        } else {
            mFragments.add(AlreadyBoughtCourseMoreTKFragment())
            mFragments.add(AlreadyBoughtCourseMoreTKFragment())
            mFragments.add(AlreadyBoughtCourseMoreTKFragment())
            mFragments.add(AlreadyBoughtCourseMoreTKFragment())
        }

        FunctionTKUtils.setTitleAndFinish(mActivity, lb)


        Act_MyCourseMore_Page.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments, mTitles)
        // Keeps up to three pages on each side of the current one alive, so with four pages none
        // are torn down while swiping.
        Act_MyCourseMore_Page.offscreenPageLimit = 3
        initMagicIndicator(mActivity, Act_MyCourseMore_Tab, mFragments, mTitles, Act_MyCourseMore_Page, true)

        setDialog()
    }

    private fun setDialog() {
        //是否是首次进入
        val isFirst = YxsSpUtils.getBoolean("first_enter_my_course")
        // On first entry the dialog opens at once and the icon listener is only installed after it
        // is dismissed; the stored flag is then cleared so later visits install the listener
        // straight away.
        if (isFirst) {
            dialog.show()
            dialog.setOnDismissListener {
                FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.prompt) {
                    dialog.show()
                }
            }
            YxsSpUtils.putBoolean("first_enter_my_course", false)
        } else {
            FunctionTKUtils.setRightImgListener(mActivity, R.mipmap.prompt) {
                dialog.show()
            }
        }
    }

    override fun initListener() {

    }

    override fun initData() {
    }

    /**
     * 回调
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * 交给播放服务处理
         */
        mPlayer.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The playback helper is released before the base class tears the activity down.
        mPlayer.onDestroy()
        super.onDestroy()
    }
}

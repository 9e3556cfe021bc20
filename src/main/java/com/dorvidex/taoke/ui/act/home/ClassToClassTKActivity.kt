/*
 * Shows the detail page of one class course. The id comes from the launching intent, the data is
 * fetched over the network, and the page has three tabs (introduction, courses, teachers) inside a
 * nested scroll view. initView reads the id and wires the tab strips to the pager, and initData
 * fires the request. refreshData then fills the header, the pay dialog and each tab fragment. A
 * scroll listener pins a second copy of the tab strip once the inline strip scrolls above the
 * header image's height. Activity results other than the pay case are passed on to the visible
 * tab's fragment.
 */
package com.dorvidex.taoke.ui.act.home

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.socks.library.KLog
import com.vondear.rxtools.RxTextTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.Bean.ClassToClassTKBean
import com.dorvidex.taoke.adapter.TabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.ui.frag.hometab.Clazz.ClassDirectionTKFragment
import com.dorvidex.taoke.ui.frag.hometab.Clazz.ClassFamousTeacherTKFragment
import com.dorvidex.taoke.ui.frag.hometab.Clazz.ClassIntroductionTKFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.initMagicIndicator
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.dialog.ClassPayTKDialog
import kotlinx.android.synthetic.main.act_class_class.*

@ContentView(R.layout.act_class_class)
class ClassToClassTKActivity : BaseCoreActivity() {

    // Set once in initView, then sent in the request, given to the pay dialog and passed to the
    // tab fragments.
    var classID = ""

    /**
     * 支付Dialog
     */
    val mDialog: ClassPayTKDialog by lazy { ClassPayTKDialog.getInstance() }

    /**
     * 初始化Tab的Title标题
     */
    private val mTitles: MutableList<String> by lazy { mutableListOf("简介", "课程", "名师") }

    /**
     * 初始化每个Tab的Title下的内容
     */
    private val mFragments: MutableList<Fragment> by lazy {
        // The order must match mTitles, because refreshData casts index 0, 1 and 2 to these exact
        // fragment classes.
        mutableListOf<Fragment>(
                ClassIntroductionTKFragment(),
                ClassDirectionTKFragment(),
                ClassFamousTeacherTKFragment()
        )
    }

    // Height of the header image, measured in the post callback of initPage; it stays 0 until that
    // callback has run.
    var playViewHeight = 0

    override fun initView(bundle: Bundle?) {
        // Precondition: the intent must carry a bundle "bean_name" holding a string "id", or these
        // non-null assertions throw.
        classID = intent.getBundleExtra("bean_name")!!.getString("id")!!
        initTab()
        initPage()
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        Activity_Class_Back.setOnDoubleClickListener { YxsTKDisplay.finish(mActivity) }
        //使用嵌套式滑动，来达到Tab悬停的效果
        Act_Class_Nested.scrollViewListener = object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: JudgeNestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                KLog.e("yxs", "触发了NestedScrollView滑动")
                val location = IntArray(2)
                Act_Class_Tab.getLocationOnScreen(location)
                if (location[1] < playViewHeight) {
                    // The strip is pinned only when the visible tab reports data, so an empty page
                    // keeps scrolling normally.
                    if ((mFragments[Act_Class_Page.currentItem] as BaseCoreFragment).isHasData) {
                        Act_Class_FixedTab.visi()
                        Act_Class_Nested.setNeedScroll(false)
                        return
                    }
                }
                // Reached when the inline strip is still below the header height or the tab has no
                // data, which restores the normal scroll.
                Act_Class_FixedTab.gone()
                Act_Class_Nested.setNeedScroll(true)
            }
        }
        Act_Class_Service.setOnDoubleClickListener {
            PhoneUtils.dial(mActivity, "4001234567")
        }
        Act_Class_Buy.setOnDoubleClickListener {
            mDialog.show(supportFragmentManager, "ClassToClassActivity")
        }
    }

    /**
     * 初始化Tab
     */
    private fun initTab() {
        initMagicIndicator(mActivity, Act_Class_Tab, mFragments, mTitles, Act_Class_Page, true)
        // Both indicators bind to the same pager, so the fixed copy and the inline strip always
        // show the same selected tab.
        initMagicIndicator(mActivity, Act_Class_FixedTab, mFragments, mTitles, Act_Class_Page, true)
    }

    /**
     * 初始化ViewPage并且设置高度，使ViewPage能使用NestedScrollView滑动
     */
    private fun initPage() {
        // The post runs after layout, so the heights read inside it are measured values and not
        // zero.
        Activity_ClassView.post {
            //获取PlayView的测量高度
            playViewHeight = Activity_ClassView.height
            //获取到ViewPage的布局参数
            val layoutParams = Act_Class_Page.layoutParams
            //ViewPage的高度为ScrollView的高度减去Tab和分隔View的高度
            layoutParams.height = Act_Class_Nested.height - Act_Class_Tab.height - Act_Class_View.height + 1
            //将新的高度赋给ViewPager
            Act_Class_Page.layoutParams = layoutParams
        }
        //设置adapter并设置缓存页面
        Act_Class_Page.adapter = TabViewPageTKAdapter(supportFragmentManager, mFragments, mTitles)
        // The limit of 4 is greater than the distance between any two of the three pages, so the
        // pager keeps every fragment instead of destroying off-screen ones.
        Act_Class_Page.offscreenPageLimit = 4
    }

    /**
     * 请求报班课数据
     */
    private fun requestData() {
        // The common parameters get the stored project id and the class id, and the md5 of the
        // whole map is sent with them.
        val defaultHashMap = defaultHashMap(this)
        defaultHashMap["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        defaultHashMap["class_id"] = classID
        KLog.e("yxs", "请求报班课参数：$defaultHashMap")
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_CLASS_TO_CLASS, defaultHashMap,
                Utils.md5(defaultHashMap), object : MyStringCallBack() {
            override fun success(result: String) {
                KLog.e("yxs", "请求的报班课数据：$result")
                // Only response code 100 is parsed into the bean; any other code just shows the
                // server message as an error toast.
                if (YxsUtils.getCode(result) == 100) {
                    refreshData(YxsUtils.gsonUtils(result, ClassToClassTKBean::class.java) as ClassToClassTKBean)
                } else {
                    RxToast.error(YxsUtils.getMessage(result))
                }
            }
        })
    }

    /**
     * 刷新数据
     */
    private fun refreshData(bean: ClassToClassTKBean) {
        //图片
        GlideUtils.load(mActivity, bean.data.pic, R.mipmap.bg_default_course, Activity_ClassView)
        //现价
        Act_Class_NowMoney.text = "￥${bean.data.total_price}"
        Act_Class_BottomMoney.text = "￥${bean.data.total_price}"
        //原价带删除线
        val oldPrice = RxTextTool.getBuilder("￥${bean.data.y_price}")
                .setStrikethrough()
                .create()
        Act_Class_OldMoney.text = oldPrice
        //标题
        Act_Class_Title.text = bean.data.title
        //刷新Dialog中的数据
        mDialog.setType(bean.data.mult_check == "1")
        mDialog.setData(bean.data)
        mDialog.classID = classID
        //判断Fragment不为空
        if (mFragments.isNotEmpty()) {
            //刷新Tab简介中的文字
            (mFragments[0] as ClassIntroductionTKFragment).setText(bean.data.brief, bean.data.tc_brief)
            //刷新课程表
            (mFragments[1] as ClassDirectionTKFragment).setAdapter(bean.data)
            // Guards the index 0 access: the course tab loads its first major only when the list
            // has entries.
            if (bean.data.major_list.isNotEmpty()) {
                (mFragments[1] as ClassDirectionTKFragment)
                        .requestData(classID, bean.data.major_list[0].id)
            }
            //刷新名师Tab
            (mFragments[2] as ClassFamousTeacherTKFragment).requestData(classID)
        }
    }

    /**
     * 支付结果回调，其余结果转给当前页的Fragment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code 9 with result code 7 pair goes to the dialog's paySuccess; every
        // other result is forwarded.
        if (requestCode == 9 && resultCode == 7) {
            mDialog.paySuccess()
        } else {
            if (mFragments.isNotEmpty()) {
                // The result goes to the fragment at the pager's current index, so only the
                // visible tab receives it.
                mFragments[Act_Class_Page.currentItem].onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}

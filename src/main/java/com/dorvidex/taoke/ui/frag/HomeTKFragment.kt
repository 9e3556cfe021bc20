/*
 * Home screen that posts the saved category id to the server and turns each returned professional
 * entry into a child fragment for a LazyViewPager. A MagicIndicator tab strip is built from the
 * same entries and is kept in sync with the pager by forwarding its scroll callbacks. The selected
 * entry's id is stored in shared preferences and used to restore the page on the next load. A
 * double click on the reload view retries the request. A result of request 2 / result 9 reloads
 * and swaps the new list into the existing adapter.
 */
package com.dorvidex.taoke.ui.frag

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.LazyViewPager
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.AllProfessionalTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.RefreshTabViewPageTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import kotlinx.android.synthetic.main.frag_home.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView

@ContentView(R.layout.frag_home)
class HomeTKFragment : BaseCoreFragment() {

    /**
     * Replaced on every successful response and must be set before mTabAdapter is first read,
     * because the lazy initializer passes this list in.
     */
    lateinit var mFragments: List<Fragment>

    /**
     * Height from the arguments, handed to every page fragment that FunctionTKUtils builds.
     */
    private var mHeight = 0
    /**
     * Set only by onActivityResult and cleared after use, so only a refresh pushes the new list
     * into an adapter that already exists.
     */
    private var updateFragment = false

    /**
     * Created once with whatever mFragments holds at first access; later responses reach it only
     * through updateList.
     */
    private val mTabAdapter: RefreshTabViewPageTKAdapter by lazy {
        RefreshTabViewPageTKAdapter(childFragmentManager, mFragments)
    }

    companion object {

        /**
         * The value is stored under "height", which initView reads back.
         */
        fun newInstance(height: Int): HomeTKFragment {
            val fragment = HomeTKFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        Frag_Home_ReLoad.setOnDoubleClickListener { requestData() }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Falls back to 0 when the fragment was created without newInstance.
        mHeight = getArgumentsInt("height")
    }

    private fun requestData() {
        loading.showD()
        loading.setText("加载中")
        val map = defaultHashMap()
        // The category id comes from preferences, with "1" as the default.
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id", "1")//大分类ID
        // The request is signed with the md5 of the same parameter map that is sent.
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_GET_ALL_PROFESSIONAL, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        KLog.e("yxs", "请求所有专业返回：$body")
                        loading.dismiss()
                        // Code 100 rebuilds the pages. Code 999 shows the reload view and hides
                        // the pager and tabs. Any other code only shows the server message as a
                        // toast.
                        if (YxsUtils.getCode(body) == 100) {
                            var bean = AllProfessionalTKBean.objectFromData(body)
                            mFragments = FunctionTKUtils.useTypeGetFragment(bean.data, mHeight)
                            KLog.e("yxs", "转换的Fragment数组长度：${mFragments.size}===$updateFragment")
                            // On the first load the flag is false, so the lazy adapter is built
                            // here with the list just assigned. On a refresh the old page views
                            // are cleared before the adapter gets the new list.
                            if (updateFragment) {
                                Frag_Home_Page.removeAllViews()
                                Frag_Home_Page.removeAllViewsInLayout()
                                mTabAdapter.updateList(mFragments)
                                updateFragment = false
                            }
                            Frag_Home_Page.adapter = mTabAdapter
                            initMagicIndicator(bean)
                            Frag_Home_ReLoad.gone()
                            Frag_Home_Page.visi();Frag_Home_Tab.visi()
                        } else if (YxsUtils.getCode(body) == 999) {
                            Frag_Home_ReLoad.visi();Frag_Home_Page.gone();Frag_Home_Tab.gone()
                        }else
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                })
    }

    private fun initMagicIndicator(bean: AllProfessionalTKBean) {
        val commonNavigator = CommonNavigator(mActivity)
        // Adjust mode is off, so the titles are not stretched to share the strip's width.
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // One tab per data entry. Tab index and pager position refer to the same entry in
            // bean.data.
            override fun getCount(): Int = bean.data.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = bean.data[index].lb
                simplePagerTitleView.textSize = 22f
                simplePagerTitleView.normalColor = UIUtils.getColor(R.color.color_333333)
                simplePagerTitleView.selectedColor = UIUtils.getColor(R.color.yellow_F64C0F)
                simplePagerTitleView.setOnClickListener {
                    Frag_Home_Page.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.yOffset = UIUtil.dip2px(context, 39.0).toFloat()
                indicator.lineHeight = 0f
                indicator.setColors(Color.parseColor("#f57c00"))
                return indicator
            }
        }
        Frag_Home_Tab.setNavigator(commonNavigator)
        // The pager's scroll events are forwarded so the tab strip's indicator and title scaling
        // follow swipes.
        Frag_Home_Page.setOnPageChangeListener(object : LazyViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Frag_Home_Tab.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Frag_Home_Tab.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // The chosen id is saved so that initMagicIndicator can reopen this page on the
                // next load.
                var id = bean.data[position].id
                YxsSpUtils.putString("home_choose_professional_id", id)
                KLog.e("yxs", "选择界面ID：${bean.data[position].id}")
                Frag_Home_Tab.onPageSelected(position)
                lastChoosePosition = position
            }
        })
        // The stored id defaults to "0". With ids ["5","8","9"], a stored "8" opens page 1, while
        // "3" or "0" opens page 0.
        Frag_Home_Page.currentItem = getPageIndex(bean, YxsSpUtils.getString("home_choose_professional_id", "0"))
    }

    private fun getPageIndex(bean: AllProfessionalTKBean, s: String): Int {
        // indexOfFirst gives -1 when no id matches, and that is mapped to the first page.
        return bean.data.indexOfFirst { it.id == s }.takeIf { it != -1 } ?: 0
    }

    var lastChoosePosition = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 2 with result 9 means the data must be refreshed; any other result is ignored
        // here.
        if (requestCode == 2 && resultCode == 9) {//刷新数据
            updateFragment = true
            requestData()
            KLog.e("yxs", "Home界面收到消息")
        }
    }
}

/*
 * Defers a fragment's data loading until it is visible to the user and its view exists. This
 * matters for paged fragments whose visibility hint can arrive before the view is created. Both
 * onViewCreated (through initView) and setUserVisibleHint call lazyLoad, which runs lazyInitView
 * and then initListener once every condition holds. The layout id comes from a ContentView
 * annotation on the class or an ancestor, and helpers read arguments with fallback values.
 */
package com.example.baseutils.base_ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView

/**
 * ==========================================
 *
 *
 * 懒加载的基类
 *
 *
 * ==========================================
 */
abstract class LazyLoadFragment: BaseFragment() {

    //标志位，标志Fragment是否已经初始化完成。
    private var isCreated = false
    //是否已被加载过一次，第二次就不再去请求数据了(不是绝对更不了)
    private var hasLoaded = false
    //是否有数据
    var isHasData = false

    /**
     * @return Fragment的布局文件id
     */
    override fun provideContentViewId(): Int {
        // Starts at the runtime subclass, so an annotation on a concrete fragment wins over one on
        // its parents.
        var clazz: Class<*> = javaClass
        // Fragment的Class一定是Fragment或其子类
        while (clazz != Fragment::class.java) {
            // 获取使用ContentView注解的类
            val contentView = clazz.getAnnotation(ContentView::class.java)
            if (contentView != null) {
                return contentView.value
            }
            // 如果没有使用ContentView注解，则循环向上获取父类，直到父类不是Fragment类为止
            clazz = clazz.superclass as Class<*>
        }
        // Reached only when no class between the subclass and Fragment carries ContentView.
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before initView so the flag is already true when lazyInitView runs inside it.
        isViewLoadSucc = true
        initView(view, savedInstanceState)
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Must be set before lazyLoad, whose gate requires it.
        isCreated = true
        //这里主要是为了viewPager+Fragment 的情况下，默认是加载了第一个和第二个的
        //setUserVisibleHint是在initView之前调用的，所以第一次setUserVisibleHint(true)的时候
        //这里面的所有控件都还没有被初始化过，所以这里要调用一次lazyLoad()，否则如果第一次展示的是这个Fragment，这个时候就不会触发这个Fragment加载
        lazyLoad(this.view, null)


    }


    /**
     * 在其中实现Fragment数据的缓加载。
     */
    abstract fun lazyInitView(view: View?, savedInstanceState: Bundle?)

    //这里主要是处理viewPager+Fragment 的情况下，第一次进来时候的加载问题
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Also called when the fragment is hidden; lazyLoad then does nothing because
        // userVisibleHint is false.
        lazyLoad(this.view, null)
    }

    override fun initData() {
    }

    //判断是否可以加载了
    private fun lazyLoad(view: View?, savedInstanceState: Bundle?) {
        //此时是Fragment对用户可见的状态，并且没有加载过，并且View已经被创建了
        if (userVisibleHint && !hasLoaded && isCreated && this.view != null && view != null) {
            lazyInitView(view, savedInstanceState)
            initListener()
            // Never cleared, so lazyInitView runs at most once per instance, even if the view is
            // later recreated.
            hasLoaded = true
        }
    }


    override fun onDestroyView() {
        // Stops a hint change between view destruction and recreation from loading into a missing
        // view.
        isCreated = false
        super.onDestroyView()
    }

    protected fun getArgumentsInt(arg: String): Int {
        if (arguments != null) {
            return arguments!!.getInt(arg)
        }
        // Also 0 when the key is absent, since Bundle.getInt falls back to 0.
        return 0
    }

    //解析intent传递过来的值，string类型
    protected fun getArgumentsString(arg: String): String {
        // Stays "" when there are no arguments or the stored value is null or empty.
        var data = ""
        if (arguments != null) {
            if (!arguments?.getString(arg).isNullOrEmpty()) {
                data = arguments!!.getString(arg)!!
            }
        }
        return data
    }
}

/*
 * Base fragment that finds its layout id from a @ContentView annotation on the class chain and
 * reads fragment arguments with fallbacks in place of nulls.
 */
package com.dorvidex.taoke.ui.baseui

import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.BaseFragment

abstract class BaseCoreFragment : BaseFragment() {

    /**
     * 本Fragment是否有数据
     */
    var isHasData = false

    /**
     * The nearest annotated class wins, so a subclass can override an ancestor's layout; 0 is
     * returned when no class up to Fragment carries the annotation.
     */
    override fun provideContentViewId(): Int {
        // 沿继承链查找 @ContentView 注解，直到 Fragment 为止
        var temp: Class<*> = javaClass
        while (temp != Fragment::class.java) {
            val view = temp.getAnnotation(ContentView::class.java)
            view?.let { re ->
                return re.value
            }
            temp = temp.superclass
        }
        return 0
    }

    /**
     * Gives 0 both when there is no arguments bundle and when the key is absent.
     */
    protected fun getArgumentsInt(arg: String): Int = arguments?.getInt(arg) ?: 0

    /**
     * 返回一个字符串参数
     *
     * @param arg 参数名称
     * @return 参数值
     */
    protected fun getArgumentsString(arg: String): String {
        // Stays empty when the bundle is null or the value is null or empty, so callers never see
        // null.
        var result = ""
        if (arguments != null) {
            if (!arguments?.getString(arg).isNullOrEmpty()) {
                result = arguments!!.getString(arg)!!
            }
        }
        return result
    }

}

package com.dorvidex.taoke.ui.frag.hometab.Clazz

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment

/**
 * 班课：简介页（班课简介与套餐简介）
 */
@ContentView(R.layout.frag_class_introduction)
class ClassIntroductionTKFragment : BaseCoreFragment() {

    private var brief = ""
    private var tcBrief = ""

    override fun initView(view: View, savedInstanceState: Bundle?) {
        showText()
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    /**
     * Called by ClassToClassTKActivity when the class data arrives, which may be before this
     * page has a view; initView shows the texts then.
     */
    fun setText(brief: String?, tcBrief: String?) {
        this.brief = brief ?: ""
        this.tcBrief = tcBrief ?: ""
        isHasData = this.brief.isNotEmpty() || this.tcBrief.isNotEmpty()
        showText()
    }

    private fun showText() {
        val root = view ?: return
        root.findViewById<TextView>(R.id.Frag_ClassIntro_Brief).text = brief
        root.findViewById<TextView>(R.id.Frag_ClassIntro_TcBrief).text = tcBrief
    }
}

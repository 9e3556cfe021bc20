/*
 * Fills the teacher's rank and introduction text from the bean held by the host
 * SubjectFamousTeacherDetailsTKActivity when the page is first laid out. It makes no request of
 * its own and has no listeners.
 */
package com.dorvidex.taoke.ui.frag.hometab.famousTeacher

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherDetailsTKActivity
import kotlinx.android.synthetic.main.frag_teacher_introduction.*

/**
 * 名师详情 老师简介
 */
@ContentView(R.layout.frag_teacher_introduction)
class TeacherDetailsIntroductionTKFragment : LazyLoadFragment() {

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        // The host holds the teacher it was opened with.
        val bean = (mActivity as SubjectFamousTeacherDetailsTKActivity).bean
        // Both texts come straight from the bean, with no fallback for a missing value.
        Frag_TeacherIntro_Rank.text = bean.rank
        Frag_TeacherIntro_Text.text = bean.ls_jj
    }

    override fun initListener() {
    }
}

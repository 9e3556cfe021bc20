/*
 * Orders home tab beans by id parsed as Int, ascending. A null bean or null id throws
 * NullPointerException.
 */
package com.dorvidex.taoke.utils

import com.dorvidex.taoke.Bean.HomeTabTitleTKBean.DataBean

/**
 * 按id升序排列首页Tab
 */
object HomeTabIdComparator : Comparator<DataBean> {

    override fun compare(o1: DataBean?, o2: DataBean?): Int =
        (o1?.id?.toInt() ?: throw NullPointerException()) -
                (o2?.id?.toInt() ?: throw NullPointerException())

}

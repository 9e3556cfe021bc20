package com.dorvidex.taoke.utils.Extension

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import java.math.BigDecimal

/*
 * Plain-call forms of the extensions in this package (gone(v) for v.gone() and so on), for the
 * callers that use them that way. They live in their own file because each would have the same
 * JVM signature as its extension.
 */

/**
 * Same map as Any.defaultHashMap(); the arguments only say who is asking.
 */
fun defaultHashMap(any: Any? = null, fragment: Fragment? = null) = (any ?: fragment ?: Unit).defaultHashMap()

fun gone(v: View) = v.gone()

fun visi(v: View) = v.visi()

fun invisi(v: View) = v.invisi()

fun setOnDoubleClickListener(v: View, click: (View) -> Unit) = v.setOnDoubleClickListener(click)

fun gridManager(rv: RecyclerView, spanCount: Int) = rv.gridManager(spanCount)

fun flexBoxLayoutManager(rv: RecyclerView) = rv.flexBoxLayoutManager()

fun horizontalManager(rv: RecyclerView) = rv.horizontalManager()

fun verticalManager(rv: RecyclerView) = rv.verticalManager()

fun stringText(et: EditText): String = et.stringText()

fun sub(minuend: String, subtrahend: String): BigDecimal = minuend.sub(subtrahend)

fun Activity.initMagicIndicator(
    magicIndicator: MagicIndicator,
    mFragments: List<Fragment>,
    mTitles: List<String>,
    mPage: ViewPager,
    isAdJustMode: Boolean = false
) = initMagicIndicator(this, magicIndicator, mFragments, mTitles, mPage, isAdJustMode)

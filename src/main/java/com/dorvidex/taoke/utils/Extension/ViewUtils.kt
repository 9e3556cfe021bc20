/*
 * Extension functions for Android views: visibility toggles, margins, text style and color, a
 * brightness filter, RecyclerView layout managers, banner setup, and Glide-loaded or captured
 * bitmaps. Helpers that change layout params call requestLayout so the new values are measured.
 * The banner helpers share state through the view's tag: defaultConfig sets it to "start", and
 * setList then only swaps images. Color helpers leave the view unchanged when the string cannot be
 * parsed.
 */
package com.dorvidex.taoke.utils.Extension

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.baseutils.utils.AppUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.dorvidex.taoke.Bean.HomeBannerTKBean
import com.dorvidex.taoke.callback.onDoubleTKClickListener
import com.dorvidex.taoke.utils.GlideImageTKLoader
import com.dorvidex.taoke.utils.YxsTKDisplay

fun View.setOnDoubleClickListener(click: (View) -> Unit) {
    // Replaces any existing click listener; the lambda runs only when onDoubleTKClickListener
    // calls onDoubleClick.
    this.setOnClickListener(object : onDoubleTKClickListener() {
        override fun onDoubleClick(v: View) {
            click.invoke(v)
        }
    })
}

/**
 * 设置ImageView亮度
 */
fun ImageView.setLight(brightness: Float) {
    val matrix = ColorMatrix()
    // Adds brightness to the red, green and blue offsets and leaves alpha alone, so 50 turns a
    // (100,100,100) pixel into (150,150,150), clamped at 255; a negative value darkens.
    matrix.set(floatArrayOf(
            1f, 0f, 0f, 0f, brightness,
            0f, 1f, 0f, 0f, brightness,
            0f, 0f, 1f, 0f, brightness,
            0f, 0f, 0f, 1f, 0f))
    this.colorFilter = ColorMatrixColorFilter(matrix)
}

/**
 * 设置字体样式
 */
fun TextView.setStyle(style: Int) {
    // API 23 itself also takes the older context-based overload, because the check is strictly
    // greater than 23.
    if (Build.VERSION.SDK_INT > 23) {
        this.setTextAppearance(style)
    } else {
        this.setTextAppearance(context, style)
    }
}

//设置EditText不能编辑
fun EditText.setNotCanEdit() {
    isEnabled = false
    isClickable = false
}

///view隐藏且不占位
fun View.gone() {
    // Sets GONE only from VISIBLE or INVISIBLE, so an already gone view is not written again.
    if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
        visibility = View.GONE
    }
}

///显示view
fun View.visi() {
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
        visibility = View.VISIBLE
    }
}

///view是否可见
fun View.isVisi(): Boolean {
    return visibility == View.VISIBLE
}

///view隐藏但占位
fun View.invisi() {
    // Sets INVISIBLE, so the view keeps its space in the layout, unlike gone().
    if (visibility == View.GONE || visibility == View.VISIBLE) {
        visibility = View.INVISIBLE
    }
}

fun View.setVisi(b: Boolean) {
    // False maps to GONE, not INVISIBLE, so the view also gives up its space.
    if (b) visi() else gone()
}

/**
 * Values are pixels. The cast throws if layoutParams is null or not MarginLayoutParams, so call
 * this only after the view is attached to a parent that uses margins.
 */
fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
    requestLayout()
}

/**
 * Throws unless the parent is a RelativeLayout that has already set its params.
 */
fun View.setRelativeLayoutMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as RelativeLayout.LayoutParams).setMargins(left, top, right, bottom)
    requestLayout()
}

fun View.setRelativeLayoutPadding(left: Int, top: Int, right: Int, bottom: Int) {
    setPadding(left, top, right, bottom)
    requestLayout()
}

/**
 * Throws unless the parent is a LinearLayout that has already set its params.
 */
fun View.setLinearLayoutMargin(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as LinearLayout.LayoutParams).setMargins(left, top, right, bottom)
    requestLayout()
}

///view转string
fun EditText.stringText(): String {
    return this.text.toString()
}

///String赋值给view
fun EditText.yxsText(t: String) {
    this.setText(t)
}

fun RecyclerView.verticalManager() {
    layoutManager = LinearLayoutManager(context)
}

/**
 * The callback configures the manager before it is attached, for example to set orientation or
 * reverseLayout.
 */
fun RecyclerView.verticalManager(success: (LinearLayoutManager) -> Unit) {
    val linearLayoutManager = LinearLayoutManager(context)
    success.invoke(linearLayoutManager)
    layoutManager = linearLayoutManager
}

fun RecyclerView.horizontalManager() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}

fun RecyclerView.gridManager(spanCount: Int) {
    layoutManager = GridLayoutManager(context, spanCount)
}

/**
 * oriental takes StaggeredGridLayoutManager.VERTICAL or HORIZONTAL.
 */
fun RecyclerView.staggeredGridLayoutLayoutManager(spanCount: Int, oriental: Int) {
    layoutManager = StaggeredGridLayoutManager(spanCount, oriental)
}

fun RecyclerView.flexBoxLayoutManager() {
    layoutManager = FlexboxLayoutManager(context)
}

fun Banner.defaultConfig(
        bean: HomeBannerTKBean?,
        click: (Int) -> Unit) {
    // The context must be an Activity or the cast throws; a destroyed activity skips all setup.
    if ((context as Activity).isDestroyed) return
    bean?.apply {
        // Images are set only for a non-null bean, one pic per banner_list entry.
        setImages(banner_list.map { it.pic })
    }
    //设置图片加载器
    setImageLoader(GlideImageTKLoader())
    setIndicatorGravity(6)
    //设置自动轮播
    isAutoPlay(true)
    // Waits 2000 ms between slides.
    setDelayTime(2000)
    setOnBannerListener(object : OnBannerListener {
        override fun OnBannerClick(i: Int) {
            if (bean != null) {
                if (bean.banner_list != null) {
                    // Navigation needs both url and type and is skipped on a fast double click.
                    // Type "0" opens the url as a web page with its title; any other type starts
                    // the play activity with requestCode 9 and the url as classID.
                    if (!bean.banner_list[i]?.url.isNullOrEmpty() && !bean.banner_list[i].type.isNullOrEmpty()) {
                        if (!AppUtils.isFastDoubleClick()) {
                            if (bean.banner_list[i].type == "0") {
                                YxsTKDisplay.toHtml(context as AppCompatActivity, title = bean.banner_list[i].title!!, url = bean.banner_list[i].url!!)
                            } else {
                                YxsTKDisplay.toPlayActivity(context as Activity, requestCode = 9, bundle = Bundle().apply {
                                    putString("name", "data")
                                    putString("classID", bean.banner_list[i].url!!)
                                })
                            }
                        }
                    }
                }
            }
            // The caller's click runs for every tap, whether or not navigation happened.
            click.invoke(i)
        }
    })
    // Marks the banner as configured so setList updates images instead of configuring again.
    tag = "start"
    //banner设置方法全部调用完毕时最后调用start()
    start()
}

fun Banner.setList(bean: HomeBannerTKBean?) {
    if (bean == null || (context as Activity).isDestroyed) return
    // Any non-null tag counts as configured, so a tag set elsewhere makes this call update()
    // before start() has ever run.
    if (tag == null) {
        defaultConfig(bean) {
        }
    } else update(bean.banner_list.map { it.pic })
}

fun SmartRefreshLayout.isLoading(): Boolean {
    val state = this.state
    return state.isOpening
}

fun View.setBGColor(color: String?) {
    // parseColor throws IllegalArgumentException for strings like "red1"; it is caught, so the old
    // background stays.
    try {
        if (!color.isNullOrEmpty()) {
            setBackgroundColor((android.graphics.Color.parseColor(color)))
        }
    } catch (e: IllegalArgumentException) {

    }
}

/**
 * 设置view背景
 */
@SuppressLint("CheckResult")
fun View.setBitmapBackground(url: String?, width: Int = 0, height: Int = 0) {
    if (url.isNullOrEmpty()) return
    // Loads a Bitmap; the size override applies only when both width and height are nonzero.
    Glide.with(context).asBitmap().load(url).apply {
        if (width != 0 && height != 0) {
            apply(RequestOptions().override(width, height))
        }
    }.into(object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
        ) {
            try {
                // Runs asynchronously once Glide delivers the bitmap.
                background = BitmapDrawable(resources, resource)
            } catch (e: NullPointerException) {

            }
        }
    })
}

/**
 * 设置TextView文字颜色
 */
fun TextView.setColor(color: String?) {
    // An unparsable color is ignored and the current text color stays.
    try {
        if (color != null && color.isNotEmpty()) {
            this.setTextColor(android.graphics.Color.parseColor(color))
        }
    } catch (e: IllegalArgumentException) {

    }
}

//传入一个view，得到一个bitmap
fun View.getImage(): Bitmap {
    this.isDrawingCacheEnabled = true
    // UNSPECIFIED specs let the view take its wanted size, and layout places it at its current
    // left and top.
    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout(left, top, left + measuredWidth, top + measuredHeight)
    // The bitmap is copied from the drawing cache before the cache is destroyed.
    val bitmap = Bitmap.createBitmap(this.drawingCache)
    this.destroyDrawingCache()
    return bitmap

}

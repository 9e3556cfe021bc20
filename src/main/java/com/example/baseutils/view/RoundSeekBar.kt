/*
 * Draws a filled wedge whose angle follows progress over max, and spins a child ImageView with id
 * Activity_Main_BottomImage_Cover as a cover. setMax starts a run: it zeroes progress, clears
 * isEnd and starts the spin. onDraw paints only while isEnd is false, and once progress reaches
 * max it stops the spin and ends the run. Each finished turn restarts itself while isEnd is false.
 * loadCover fills the same child with a circular image and skips a url equal to the last one.
 */
package com.example.baseutils.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import com.example.baseutils.R
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils

/**
 * 圆弧进度条例子
 **/
class RoundSeekBar : RelativeLayout {

    /**
     * Set to a value unlikely to match a real url, so the first loadCover always loads.
     */
    private var lastUrl = "-1"

    /**
     * Starts true, so nothing is drawn until setMax begins a run.
     */
    private var isEnd = true


    /**
     * 最大值
     */
    private var max: Double = 100.0

    /**
     * 进度
     */
    private var progress: Double = 0.toDouble()

    /**
     * One full turn every 30,000 ms.
     */
    internal val ANIMATION_TIME: Long = 30000

    /**
     * 动画
     */
    private val mAnimation: Animation by lazy {
        // Pivots at the view's centre (0.5 of its own width and height) and turns from 0 to 360
        // degrees at a constant speed.
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = ANIMATION_TIME
            interpolator = LinearInterpolator()
        }
    }

    /**
     * 画笔
     */
    private var mPaint: Paint? = null

    /**
     * 绘图矩形形状
     */
    private lateinit var rectF: RectF

    /**
     * Falls back to yellow_f64c0f when no progressColor attribute is given.
     */
    private var defaultColor: Int = 0

    /**
     * -1 means no placeholder image is passed to loadCircle.
     */
    var defaultImage: Int = -1

    /**
     * Code-created views have no attributes, so init takes the default color.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context.obtainStyledAttributes(attrs, R.styleable.RoundSeekBar))
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context.obtainStyledAttributes(attrs, R.styleable.RoundSeekBar))
    }

    internal fun init(attr: TypedArray?) {
        // Layouts skip onDraw by default, which would leave the arc undrawn.
        setWillNotDraw(false)
        if (attr != null) {
            defaultColor = attr.getColor(R.styleable.RoundSeekBar_progressColor, UIUtils.getColor(R.color.yellow_f64c0f))
            // Recycled once read, since the array is not used again.
            attr.recycle()
        } else {
            defaultColor = UIUtils.getColor(R.color.yellow_f64c0f)
        }
        mPaint = Paint()
        mPaint!!.color = defaultColor
        mPaint!!.isAntiAlias = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The wedge fills the whole view bounds and is rebuilt on every layout pass.
        rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        // max 0 would divide by zero below, so reset relies on this to draw nothing.
        if (max == 0.0 || isEnd) {
            return
        }
        val scale = progress / max
        // For progress 25 and max 100, scale is 0.25 and the sweep is 90 degrees, starting at 3
        // o'clock and running clockwise. useCenter true closes the arc into a pie slice.
        val sweepAngle = (scale * 360).toFloat()
        canvas.drawArc(rectF, 0f, sweepAngle, true, mPaint!!)
        // Ends the run on the frame that shows the full circle, so later draws are skipped.
        if (progress >= max) {
            rotateAnimation(false)
            isEnd = true
        }
        super.onDraw(canvas)
    }

    /**
     * 设置最大值
     *
     * @param max
     */
    fun setMax(max: Int) {
        // Throws if the cover ImageView is missing, because rotateAnimation below searches for it.
        this.max = max.toDouble()
        setProgress(0)
        // rotateAnimation(true) also sets isEnd false, so this line repeats that effect.
        isEnd = false
        rotateAnimation(true)
        invalidate()
    }

    fun getMax(): Int {
        return max.toInt()
    }

    fun getProgress(): Int {
        return progress.toInt()
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    fun setProgress(progress: Int) {
        // Values above max give a sweep past 360 degrees until onDraw ends the run.
        this.progress = progress.toDouble()
        invalidate()
    }

    /**
     * 设置前线条颜色
     *
     * @param defaultColor
     */
    fun setDefaultColor(defaultColor: Int) {
        this.defaultColor = defaultColor
        // Only takes effect on the next redraw, since no invalidate is called here.
        mPaint!!.color = defaultColor
    }

    fun rotateAnimation(start: Boolean) {
        var img: ImageView? = null
        for (i in 0 until childCount) {
            // If several children share the id, the last one found is used.
            if (getChildAt(i) as? ImageView != null && (getChildAt(i) as ImageView).id == R.id.Activity_Main_BottomImage_Cover) {
                img = getChildAt(i) as ImageView
            }
        }
        if (img == null) {
            throw NullPointerException("请设置ID为Activity_Main_BottomImage_Cover的ImageView控件！！！")
        }
        if (start) {
            animation(img)
        } else {
            img.clearAnimation()
        }
        // The restart listener checks this flag, so stopping sets it true and ends the loop.
        isEnd = !start
    }

    fun animation(img: ImageView) {
        // Keeps the cover at its final angle between turns instead of snapping back.
        mAnimation.fillAfter = true
        img.startAnimation(mAnimation)
        mAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Starts another 30-second turn, so the cover keeps spinning until
                // rotateAnimation(false) sets isEnd.
                if (!isEnd) {
                    this@RoundSeekBar.animation(img)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    /**
     * 加载封面
     *
     * @param url  封面地址
     */

    fun loadCover(url: String) {
        // Skips reloading the same url, and reset does not clear lastUrl.
        if (lastUrl == url) {
            return
        }
        var img: ImageView? = null
        for (i in 0 until childCount) {
            if (getChildAt(i) as? ImageView != null && (getChildAt(i) as ImageView).id == R.id.Activity_Main_BottomImage_Cover) {
                img = getChildAt(i) as ImageView
            }
        }
        if (img == null) {
            throw NullPointerException("请设置ID为Activity_Main_BottomImage_Cover的ImageView控件！！！")
        }
        //加载封面默认图
        if (defaultImage == -1) {
            // With no placeholder set, the overload without a default image is used.
            GlideUtils.loadCircle(context, url, img)
        } else {
            GlideUtils.loadCircle(context, url, defaultImage, img)
        }
        lastUrl = url
    }

    //重置，回到初始状态
    fun reset() {
        // max 0 stops onDraw, and the rotation that setMax starts is stopped again two lines
        // later.
        setMax(0)
        setProgress(0)
        rotateAnimation(false)
    }
}

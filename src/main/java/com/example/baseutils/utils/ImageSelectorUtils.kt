/*
 * Wraps the ISNav picker in a companion whose methods each return it, so calls chain. getInstance
 * stores the activity that later launches screens, and setLoader plugs Glide in for thumbnails.
 * setConfig opens the multi-select gallery and toTakingPhoto opens the camera, and both deliver
 * results to the given request code. getInstance must run before either of these, because mContext
 * is lateinit and reading it unset throws.
 */
package com.example.baseutils.utils

import android.app.Activity
import android.graphics.Color

import com.bumptech.glide.Glide
import com.example.baseutils.R
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.common.ImageLoader
import com.yuyh.library.imgsel.config.ISCameraConfig
import com.yuyh.library.imgsel.config.ISListConfig

/**
 *
 * 图片选择统一处理
 *
 **/
class ImageSelectorUtils private constructor() {
    companion object {
        /**
         * Overwritten on every getInstance call, so the latest activity launches the screens.
         */
        lateinit var mContext: Activity
        var image: ISNav = ISNav.getInstance()

        fun getInstance(context: Activity): Companion {
            mContext = context
            return this
        }

        fun setLoader(): Companion {
            // Glide loads each path the picker asks for straight into the picker's ImageView.
            image.init(ImageLoader { context, path, imageView ->
                Glide.with(context).load(path).into(imageView)
            })
            return this
        }

        /**
         * num caps how many images can be picked. The camera button is on and cropping is off
         * unless overridden, and any crop is 1:1.
         */
        fun setConfig(resultId: Int, num: Int, needCamera: Boolean = true, needCrop: Boolean = false): Companion {

            // 自定义配置
            val config = ISListConfig.Builder()
                    // 是否记住上次选中记录, 默认true
                    .rememberSelected(false)
                    // “确定”按钮背景色
                    .btnBgColor(Color.TRANSPARENT)
                    // “确定”按钮文字颜色
                    .btnTextColor(Color.WHITE)
                    // 使用沉浸式状态栏
                    .statusBarColor(UIUtils.getColor(R.color.yellow_FF6C00))
                    // 返回图标ResId
                    .backResId(R.mipmap.fanhui)
                    .title("图片")
                    .titleColor(Color.WHITE)
                    .titleBgColor(UIUtils.getColor(R.color.yellow_FF6C00))
                    .cropSize(1, 1, 200, 200)
                    .needCrop(needCrop)// 选择图片后是否裁剪
                    .needCamera(needCamera) // 是否有相机按钮
                    .maxNum(num)
                    .build()
            // resultId returns as the request code in the activity's result callback.
            ISNav.getInstance().toListActivity(mContext, config, resultId)
            return this
        }

        fun toTakingPhoto(resultId: Int, width: Int, height: Int): Companion {
            val config = ISCameraConfig.Builder()
                    .needCrop(true)      //裁剪
                    .cropSize(1, 1, width, height) //宽:高==1:1
                    .build()
            // Cropping is always on here, so the returned image is width by height.
            ISNav.getInstance().toCameraActivity(mContext, config, resultId)
            return this
        }

    }
}

/*
 * Adapts the banner library's ImageLoader so that each banner item is drawn through
 * GlideUtils.loadRadius, passing the path unchanged with fixed dimen and mipmap resources.
 */
package com.dorvidex.taoke.utils;

import android.content.Context;
import android.widget.ImageView;

import com.example.baseutils.utils.glide.GlideUtils;
import com.youth.banner.loader.ImageLoader;
import com.dorvidex.taoke.R;

public class GlideImageTKLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.loadRadius(context, path, R.dimen.dp_10, R.mipmap.bg_default_course, imageView);
    }

}

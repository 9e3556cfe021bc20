/*
 * A Glide bitmap transformation that crops each image to a circle sized to the target with Glide's
 * own circleCrop helper, and marks disk cache keys with its class name.
 */
package com.example.baseutils.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆形裁剪
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * The class name as UTF-8 bytes, computed once, keeps cached results of this transform apart
     * from those of other transforms.
     */
    private static final byte[] ID_BYTES = GlideCircleTransform.class.getName().getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}

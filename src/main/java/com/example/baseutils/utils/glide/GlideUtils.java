/*
 * Static helpers that start a Glide request into an image view in three shapes: as is,
 * circle-cropped, or center-cropped with rounded corners. Each shape has a variant taking a
 * drawable resource that is shown while loading and again if the load fails. The rounded variants
 * share radiusOptions, which turns a dimension resource into pixels before building the
 * transforms.
 */
package com.example.baseutils.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载：普通、圆形、圆角，可带占位图（加载中与失败时显示）
 * model 为图片地址或图片资源 id
 */
public class GlideUtils {

    public static void load(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public static void load(Context context, Object model, int placeholder, ImageView imageView) {
        // The same drawable goes to error(), so a failed load leaves the placeholder showing
        // rather than an empty view.
        Glide.with(context).load(model).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void loadCircle(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircle(Context context, Object model, int placeholder, ImageView imageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /**
     * @param radius 圆角尺寸资源 id
     */
    public static void loadRadius(Context context, Object model, int radius, ImageView imageView) {
        Glide.with(context).load(model).apply(radiusOptions(context, radius)).into(imageView);
    }

    public static void loadRadius(Context context, Object model, int radius, int placeholder, ImageView imageView) {
        Glide.with(context).load(model).apply(radiusOptions(context, radius).placeholder(placeholder).error(placeholder)).into(imageView);
    }

    private static RequestOptions radiusOptions(Context context, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the bitmap already
        // fitted to the view. The radius is read as a dimension resource: 8dp at density 2 gives
        // 16 px.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(radius)));
    }
}

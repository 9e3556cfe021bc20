// Stand-in for RxTools 1.x (not served here): dp conversion and a full-size image dialog.
package com.vondear.rxtools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RxImageTool {
    public static int dp2px(float dp) {
        return (int) (dp * RxTool.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the bitmap in a dialog; a tap closes it. */
    public static void showBigImageView(Context context, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }
}

package com.example.baseutils.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描二维码：识别成功后以结果码 7 返回，扫描内容放在 extra "params"
 * The camera is a device that is not available here: this stand-in decodes one frame image with
 * ZXing, read from the file named by the intent extra "image_path" (or IMAGE_PATH when a test sets
 * it). Without an image, or when nothing is recognised, the screen closes with RESULT_CANCELED.
 */
public class ActivityScanerCode extends Activity {

    public static final int RESULT_SCAN = 7;

    public static String IMAGE_PATH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image_path");
        String text = decode(path != null ? path : IMAGE_PATH);
        if (text != null) {
            setResult(RESULT_SCAN, new Intent().putExtra("params", text));
        }
        finish();
    }

    private static String decode(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}

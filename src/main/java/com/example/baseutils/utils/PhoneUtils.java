/*
 * Device helpers: reads the device id from secure settings, never returning null, and opens the
 * dialer for a number.
 */
package com.example.baseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 设备相关工具
 */
public class PhoneUtils {

    /**
     * 设备标识（新系统不再开放 IMEI，用 ANDROID_ID），取不到时返回 ""
     */
    public static String getPhoneIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 打开拨号界面
     */
    public static void dial(Activity activity, String number) {
        // ACTION_DIAL only fills the number into the dialer for the user to call, so no call
        // permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}

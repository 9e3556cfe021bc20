/*
 * Reads this app's version name and code from PackageManager, falling back to "" and 0 when the
 * lookup fails. It also keeps one process-wide tap timestamp shared by every caller.
 */
package com.example.baseutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 应用信息工具
 */
public class AppUtils {

    private static long lastClickTime;

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 安装前让下载的 apk 可读
     */
    public static void setPermission(String filePath) {
        new File(filePath).setReadable(true, false);
    }

    /**
     * 500 毫秒内的重复点击返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // The timestamp moves only on an accepted tap. With taps 400 ms apart, the first is
        // accepted, the second rejected, and the third (800 ms after the first) accepted.
        lastClickTime = time;
        return false;
    }
}

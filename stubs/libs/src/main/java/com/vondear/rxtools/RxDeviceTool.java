// Stand-in for RxTools 1.x (not served here): brand and model of the device.
package com.vondear.rxtools;

import android.os.Build;

public class RxDeviceTool {
    public static String getBuildBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }
}

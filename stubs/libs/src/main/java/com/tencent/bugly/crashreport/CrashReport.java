// Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport is served, but it loads an Android-only
// native library and reports to an outside service that can't be had here). The app's own crash handler
// (CrashCollectTKHandler) still writes the crash logs.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }
}

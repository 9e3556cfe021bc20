// Stand-in for Umeng's common SDK (com.umeng.umsdk:common is served, but its obfuscated classes fail the JVM's
// verifier once Robolectric instruments them: "VerifyError: Expecting a stackmap frame"). Analytics are an
// outside service: this one only keeps what the app hands it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String appKey;
    static boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}

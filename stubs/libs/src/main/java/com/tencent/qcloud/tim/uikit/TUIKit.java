// Stand-in for TUIKit, the IM UI kit (not served here): the kit's entry point; it keeps the configs it is given.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs configs = new TUIKitConfigs();
    private static Context appContext;
    private static int sdkAppId;

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static void init(Context context, int appId, TUIKitConfigs config) {
        appContext = context.getApplicationContext();
        sdkAppId = appId;
    }
}

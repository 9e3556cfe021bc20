// Stand-in for the Tencent IM SDK: com.tencent.imsdk:imsdk is served, but its calls go into Android-only
// native libraries (libImSDK.so) that cannot load on this host, so this file replaces it in-process:
// the user settings with the message options (read reports).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean autoReport;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableAutoReport(boolean enable) {
        autoReport = enable;
        return this;
    }
}

// Stand-in for the Tencent IM SDK: com.tencent.imsdk:imsdk is served, but its calls go into Android-only
// native libraries (libImSDK.so) that cannot load on this host, so this file replaces it in-process:
// the SDK settings (the app id).
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}

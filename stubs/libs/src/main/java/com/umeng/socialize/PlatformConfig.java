// Stand-in for Umeng share's PlatformConfig (Umeng share is not served here): holds the WeChat keys the app registers.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;
    static String weixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }
}

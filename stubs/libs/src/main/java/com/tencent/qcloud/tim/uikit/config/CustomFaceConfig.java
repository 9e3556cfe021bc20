// Stand-in for TUIKit, the IM UI kit (not served here): custom emoji settings (the app uses the defaults).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}

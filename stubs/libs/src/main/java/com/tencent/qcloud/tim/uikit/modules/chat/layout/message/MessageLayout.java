// Stand-in for TUIKit, the IM UI kit (not served here): the message area of a chat; it keeps the style the app sets.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.widget.FrameLayout;

public class MessageLayout extends FrameLayout {
    private int leftChatContentFontColor;
    private int rightChatContentFontColor;
    private int nameFontColor;
    private int avatarRadius;

    public MessageLayout(Context context) {
        super(context);
    }

    public void setLeftChatContentFontColor(int color) {
        leftChatContentFontColor = color;
    }

    public void setRightChatContentFontColor(int color) {
        rightChatContentFontColor = color;
    }

    public void setNameFontColor(int color) {
        nameFontColor = color;
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }
}

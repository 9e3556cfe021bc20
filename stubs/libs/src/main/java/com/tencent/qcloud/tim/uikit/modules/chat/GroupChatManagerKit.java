// Stand-in for TUIKit, the IM UI kit (not served here): keeps the group chat that is currently open.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public class GroupChatManagerKit {
    private static final GroupChatManagerKit instance = new GroupChatManagerKit();
    private GroupInfo currentChatInfo;

    public static GroupChatManagerKit getInstance() {
        return instance;
    }

    public GroupInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public void setCurrentChatInfo(GroupInfo currentChatInfo) {
        this.currentChatInfo = currentChatInfo;
    }

    public void destroyChat() {
        currentChatInfo = null;
    }

    public void onGroupForceExit() {
        currentChatInfo = null;
    }
}

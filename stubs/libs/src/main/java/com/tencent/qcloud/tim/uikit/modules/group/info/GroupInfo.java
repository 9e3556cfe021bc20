// Stand-in for TUIKit, the IM UI kit (not served here): a group chat's info.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class GroupInfo extends ChatInfo {
    private String groupName;

    public GroupInfo() {
        type = TIMConversationType.Group;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

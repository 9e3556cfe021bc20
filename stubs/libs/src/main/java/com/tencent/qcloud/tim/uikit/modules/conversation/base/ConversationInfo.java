// Stand-in for TUIKit, the IM UI kit (not served here): one entry of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private int unRead;
    private String id;
    private String title;
    private boolean group;

    public ConversationInfo() {
    }

    public ConversationInfo(String id, boolean group) {
        this.id = id;
        this.title = id;
        this.group = group;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }
}

// Stand-in for the Tencent IM SDK: com.tencent.imsdk:imsdk is served, but its calls go into Android-only
// native libraries (libImSDK.so) that cannot load on this host, so this file replaces it in-process:
// a conversation; a message sent to a group (by a logged-in member who is not muted) is handed back to the listeners.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, user)) {
            callBack.onError(10007, "not a member of group " + peer);
            return;
        }
        if (type == TIMConversationType.Group && TIMGroupManager.getInstance().isSilenced(peer, user)) {
            callBack.onError(10017, "member is muted in group " + peer);
            return;
        }
        message.sent(this, user);
        callBack.onSuccess(message);
        if (type == TIMConversationType.Group) {
            TIMManager.getInstance().deliver(message);
        }
    }
}

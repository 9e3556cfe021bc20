// Stand-in for the Tencent IM SDK: com.tencent.imsdk:imsdk is served, but its calls go into Android-only
// native libraries (libImSDK.so) that cannot load on this host, so this file replaces it in-process:
// the manager logs in, keeps conversations and hands messages sent to a group back to the registered
// message listeners on the main looper (a listener answering true ends the chain, as in the SDK).
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private TIMUserConfig userConfig;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public void setUserConfig(TIMUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "identifier or userSig is empty");
            return;
        }
        loginUser = identifier;
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = "";
        callBack.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    void deliver(TIMMessage message) {
        final List<TIMMessage> messages = new ArrayList<>();
        messages.add(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : new ArrayList<>(listeners)) {
                    if (l.onNewMessages(messages)) {
                        break;
                    }
                }
            }
        });
    }
}

// Stand-in for TUIKit, the IM UI kit (not served here): loads the IM stand-in's conversations. The IM stand-in only carries
// messages sent by this process's own login user, so no conversation has unread messages.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        List<ConversationInfo> infos = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            infos.add(new ConversationInfo(conversation.getPeer(), conversation.getType() == TIMConversationType.Group));
        }
        callBack.onSuccess(new ConversationProvider(infos));
    }
}

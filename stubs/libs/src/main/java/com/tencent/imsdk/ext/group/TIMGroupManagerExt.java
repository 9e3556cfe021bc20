// Stand-in for the Tencent IM SDK: com.tencent.imsdk:imsdk is served, but its calls go into Android-only
// native libraries (libImSDK.so) that cannot load on this host, so this file replaces it in-process:
// group member queries answer from the groups the stand-in knows; muting a member keeps them from sending to that group for the given time.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    public void getGroupMembersByFilter(String groupId, long flags, TIMGroupMemberRoleFilter filter, List<String> custom,
                                        long nextSeq, TIMValueCallBack<TIMGroupMemberSucc> callBack) {
        String owner = TIMGroupManager.getInstance().getKnownOwner(groupId);
        if (owner == null) {
            callBack.onError(10010, "group not found: " + groupId);
            return;
        }
        callBack.onSuccess(new TIMGroupMemberSucc(Collections.singletonList(new TIMGroupMemberInfo(owner))));
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        if (TIMGroupManager.getInstance().getKnownOwner(param.groupId) == null) {
            callBack.onError(10010, "group not found: " + param.groupId);
            return;
        }
        TIMGroupManager.getInstance().silence(param.groupId, param.identifier, param.silence);
        callBack.onSuccess();
    }

    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String identifier;
        private long silence;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setSilence(long seconds) {
            silence = seconds;
        }
    }
}

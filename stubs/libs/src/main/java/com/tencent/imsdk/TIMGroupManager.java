// Stand-in for the Tencent IM SDK: com.tencent.imsdk:imsdk is served, but its calls go into Android-only
// native libraries (libImSDK.so) that cannot load on this host, so this file replaces it in-process:
// joining and quitting groups. A group is known once someone joins it; the first to join stands as its owner.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, Long> silencedUntil = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        Set<String> group = members.get(groupId);
        if (group == null) {
            group = new LinkedHashSet<>();
            members.put(groupId, group);
            owners.put(groupId, user);
        }
        group.add(user);
        callBack.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        Set<String> group = members.get(groupId);
        if (group != null) {
            group.remove(TIMManager.getInstance().getLoginUser());
        }
        callBack.onSuccess();
    }

    boolean isMember(String groupId, String user) {
        Set<String> group = members.get(groupId);
        return group != null && group.contains(user);
    }

    /** Stand-in helper for ext.group (not an SDK call): mutes a member of a group for the given seconds. */
    public void silence(String groupId, String user, long seconds) {
        silencedUntil.put(groupId + "/" + user, System.currentTimeMillis() + seconds * 1000);
    }

    boolean isSilenced(String groupId, String user) {
        Long until = silencedUntil.get(groupId + "/" + user);
        return until != null && until > System.currentTimeMillis();
    }

    /** Stand-in helper for ext.group (not an SDK call): the owner of a known group, or null. */
    public String getKnownOwner(String groupId) {
        return owners.get(groupId);
    }
}

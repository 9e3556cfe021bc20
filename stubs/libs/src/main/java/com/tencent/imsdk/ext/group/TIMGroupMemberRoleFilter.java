// Stand-in for the Tencent IM SDK: com.tencent.imsdk:imsdk is served, but its calls go into Android-only
// native libraries (libImSDK.so) that cannot load on this host, so this file replaces it in-process:
// the member role filters the app uses.
package com.tencent.imsdk.ext.group;

public enum TIMGroupMemberRoleFilter {
    Owner
}

/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.List;

public interface TIMGroupAssistantListener {
    void onGroupAdd(TIMGroupCacheInfo info);
    void onGroupDelete(String groupId);
    void onGroupUpdate(TIMGroupCacheInfo info);
    void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members);
    void onMemberQuit(String groupId, List<String> members);
    void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> members);
}

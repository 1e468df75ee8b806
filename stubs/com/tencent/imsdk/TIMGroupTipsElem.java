/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {
    public String groupId;
    public TIMGroupTipsType tipsType;
    public String opUser;
    public List<String> userList = new ArrayList<>();
    public String groupName;
    public List<TIMGroupTipsElemGroupInfo> groupInfoList = new ArrayList<>();
    public List<TIMGroupTipsElemMemberInfo> memberInfoList = new ArrayList<>();
    public TIMUserProfile opUserInfo;
    public TIMGroupMemberInfo opGroupMemberInfo;
    public Map<String, TIMUserProfile> changedUserInfo;
    public Map<String, TIMGroupMemberInfo> changedGroupMemberInfo;
    public long memberNum;
    /**
     * Fixed to "Android" unless set, whereas the SDK reports the operator's own platform.
     */
    public String platform = "Android";

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public List<String> getUserList() {
        return userList;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    public List<TIMGroupTipsElemMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public TIMGroupMemberInfo getOpGroupMemberInfo() {
        return opGroupMemberInfo;
    }

    public Map<String, TIMUserProfile> getChangedUserInfo() {
        return changedUserInfo;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changedGroupMemberInfo;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public String getPlatform() {
        return platform;
    }
}

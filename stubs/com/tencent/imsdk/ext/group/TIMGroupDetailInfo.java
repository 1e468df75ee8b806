/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.group;

import com.tencent.imcore.CommStatus;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMMessage;

import java.util.Map;

public class TIMGroupDetailInfo {
    public long createTime;
    public Map<String, byte[]> custom;
    public String faceUrl;
    public TIMGroupAddOpt groupAddOpt;
    public String groupId;
    public String groupIntroduction;
    public String groupName;
    public String groupNotification;
    public String groupOwner;
    public String groupType;
    public long lastInfoTime;
    public TIMMessage lastMsg;
    public long lastMsgTime;
    public long maxMemberNum;
    public long memberNum;
    public long onlineMemberNum;
    public CommStatus searchable;
    public CommStatus visible;

    public long getCreateTime() {
        return createTime;
    }

    public Map<String, byte[]> getCustom() {
        return custom;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public TIMGroupAddOpt getGroupAddOpt() {
        return groupAddOpt;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupType() {
        return groupType;
    }

    public long getLastInfoTime() {
        return lastInfoTime;
    }

    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public long getMaxMemberNum() {
        return maxMemberNum;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public long getOnlineMemberNum() {
        return onlineMemberNum;
    }

    public CommStatus getSearchable() {
        return searchable;
    }

    public CommStatus getVisible() {
        return visible;
    }
}

/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    public String groupId;
    public String groupName;
    public String faceUrl;
    public String groupType;
    public TIMGroupBasicSelfInfo selfInfo;
    public boolean silenceAll;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public TIMGroupBasicSelfInfo getSelfInfo() {
        return selfInfo;
    }

    public boolean isSilenceAll() {
        return silenceAll;
    }
}

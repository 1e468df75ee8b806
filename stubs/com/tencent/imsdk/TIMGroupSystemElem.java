/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    public TIMGroupSystemElemType subtype;
    public String groupId;
    public String opUser;
    public String opReason;
    public byte[] userData;
    public TIMUserProfile opUserInfo;
    public TIMGroupMemberInfo opGroupMemberInfo;
    public String platform;

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public String getOpReason() {
        return opReason;
    }

    public byte[] getUserData() {
        return userData;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public TIMGroupMemberInfo getOpGroupMemberInfo() {
        return opGroupMemberInfo;
    }

    public String getPlatform() {
        return platform;
    }
}

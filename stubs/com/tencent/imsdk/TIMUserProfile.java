/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TIMUserProfile {
    public String identifier;
    public String nickName = "";
    public String remark = "";
    public TIMFriendAllowType allowType = TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM;
    public String faceUrl = "";
    public String selfSignature = "";
    public TIMFriendGenderType gender = TIMFriendGenderType.Unknown;
    public long birthday;
    public String location = "";
    public long language;
    public long level;
    public long role;
    public List<String> friendGroups = new ArrayList<>();
    public Map<String, byte[]> customInfo;

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public TIMFriendAllowType getAllowType() {
        return allowType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public TIMFriendGenderType getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public long getLanguage() {
        return language;
    }

    public long getLevel() {
        return level;
    }

    public long getRole() {
        return role;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}

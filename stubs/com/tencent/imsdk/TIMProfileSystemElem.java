/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

public class TIMProfileSystemElem extends TIMElem {
    public TIMProfileSystemType subType;
    public String fromUser;
    public String nickName;

    public TIMProfileSystemType getSubType() {
        return subType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getNickName() {
        return nickName;
    }
}

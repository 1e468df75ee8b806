/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

public class TIMSNSChangeInfo {
    public String identifier;
    public String nickName;
    public String wording;
    public String source;
    public String remark;

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getWording() {
        return wording;
    }

    public String getSource() {
        return source;
    }

    public String getRemark() {
        return remark;
    }
}

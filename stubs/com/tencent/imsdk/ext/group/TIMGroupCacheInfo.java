/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
    public TIMGroupDetailInfo groupInfo;
    public TIMGroupBasicSelfInfo selfInfo;

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }

    public TIMGroupBasicSelfInfo getSelfInfo() {
        return selfInfo;
    }
}

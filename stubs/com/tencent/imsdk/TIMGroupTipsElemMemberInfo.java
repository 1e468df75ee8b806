/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

public class TIMGroupTipsElemMemberInfo {
    public String identifier;
    public long shutupTime;

    public String getIdentifier() {
        return identifier;
    }

    public long getShutupTime() {
        return shutupTime;
    }
}

/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

public class TIMGroupBasicSelfInfo {
    public long joinTime;
    public TIMGroupReceiveMessageOpt recvMsgOption;
    public TIMGroupMemberRoleType role;

    public long getJoinTime() {
        return joinTime;
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return recvMsgOption;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}

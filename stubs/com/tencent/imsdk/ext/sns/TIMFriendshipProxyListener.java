/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void OnAddFriendReqs(List<TIMSNSChangeInfo> infos);
    void OnAddFriends(List<TIMUserProfile> profiles);
    void OnDelFriends(List<String> identifiers);
    void OnFriendProfileUpdate(List<TIMUserProfile> profiles);
}

/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.List;

/** Profiles, answered by the server stand-in. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager s_instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return s_instance;
    }

    /** The profiles of the users the server knows, in the order asked. */
    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        cb.onSuccess(TIMServer.profiles(users));
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        cb.onSuccess(TIMServer.user(me));
    }
}

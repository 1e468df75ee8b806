/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.List;

/** Which profile fields the user's friendship calls fetch; the stand-in fetches them all. */
public class TIMFriendshipSettings {
    public void setFlags(long flags) {
    }

    public void setCustomTags(List<String> customTags) {
    }
}

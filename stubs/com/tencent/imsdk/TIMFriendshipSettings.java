/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Which profile fields the user's friendship calls fetch. */
public class TIMFriendshipSettings {
    private long flags;
    private List<String> customTags = new ArrayList<>();

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public void setCustomTags(List<String> customTags) {
        this.customTags = customTags;
    }
}

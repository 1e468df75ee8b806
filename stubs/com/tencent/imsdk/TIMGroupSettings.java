/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.List;

/** Which group and member fields the user's group calls fetch; the stand-in fetches them all. */
public class TIMGroupSettings {

    public static class Options {
        public void setFlags(long flags) {
        }

        public void setCustomTags(List<String> customTags) {
        }
    }

    public void setGroupInfoOptions(Options options) {
    }

    public void setMemberInfoOptions(Options options) {
    }
}

/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Which group and member fields the user's group calls fetch. */
public class TIMGroupSettings {
    private Options groupInfoOptions = new Options();
    private Options memberInfoOptions = new Options();

    public static class Options {
        private long flags;
        private List<String> customTags = new ArrayList<>();

        public void setFlags(long flags) {
            this.flags = flags;
        }

        public void setCustomTags(List<String> customTags) {
            this.customTags = customTags;
        }
    }

    public void setGroupInfoOptions(Options options) {
        groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        memberInfoOptions = options;
    }
}

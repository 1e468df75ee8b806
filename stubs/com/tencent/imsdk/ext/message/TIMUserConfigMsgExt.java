/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableStorage(boolean enabled) {
        storage = enabled;
        return this;
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enabled) {
        readReceipt = enabled;
        return this;
    }

    /**
     * This flag and the two recent-contact flags below are ignored here, while the SDK's message
     * config records each.
     */
    public TIMUserConfigMsgExt enableAutoReport(boolean enabled) {
        return this;
    }

    public TIMUserConfigMsgExt enableRecentContact(boolean enabled) {
        return this;
    }

    public TIMUserConfigMsgExt enableRecentContactNotify(boolean enabled) {
        return this;
    }

    public TIMUserConfigMsgExt setMessageReceiptListener(TIMMessageReceiptListener listener) {
        messageReceiptListener = listener;
        return this;
    }

    public TIMUserConfigMsgExt setMessageRevokedListener(TIMMessageRevokedListener listener) {
        messageRevokedListener = listener;
        return this;
    }
}

/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;

/** The logged-in user's settings and listeners; the ext configs wrap it and add theirs. */
public class TIMUserConfig {
    protected TIMUserStatusListener userStatusListener;
    protected TIMConnListener connectionListener;
    protected TIMGroupEventListener groupEventListener;
    protected TIMRefreshListener refreshListener;
    protected TIMUploadProgressListener uploadProgressListener;
    protected boolean storage = true;
    protected boolean readReceipt;
    protected TIMMessageReceiptListener messageReceiptListener;
    protected TIMMessageRevokedListener messageRevokedListener;
    protected TIMFriendshipProxyListener friendshipProxyListener;
    protected TIMGroupAssistantListener groupAssistantListener;

    public TIMUserConfig() {
    }

    /** Takes over everything the wrapped config holds. */
    protected TIMUserConfig(TIMUserConfig config) {
        userStatusListener = config.userStatusListener;
        connectionListener = config.connectionListener;
        groupEventListener = config.groupEventListener;
        refreshListener = config.refreshListener;
        uploadProgressListener = config.uploadProgressListener;
        storage = config.storage;
        readReceipt = config.readReceipt;
        messageReceiptListener = config.messageReceiptListener;
        messageRevokedListener = config.messageRevokedListener;
        friendshipProxyListener = config.friendshipProxyListener;
        groupAssistantListener = config.groupAssistantListener;
    }

    /**
     * The settings are dropped here, while the SDK's config keeps them.
     */
    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        return this;
    }

    /**
     * The friendship settings are dropped here too, while the SDK's config keeps them.
     */
    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig setUploadProgressListener(TIMUploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }
}

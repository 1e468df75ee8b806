/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    boolean self;
    String sender;
    String msgId;
    long uniqueId;
    long timestamp;
    TIMUserProfile senderProfile;
    TIMGroupMemberInfo senderGroupMemberProfile;
    /** Read by this user: set for its own messages and by setReadMessage. */
    public boolean read;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /**
     * The priority is ignored here, unlike in the SDK, which sends it with the message.
     */
    public void setPriority(TIMMessagePriority priority) {
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return senderGroupMemberProfile;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        TIMGroupMemberInfo me = conversation == null || conversation.getType() != TIMConversationType.Group ? null
                : TIMServer.member(conversation.getPeer(), TIMManager.getInstance().getLoginUser());
        return me == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : me.recvOpt;
    }
}

/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One conversation of the logged-in user, with its stored messages (oldest first). */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    public final List<TIMMessage> messages = Collections.synchronizedList(new ArrayList<>());
    public boolean storageDisabled;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, true, cb);
    }

    /** Sent to whoever is online now and never stored. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, false, cb);
    }

    private void send(TIMMessage msg, boolean store, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        if (msg.getElementCount() == 0) {
            cb.onError(6017, "message has no element");
            return;
        }
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (!msg.getElement(i).upload()) {
                msg.status = TIMMessageStatus.SendFail;
                cb.onError(6004, "element " + i + ": file cannot be read");
                return;
            }
        }
        TIMServer.stamp(msg, this, user);
        msg.self = true;
        msg.read = true;
        msg.status = TIMMessageStatus.SendSucc;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMImageElem && manager.userConfig.uploadProgressListener != null) {
                manager.userConfig.uploadProgressListener.onMessagesUpdate(msg, i, ((TIMImageElem) elem).getTaskId(), 100);
            }
        }
        if (store) {
            keep(msg);
        }
        manager.log(TIMLogLevel.INFO, "send", "message " + msg.getMsgId() + " to " + peer);
        cb.onSuccess(msg);
    }

    /** Stores the message unless storage is off for the user or this conversation. */
    void keep(TIMMessage msg) {
        if (!storageDisabled && TIMManager.getInstance().userConfig.storage) {
            messages.add(msg);
        }
    }
}

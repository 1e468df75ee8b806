/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** The stored messages of one conversation. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    private List<TIMMessage> stored() {
        synchronized (conversation.messages) {
            return new ArrayList<>(conversation.messages);
        }
    }

    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage msg : stored()) {
            if (!msg.read) {
                n++;
            }
        }
        return n;
    }

    /** Marks every message up to and including msg read; a null msg marks them all. */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        List<TIMMessage> all = stored();
        int last = msg == null ? all.size() - 1 : all.indexOf(msg);
        if (msg != null && last < 0) {
            cb.onError(6017, "message not in this conversation");
            return;
        }
        for (int i = 0; i <= last; i++) {
            all.get(i).read = true;
        }
        cb.onSuccess();
    }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> all = stored();
        return older(all, all.size(), count);
    }

    private static List<TIMMessage> older(List<TIMMessage> all, int before, long count) {
        List<TIMMessage> list = new ArrayList<>();
        for (int i = before - 1; i >= 0 && list.size() < count; i--) {
            list.add(all.get(i));
        }
        return list;
    }

    /** Up to count messages older than last, newest first; from the newest when last is null. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = stored();
        int before = last == null ? all.size() : all.indexOf(last);
        if (before < 0) {
            cb.onError(6017, "message not in this conversation");
            return;
        }
        cb.onSuccess(older(all, before, count));
    }

    /** The same as getMessage: this stand-in keeps every message on the device. */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        getMessage(count, last, cb);
    }

    /** Up to count messages newer than msg, oldest first. */
    public void getMessageForward(int count, TIMMessage msg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = stored();
        int at = all.indexOf(msg);
        if (at < 0) {
            cb.onError(6017, "message not in this conversation");
            return;
        }
        cb.onSuccess(new ArrayList<>(all.subList(at + 1, Math.min(all.size(), at + 1 + count))));
    }

    /** Messages of this conversation are no longer stored from now on. */
    public void disableStorage() {
        conversation.storageDisabled = true;
    }
}

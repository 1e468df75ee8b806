/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMServer;

import java.util.ArrayList;
import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt s_instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return s_instance;
    }

    /** Opens the user's local storage before login, so stored messages can be read. */
    public void initStorage(String identifier, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty()) {
            cb.onError(6017, "identifier empty");
            return;
        }
        TIMServer.user(identifier);
        cb.onSuccess();
    }

    /** The conversations that hold messages. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : TIMServer.conversations()) {
            if (!conversation.messages.isEmpty()) {
                list.add(conversation);
            }
        }
        return list;
    }
}

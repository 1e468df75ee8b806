/*
 * Turns the IM SDK's refresh callbacks into event maps keyed by "type" and hands each to
 * Chat.dispatchWithMap. A plain refresh carries only its type, while a conversation refresh also
 * carries one map per conversation.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMRefreshListenerImp implements TIMRefreshListener {

    @Override
    public void onRefresh() {
        Map<String, Object> retMap = new HashMap<>();
        ChatUtils.putWithMap(retMap, "type", "refresh");
        Chat.dispatchWithMap(retMap);
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        Map<String, Object> retMap = new HashMap<>();
        ChatUtils.putWithMap(retMap, "type", "refresh_conversations");

        List<Map<String, Object>> convs = new ArrayList<>();
        // Converted in the order received; an empty list still dispatches, with an empty
        // "conversations" entry.
        for (TIMConversation conv : conversations) {
            convs.add(ChatUtils.fromTIMConversation(conv));
        }
        ChatUtils.putWithMap(retMap, "conversations", convs);

        Chat.dispatchWithMap(retMap);
    }
}

/*
 * Mirrors the new-message listener for updated messages: each message goes through
 * ChatUtils.cacheTIMMessage, the maps go under "msgs" in a "message_update" event, and the
 * callback returns false.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMMessageUpdateListenerImp implements TIMMessageUpdateListener {

	@Override
	public boolean onMessagesUpdate(List<TIMMessage> msgs) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "message_update");
		List<Map<String, Object>> l = new ArrayList<>();
		for (TIMMessage msg : msgs) {
			l.add(ChatUtils.cacheTIMMessage(msg));
		}
		ChatUtils.putWithMap(m, "msgs", l);
		Chat.dispatchWithMap(m);
		return false;
	}
}

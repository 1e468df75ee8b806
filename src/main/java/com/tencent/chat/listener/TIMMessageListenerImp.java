/*
 * Runs incoming SDK messages through ChatUtils.cacheTIMMessage, collects the returned maps in
 * arrival order under "msgs", and dispatches one "new_msg" map per callback batch.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMMessageListenerImp implements TIMMessageListener {

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		List<Map<String, Object>> msgArray = new ArrayList<>();
		for (TIMMessage msg : msgs) {
			msgArray.add(ChatUtils.cacheTIMMessage(msg));
		}

		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "new_msg");
		ChatUtils.putWithMap(m, "msgs", msgArray);
		Chat.dispatchWithMap(m);

		// Returns false for every batch, whatever the messages contain.
		return false;
	}
}

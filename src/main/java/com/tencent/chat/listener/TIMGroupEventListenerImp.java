/*
 * Relays each group tips event from the SDK as a "group_event" map whose "elem" entry is the tips
 * element converted by ChatUtils, then hands it to Chat.dispatchWithMap.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupEventListenerImp implements TIMGroupEventListener {

	@Override
	public void onGroupTipsEvent(TIMGroupTipsElem elem) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "group_event");
		ChatUtils.putWithMap(m, "elem", ChatUtils.fromTIMGroupTipsElem(elem));
		Chat.dispatchWithMap(m);
	}
}

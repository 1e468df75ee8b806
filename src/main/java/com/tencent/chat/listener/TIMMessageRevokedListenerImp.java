/*
 * Reports a revoked message as a "revoke_message" map whose "locator" entry is the SDK locator
 * converted by ChatUtils, then passes it to Chat.dispatchWithMap.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.HashMap;
import java.util.Map;

public class TIMMessageRevokedListenerImp implements TIMMessageRevokedListener {

	@Override
	public void onMessageRevoked(TIMMessageLocator locator) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "revoke_message");
		ChatUtils.putWithMap(m, "locator", ChatUtils.fromTIMMessageLocator(locator));
		Chat.dispatchWithMap(m);
	}
}

/*
 * Converts each receipt the SDK delivers into a map and sends the whole batch as one
 * "recv_message_receipts" event through Chat.dispatchWithMap, keeping list order under "receipts".
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMMessageReceiptListenerImp implements TIMMessageReceiptListener {

	@Override
	public void onRecvReceipt(List<TIMMessageReceipt> receiptList) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "recv_message_receipts");
		List<Map<String, Object>> l = new ArrayList<>();
		// A null receipt list throws NullPointerException here, before any event is dispatched.
		for (TIMMessageReceipt receipt : receiptList) {
			l.add(ChatUtils.fromTIMMessageReceipt(receipt));
		}
		ChatUtils.putWithMap(m, "receipts", l);
		Chat.dispatchWithMap(m);
	}
}

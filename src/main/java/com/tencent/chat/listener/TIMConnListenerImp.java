/*
 * Turns SDK connection callbacks into maps tagged by a "type" string and forwards each to
 * Chat.dispatchWithMap: connected, disconnected with its code and description under "err", and
 * Wi-Fi needing authentication with the network name.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMConnListener;

import java.util.HashMap;
import java.util.Map;

public class TIMConnListenerImp implements TIMConnListener {

	@Override
	public void onConnected() {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "net_conn");
		Chat.dispatchWithMap(m);
	}

	@Override
	public void onDisconnected(int code, String desc) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "net_disconnect");
		ChatUtils.putWithMap(m, "code", code);
		ChatUtils.putWithMap(m, "err", desc);
		Chat.dispatchWithMap(m);
	}

	@Override
	public void onWifiNeedAuth(String name) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "net_wifi_need_auth");
		ChatUtils.putWithMap(m, "name", name);
		Chat.dispatchWithMap(m);
	}

}

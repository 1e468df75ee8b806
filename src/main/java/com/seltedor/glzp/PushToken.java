package com.seltedor.glzp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.chat.Chat;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * What the vendor push receivers share: their service sends this device's token, which the IM
 * SDK gets for offline pushes after a login, or at once when the user is logged in already.
 */
abstract class PushToken extends BroadcastReceiver {
	private static final Map<Long, String> s_tokens = new HashMap<Long, String>();

	private final long bussid;
	private final String extra;

	PushToken(long bussid, String extra) {
		this.bussid = bussid;
		this.extra = extra;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String token = intent.getStringExtra(extra);
		if (token == null && intent.getByteArrayExtra(extra) != null) {
			token = new String(intent.getByteArrayExtra(extra), StandardCharsets.UTF_8);
		}
		if (token != null) {
			s_tokens.put(bussid, token);
		}
		if (Chat.s_login) {
			handToTIM(bussid);
		}
	}

	/** Hands the token of this vendor to the IM SDK; nothing before one arrived. */
	static void handToTIM(final long bussid) {
		String token = s_tokens.get(bussid);
		if (token == null || token.isEmpty()) {
			return;
		}
		TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(bussid, token), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				Log.e("PushToken", "push token of " + bussid + " refused: " + code + " " + desc);
			}

			@Override
			public void onSuccess() {
				Log.i("PushToken", "push token of " + bussid + " registered");
			}
		});
	}
}

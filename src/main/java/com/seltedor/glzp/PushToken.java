package com.seltedor.glzp;

import android.content.Intent;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * What the vendor push receivers share: the token their service sends, handed to the IM SDK for
 * offline pushes.
 */
final class PushToken {

	/** The token in the vendor's Intent, as text or bytes; null when it carries none. */
	static String read(Intent intent, String extra) {
		String token = intent.getStringExtra(extra);
		if (token == null && intent.getByteArrayExtra(extra) != null) {
			token = new String(intent.getByteArrayExtra(extra), java.nio.charset.StandardCharsets.UTF_8);
		}
		return token;
	}

	/** Hands a token the receiver got to the IM SDK; nothing before one arrived. */
	static void handToTIM(final long bussid, String token) {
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

package com.seltedor.glzp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.chat.Chat;

/**
 * Meizu push: its service sends this device's token in ACTION_TOKEN. The IM SDK gets it after a
 * login, or at once when the user is logged in already.
 */
public class MZPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_TOKEN = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
	public static final String EXTRA_TOKEN = "pushId";
	/** The IM console's certificate id for Meizu pushes. */
	public static final long BUSSID = 3;
	private static String s_token = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		s_token = PushToken.read(intent, EXTRA_TOKEN);
		if (Chat.s_login) {
			registerToTIM();
		}
	}

	public static void registerToTIM() {
		PushToken.handToTIM(BUSSID, s_token);
	}
}

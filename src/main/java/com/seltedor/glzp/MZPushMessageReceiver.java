package com.seltedor.glzp;

/**
 * Meizu push: its service sends this device's token in ACTION_TOKEN, under EXTRA_TOKEN.
 */
public class MZPushMessageReceiver extends PushToken {
	public static final String ACTION_TOKEN = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
	public static final String EXTRA_TOKEN = "pushId";
	/** The IM console's certificate id for Meizu pushes. */
	public static final long BUSSID = 3;

	public MZPushMessageReceiver() {
		super(BUSSID, EXTRA_TOKEN);
	}

	public static void registerToTIM() {
		handToTIM(BUSSID);
	}
}

package com.seltedor.glzp;

/**
 * Xiaomi push: its service sends this device's token in ACTION_TOKEN, under EXTRA_TOKEN.
 */
public class XMPushMessageReceiver extends PushToken {
	public static final String ACTION_TOKEN = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String EXTRA_TOKEN = "regId";
	/** The IM console's certificate id for Xiaomi pushes. */
	public static final long BUSSID = 2;

	public XMPushMessageReceiver() {
		super(BUSSID, EXTRA_TOKEN);
	}

	public static void registerToTIM() {
		handToTIM(BUSSID);
	}
}

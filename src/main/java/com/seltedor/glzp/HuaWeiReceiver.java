package com.seltedor.glzp;

/**
 * Huawei push: its service sends this device's token in ACTION_TOKEN, under EXTRA_TOKEN.
 */
public class HuaWeiReceiver extends PushToken {
	public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
	public static final String EXTRA_TOKEN = "device_token";
	/** The IM console's certificate id for Huawei pushes. */
	public static final long BUSSID = 1;

	public HuaWeiReceiver() {
		super(BUSSID, EXTRA_TOKEN);
	}

	public static void registerToTIM() {
		handToTIM(BUSSID);
	}
}

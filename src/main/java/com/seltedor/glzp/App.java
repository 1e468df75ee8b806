/*
 * The game's main Cocos2d-x activity. onCreate publishes the activity in the static instance that
 * getInstance returns, then starts LKSDK with the manifest's LK_APP_ID and LK_APP_KEY.
 * onActivityResult passes each result to Tencent first, then to LKSDK.
 */
package com.seltedor.glzp;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.zaltaro.common.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. The bridges reach it through instance or getInstance().
 */
public class App extends Cocos2dxActivity {
	public static App instance = null;

	public static App getInstance() {
		return instance;
	}

	public Cocos2dxActivity getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// A missing or non-numeric LK_APP_ID makes parseInt throw NumberFormatException here,
		// after instance is already set.
		LKSDK.init(this, Integer.parseInt(Utils.getMetaDataString(this, "LK_APP_ID")), Utils.getMetaDataString(this, "LK_APP_KEY"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResult(requestCode, resultCode, data);
		LKSDK.onRequestResult(requestCode, resultCode, data);
	}
}

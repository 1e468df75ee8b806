/*
 * Wraps one Android Toast. makeText must run before setGravity or show, since both act on the
 * toast it stores, which is null until then.
 */
package com.zaltaro.common;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's toast: made first, then placed, then shown.
 */
public class MyToast {
	private final Context context;
	private Toast toast;

	public MyToast(Context context) {
		this.context = context;
	}

	public void makeText(String text, int time) {
		toast = Toast.makeText(context, text, time);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}
}

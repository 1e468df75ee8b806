package com.zaltaro.common;

import android.content.Context;

/**
 * The SDK's stored values, one preference file per name.
 */
public class Seference {
	private final Context context;

	public Seference(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The stored value, or null when nothing is stored under key. */
	public String getPreferenceData(String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public void savePreferenceData(String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}

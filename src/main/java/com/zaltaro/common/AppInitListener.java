package com.zaltaro.common;

/**
 * What the host hears from AppSdk.AppInitInterface.
 */
public interface AppInitListener {
	void Success(String msg);

	void Fail(String msg);
}

package com.seltedor.utils;

import com.seltedor.glzp.App;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands answers to Lua functions on the GL thread. Only ids above 0 are Lua functions.
 */
public class ToolUtils {
	private static ToolUtils s_instance = null;

	public static ToolUtils getInstance() {
		if (s_instance == null) {
			s_instance = new ToolUtils();
		}
		return s_instance;
	}

	/** Calls the function once and releases it. */
	public void runLuaFunc(int funcId, String rets) {
		callLua(funcId, rets, true);
	}

	/** Calls the function and keeps it registered, for listeners called again and again. */
	public void runLuaFuncNoRemove(int funcId, String rets) {
		callLua(funcId, rets, false);
	}

	private void callLua(final int funcId, final String rets, final boolean release) {
		if (funcId > 0) {
			App.getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, rets);
					if (release) {
						Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
					}
				}
			});
		}
	}
}

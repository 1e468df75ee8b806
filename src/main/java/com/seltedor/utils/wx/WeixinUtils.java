package com.seltedor.utils.wx;

import android.content.Context;

import com.seltedor.glzp.App;
import com.seltedor.utils.ToolUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltaro.common.Utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Holds the WeChat API and what WeChat's answers leave for Lua: the cached requests and at most
 * one pending Lua function.
 */
public class WeixinUtils {
	private static WeixinUtils s_instance = null;

	public IWXAPI wxAPI = null;
	/** The last request WeChat sent this app, as JSON. */
	public String fromWXReqJSON = "";
	/** A mini-program answer that came while no Lua function waited for it. */
	public String launchMiniProgramJSON = "";
	/** The Lua function waiting for WeChat's answer; -1 means none. */
	public int shareCallback = -1;

	public static WeixinUtils getInstance() {
		if (s_instance == null) {
			s_instance = new WeixinUtils();
		}
		return s_instance;
	}

	/**
	 * Makes wxAPI for the manifest's WX_APP_ID and registers the app with WeChat. A null context
	 * means App's.
	 */
	public void register(Context context) {
		if (context == null) {
			context = App.getInstance().getContext();
		}
		String appId = Utils.getMetaDataString(context, "WX_APP_ID");
		wxAPI = WXAPIFactory.createWXAPI(context, appId, true);
		wxAPI.registerApp(appId);
	}

	/**
	 * Hands the message to WeChat for a chat or moments (the scene); false when WeChat, or its
	 * absence, refuses it. The transaction names the kind of message.
	 */
	public static boolean send(Context context, String kind, WXMediaMessage message, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = kind + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		getInstance().register(context);
		return getInstance().wxAPI.sendReq(req);
	}

	/**
	 * Lua sets the function that WeChat's next answer goes to. A function still pending is
	 * released first; a mini-program answer that came before goes to the new one at once.
	 */
	public static void setShareCallback(int funcId) {
		WeixinUtils utils = getInstance();
		if (utils.shareCallback != -1) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(utils.shareCallback);
		}
		utils.shareCallback = funcId;
		if (!utils.launchMiniProgramJSON.isEmpty()) {
			utils.runLuaCallback(utils.launchMiniProgramJSON);
			utils.launchMiniProgramJSON = "";
		}
	}

	/** Lua reads the last request WeChat sent this app. */
	public static String getFromWXReqJSON() {
		return getInstance().fromWXReqJSON;
	}

	/** Calls the pending Lua function once, then releases it. */
	public void runLuaCallback(String strJson) {
		if (shareCallback != -1) {
			ToolUtils.getInstance().runLuaFunc(shareCallback, strJson);
			shareCallback = -1;
		}
	}
}

/*
 * Bridges share requests from Lua to the QQ SDK. Each static share method turns a JSON string into
 * a Bundle of share parameters, stores the caller's Lua function handle with setCallback, and
 * hands the Bundle to doShareToQQ. doShareToQQ posts the SDK call to the main thread with the
 * singleton as its IUiListener. The singleton holds the activity, the Tencent instance and the one
 * pending Lua handle, so the handle must be stored before the share starts. The listener methods
 * then show a toast and answer that handle with a JSON result through runLuaCallback.
 */
package com.tencent;

import android.os.Bundle;
import android.widget.Toast;

import com.seltedor.glzp.App;
import com.seltedor.utils.ToolUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentUtils implements IUiListener{

	/**
	 * Single shared instance: every static entry point reaches state through it, and the same
	 * object is passed to the SDK as the listener.
	 */
	private static TencentUtils s_instance = null;
	private Cocos2dxActivity m_activity = null;
	private Tencent m_tencent = null;
	/**
	 * Lua function handle waiting for the next share result; 0 means none is pending.
	 */
	private int m_callback = 0;

	public static void init() {
		if (s_instance == null) {
			s_instance = new TencentUtils();
		}
		// Setup reruns whenever either field is still null, so repeated calls from getInstance and
		// doShareToQQ cost only this check once both are set.
		if (s_instance.m_activity == null || s_instance.m_tencent == null) {
			s_instance.m_activity = App.getInstance()
					.getContext();
			s_instance.m_tencent = Tencent.createInstance(
					"YOUR_QQ_APP_ID",
					s_instance.m_activity.getApplicationContext());
		}
	}

	public static TencentUtils getInstance() {
		init();
		return s_instance;
	}

	// 分享图文消息
	public static void shareImageText(String info, int funcId) {
		System.out.println("QQ 图文分享");
		Bundle params = new Bundle();
		try {
			// If info is not valid JSON the exception is only printed: the Bundle keeps whatever
			// keys were put before the failure (none if parsing itself failed), and the share
			// still goes ahead with it.
			JSONObject obj = new JSONObject(info);
			params.putInt("req_type", 1);
			params.putString("title", obj.optString("title", ""));
			params.putString("summary", obj.optString("content", ""));
			params.putString("targetUrl", obj.optString("target_url", ""));
			params.putString("imageUrl", obj.optString("image_url", ""));
			params.putString("appName", obj.optString("app_name", ""));
			// cflag is put only when flag_qzone is present; a value that is not a number falls
			// back to 2 through optInt.
			if (obj.has("flag_qzone")) {
				params.putInt("cflag", obj.optInt("flag_qzone", 2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A newer share releases any id still waiting here, so only the latest caller gets a
		// result.
		setCallback(funcId);
		doShareToQQ(params, false);
	}

	// 分享图片
	public static void shareImage(String info, int funcId) {
		System.out.println("QQ 图片分享");
		Bundle params = new Bundle();
		try {
			JSONObject obj = new JSONObject(info);
			params.putInt("req_type", 5);
			// Here the image is sent under imageLocalUrl rather than imageUrl, unlike the other
			// share kinds.
			if (obj.optString("image_url") != null) {
				params.putString("imageLocalUrl",obj.optString("image_url"));
			}
			params.putString("appName", obj.optString("app_name", ""));
			if (obj.has("flag_qzone")) {
				params.putInt("cflag", obj.optInt("flag_qzone", 2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setCallback(funcId);
		doShareToQQ(params, false);
	}

	// 分享音乐
	public static void shareMusic(String info, int funcId) {
		System.out.println("QQ 音乐分享");
		Bundle params = new Bundle();
		try {
			JSONObject obj = new JSONObject(info);
			params.putInt("req_type", 2);
			params.putString("title", obj.optString("title", ""));
			params.putString("summary", obj.optString("content", ""));
			params.putString("targetUrl",obj.optString("target_url", "") );
			params.putString("imageUrl", obj.optString("image_url", ""));
			params.putString("audio_url", obj.optString("audio_url", ""));
			params.putString("appName", obj.optString("app_name", ""));
			if (obj.has("flag_qzone")) {
				params.putInt("cflag", obj.optInt("flag_qzone", 2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setCallback(funcId);
		doShareToQQ(params, false);
	}

	// 分享应用
	public static void shareApp(String info, int funcId) {
		System.out.println("QQ 应用分享");
		Bundle params = new Bundle();
		try {
			JSONObject obj = new JSONObject(info);
			params.putInt("req_type", 6);
			params.putString("title", obj.optString("title", ""));
			params.putString("summary", obj.optString("content", ""));
			params.putString("imageUrl", obj.optString("image_url", ""));
			params.putString("appName", obj.optString("app_name", ""));
			if (obj.has("flag_qzone")) {
				params.putInt("cflag", obj.optInt("flag_qzone", 2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setCallback(funcId);
		doShareToQQ(params, false);
	}

	// 分享QZone
	public static void shareQzone(String info, int funcId) {
		System.out.println("QQ 空间分享");
		Bundle params = new Bundle();
		try {
			JSONObject obj = new JSONObject(info);
			params.putInt("req_type", 1);
			params.putString("title", obj.optString("title", ""));
			params.putString("summary", obj.optString("content", ""));
			params.putString("targetUrl",obj.optString("target_url", "") );

			// Here image_url is read as an array; a missing key or a non-array value makes
			// optJSONArray return null, and the empty list is still put under imageUrl.
			JSONArray jsonArray = obj.optJSONArray("image_url");

			ArrayList<String> list = new ArrayList<String>();
			if (jsonArray != null) {
				for(int i = 0; i < jsonArray.length(); ++i){
					list.add(jsonArray.getString(i));
				}
			}
			params.putStringArrayList("imageUrl", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setCallback(funcId);
		// true sends this Bundle through shareToQzone instead of shareToQQ.
		doShareToQQ(params, true);
	}

	private static void setCallback(int funcId) {
		TencentUtils utils = getInstance();
		if (0 != utils.m_callback) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(utils.m_callback);
		}
		utils.m_callback = funcId;
	}

	private static void doShareToQQ(final Bundle params, final boolean toQzone) {
		init();
		// The share is posted to the main thread. It reads s_instance when it runs, not when it is
		// posted.
		Runnable runnableUi = new Runnable() {
			@Override
			public void run() {
				// If no Tencent instance exists the share is skipped silently, and the stored
				// handle stays unanswered until the next setCallback releases it.
				if (s_instance.m_tencent != null) {
					if (toQzone) {
						s_instance.m_tencent.shareToQzone(s_instance.m_activity,
								params, s_instance);
					} else {
						s_instance.m_tencent.shareToQQ(s_instance.m_activity,
								params, s_instance);
					}
				}
			}
		};
		ThreadManager.getMainHandler().post(runnableUi);
	}

	/**
	 * Calls the handle once on the GL thread, then releases it and resets it to 0. A second result
	 * for the same share then reaches nothing.
	 */
	public void runLuaCallback(final String strJson){
		System.out.println("==>> runLuaCallback, m_callback = " + m_callback);
		if (0 != m_callback) {
			ToolUtils.getInstance().runLuaFunc(m_callback, strJson);
			m_callback = 0;
		}
	}

	@Override
	public void onCancel() {
		// Cancel answers result "1" with a description; onComplete answers "0" and ignores the
		// SDK's response object.
		Toast.makeText(m_activity, "取消分享", Toast.LENGTH_SHORT).show();
		runLuaCallback("{\"result\":\"1\", \"errorDescription\":\"取消分享\"}");

	}
	@Override
	public void onComplete(Object response) {
		Toast.makeText(m_activity, "分享成功", Toast.LENGTH_SHORT).show();
		runLuaCallback("{\"result\":\"0\"}");
	}

	@Override
	public void onError(UiError error) {
		// The toast uses m_activity, which init sets before any share is posted.
		Toast.makeText(m_activity, error.errorDetail, Toast.LENGTH_SHORT).show();
		// A failure answers with QQ's error code as the result.
		runLuaCallback("{\"result\":\"" + error.errorCode + "\", \"errorDescription\":" + JSONObject.quote(error.errorDetail) + "}");
	}
}

package com.zaltaro.http;

import android.util.Pair;

import com.zaltaro.bean.AppPay;
import com.zaltaro.common.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The SDK's server calls. Each sends the game's id and source with what the call needs, from
 * AppConfig, and answers its listener on the request's thread.
 */
public class ApiSdk {
	private static ApiSdk s_instance = null;

	public static ApiSdk get() {
		if (s_instance == null) {
			s_instance = new ApiSdk();
		}
		return s_instance;
	}

	private static HashMap<String, Object> params() {
		AppConfig config = AppConfig.getInstance();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appId", config.getAppId());
		params.put("source", config.getSource());
		return params;
	}

	/** The signed-in player's parameters: params() with the access token. */
	private static HashMap<String, Object> playerParams() {
		HashMap<String, Object> params = params();
		params.put("token", AppConfig.getInstance().getAccess_token());
		return params;
	}

	private static ApiAsyncTask start(int action, HashMap<String, Object> params, ApiRequestListener listener) {
		return WebApi.startThreadRequest(action, listener, params, AppConfig.getInstance().getAppKey());
	}

	/** The signed fields every account call starts with. */
	private static ArrayList<Pair<String, String>> signParams() {
		ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
		params.add(new Pair<String, String>("appId", String.valueOf(AppConfig.getInstance().getAppId())));
		params.add(new Pair<String, String>("source", AppConfig.getInstance().getSource()));
		return params;
	}

	/** The unsigned fields: where the player came from. */
	private static HashMap<String, String> normalParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("spreader", AppConfig.getInstance().getSpreader());
		params.put("openVoucherashx", AppConfig.getInstance().getOpenVoucherashx());
		return params;
	}

	public ApiAsyncTask startLogin(String userName, String password, ApiRequestListener listener) {
		ArrayList<Pair<String, String>> params = signParams();
		params.add(new Pair<String, String>("userName", userName));
		params.add(new Pair<String, String>("password", password));
		return WebApi.startThreadRequest_new(WebApi.ACTION_LOGON, listener, params, normalParams());
	}

	/** The server makes a trial account. */
	public ApiAsyncTask startTestPlay(ApiRequestListener listener) {
		return WebApi.startThreadRequest_new(WebApi.ACTION_TESTPLAY, listener, signParams(), normalParams());
	}

	/** Makes the player's trial account a normal one with this name and password. */
	public ApiAsyncTask startBind(String userName, String password, ApiRequestListener listener) {
		ArrayList<Pair<String, String>> params = signParams();
		params.add(new Pair<String, String>("token", AppConfig.getInstance().getAccess_token()));
		params.add(new Pair<String, String>("userName", userName));
		params.add(new Pair<String, String>("password", password));
		return WebApi.startThreadRequest_new(WebApi.ACTION_BIND, listener, params, normalParams());
	}

	/** The server sends a code to the phone by SMS. */
	public ApiAsyncTask startSendForAuthen(String phone, ApiRequestListener listener) {
		HashMap<String, Object> params = playerParams();
		params.put("phone", phone);
		return start(WebApi.ACTION_SENDFORAUTHEN, params, listener);
	}

	/** Authenticates the player's phone with the code it got. */
	public ApiAsyncTask startAuthen(String phone, String code, ApiRequestListener listener) {
		HashMap<String, Object> params = playerParams();
		params.put("phone", phone);
		params.put("code", code);
		return start(WebApi.ACTION_LKAUTHENBYDOWNMESSAGE, params, listener);
	}

	public ApiAsyncTask startBindQQ(String qq, ApiRequestListener listener) {
		HashMap<String, Object> params = playerParams();
		params.put("qq", qq);
		return start(WebApi.ACTION_SENDFORBINDQQ, params, listener);
	}

	/** The open statistic of the game platform: the game was opened on this device. */
	public ApiAsyncTask startSJOpen(ApiRequestListener listener) {
		HashMap<String, Object> params = params();
		params.put("spreader", AppConfig.getInstance().getSpreader());
		params.put("openVoucherashx", AppConfig.getInstance().getOpenVoucherashx());
		return start(WebApi.ACTION_SJ_OPEN, params, listener);
	}

	public ApiAsyncTask startGetTaskList(ApiRequestListener listener) {
		return start(WebApi.ACTION_GETTASKLIST, playerParams(), listener);
	}

	public ApiAsyncTask startGetTaskAward(int taskType, ApiRequestListener listener) {
		HashMap<String, Object> params = playerParams();
		params.put("taskType", taskType);
		return start(WebApi.ACTION_GETTASKAWARD, params, listener);
	}

	/** Reports a share that the task of taskType asked for. */
	public ApiAsyncTask startSendShareSuccess(int taskType, ApiRequestListener listener) {
		HashMap<String, Object> params = playerParams();
		params.put("taskType", taskType);
		return start(WebApi.ACTION_SEND_SHARE_SUCCESS, params, listener);
	}

	/** A WeChat prepay order for the pay screen's item. */
	public ApiAsyncTask startWechatPay(AppPay pay, ApiRequestListener listener) {
		return start(WebApi.ACTION_WECHAT_PAY, orderParams(pay), listener);
	}

	/** A WeChat prepay order for a shop item: the pay's desc, count and game. */
	public ApiAsyncTask startShopPay(AppPay pay, ApiRequestListener listener) {
		HashMap<String, Object> params = orderParams(pay);
		params.put("desc", pay.getDesc());
		params.put("count", pay.getCount());
		params.put("gameId", pay.getGameId());
		return start(WebApi.ACTION_SHOP_PAY, params, listener);
	}

	private static HashMap<String, Object> orderParams(AppPay pay) {
		HashMap<String, Object> params = playerParams();
		params.put("billNo", pay.getBillNo());
		params.put("amount", pay.getAmount());
		params.put("subject", pay.getSubject());
		params.put("type", pay.getType());
		return params;
	}
}

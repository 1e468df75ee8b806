/*
 * Turns the server's answer text into bean objects. Every parser first builds a JSONObject, which
 * throws JSONException on text that is not a JSON object. Most then call read to copy result and
 * msg into the bean, and parsers with a payload take it from the "data" member, which may be
 * missing. Many methods only delegate, so several actions share one reader: login, trial play and
 * binding all yield an AppUser, and both pay orders yield an AppWechatPayMsg.
 */
package com.zaltaro.http;

import com.zaltaro.bean.AppCouponItem;
import com.zaltaro.bean.AppGetTaskList;
import com.zaltaro.bean.AppNoviceTask;
import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.bean.AppUser;
import com.zaltaro.bean.AppWechatPayMsg;
import com.zaltaro.bean.SJMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers: {"result": true|false, "msg": "...", "data": ...}. Actions that
 * nothing in the SDK sends are read as the plain result and message.
 */
public class JSONParse {

	/**
	 * optBoolean gives false and optString gives empty text for a missing key, so "{}" reads as a
	 * failed result with an empty message. The bean passed in is filled and returned with its own
	 * subtype.
	 */
	private static <T extends AppSimpleMsg> T read(JSONObject json, T msg) {
		msg.setResult(json.optBoolean("result"));
		msg.setMsg(json.optString("msg"));
		return msg;
	}

	public static AppSimpleMsg parseSimpleMsg(String data) throws JSONException {
		return read(new JSONObject(data), new AppSimpleMsg());
	}

	public static SJMsg parseSJMsg(String data) throws JSONException {
		return read(new JSONObject(data), new SJMsg());
	}

	public static AppGetTaskList parseTaskList(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		AppGetTaskList list = read(json, new AppGetTaskList());
		JSONArray tasks = json.optJSONArray("data");
		// A missing or non-array data member gives an empty list, and tasks keep the server's
		// order.
		for (int i = 0; tasks != null && i < tasks.length(); i++) {
			// getInt throws JSONException for an entry whose status is missing or not numeric, and
			// that fails the whole parse.
			list.getDataList().add(new AppNoviceTask(tasks.getJSONObject(i).getInt("status")));
		}
		return list;
	}

	/** The account of a login, trial play or binding. */
	public static AppUser parseLogin(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		AppUser user = read(json, new AppUser());
		// optJSONObject returns null when data is absent or not an object. The user's fields then
		// stay empty, while result and msg are still read.
		JSONObject account = json.optJSONObject("data");
		if (account != null) {
			user.setUid(account.optString("uid"));
			user.setUserName(account.optString("userName"));
			user.setPassword(account.optString("password"));
			user.setToken(account.optString("token"));
			user.setUserType(account.optString("userType"));
		}
		return user;
	}

	/**
	 * Trial play answers are read with the same layout as login.
	 */
	public static AppUser parseTestPlay(String data) throws JSONException {
		return parseLogin(data);
	}

	/**
	 * Binding answers are also read with the login layout.
	 */
	public static AppUser parseBindMsg(String data) throws JSONException {
		return parseLogin(data);
	}

	public static AppWechatPayMsg parseWechatPay(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		AppWechatPayMsg pay = read(json, new AppWechatPayMsg());
		JSONObject order = json.optJSONObject("data");
		if (order != null) {
			// The keys are WeChat's lower-case ones. "package" is stored in packageValue because
			// package is a Java keyword.
			pay.appId = order.optString("appid");
			pay.partnerId = order.optString("partnerid");
			pay.prepayId = order.optString("prepayid");
			pay.packageValue = order.optString("package");
			pay.nonceStr = order.optString("noncestr");
			pay.timeStamp = order.optString("timestamp");
			pay.sign = order.optString("sign");
		}
		return pay;
	}

	public static AppWechatPayMsg parseShopPayMsg(String data) throws JSONException {
		// Shop orders are read exactly like WeChat prepay orders.
		return parseWechatPay(data);
	}

	/** The player's coupons; none when the server refuses. */
	public static List<AppCouponItem> parseCouponMsg(String data) throws JSONException {
		List<AppCouponItem> coupons = new ArrayList<AppCouponItem>();
		// result and msg are never read here. Any answer whose data is not an array yields an
		// empty list.
		JSONArray items = new JSONObject(data).optJSONArray("data");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			// StartTime, EndTime, ActivitiesTypeTreasure and Num1 are required. A missing one, or
			// a non-numeric value for getLong or getInt, throws JSONException and loses every
			// coupon. Code and ActivitiesTypeName fall back to empty text.
			coupons.add(new AppCouponItem(item.getString("StartTime"), item.getString("EndTime"),
					item.getLong("ActivitiesTypeTreasure"), item.optString("Code"),
					item.optString("ActivitiesTypeName"), item.getInt("Num1")));
		}
		return coupons;
	}

	/**
	 * From here down, each reader keeps only result and msg, and drops any data the answer
	 * carries.
	 */
	public static AppSimpleMsg parseInit(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseRegister(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseSms(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseUnionPay(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseWeb(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseGetConfig(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseResult(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseOrderList(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseFindInfo(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseChargeConfig(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseHuitongGetCode(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseUserBindInfo(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseLKAuthenUpMsg(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseGetNicknameMsg(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseChangeNicknameMsg(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseIsChangeNicknameMsg(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	/**
	 * The WeChat token and user-info answers likewise keep only result and msg.
	 */
	public static AppSimpleMsg parseWXTokenByCode(String data) throws JSONException {
		return parseSimpleMsg(data);
	}

	public static AppSimpleMsg parseWXGetUserInfo(String data) throws JSONException {
		return parseSimpleMsg(data);
	}
}

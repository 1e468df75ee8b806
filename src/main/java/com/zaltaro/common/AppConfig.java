/*
 * Keeps process-wide app settings in a lazily created singleton and mirrors most of them to stored
 * preferences through Seference. It also offers static helpers for toasts, input-field errors and
 * Handler messages. init must run before any persisting setter, because each setter writes through
 * seference, which stays null until then. Handlers read the message codes below as Message.what,
 * and requestSuccess, requestFail and sendData post them with a payload in Message.obj. clearCache
 * resets only the values in memory.
 */
package com.zaltaro.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
	//4代表快捷登录的msg.what;
	public static final int FLAG_AUTO_LOGIN = 4;
	public static final int FLAG_AUTO_LOGIN_HTTP = 5;
	
	public static final int FLAG_TEST_PLAY = 6;
	
	/**易宝支付*/
	public static final int FLAG_YEEPAYWITHCARD = 7;
	
	/**易宝快捷支付*/
	public static final int FLAG_YEEPAYQUICK = 8;
	
	/**银联支付*/
	public static final int FLAG_UNIONPAY = 9;

	/**支付宝wap支付*/
	public static final int FLAG_ALIPAYWAP = 10;
	/**支付宝sdk支付*/
	public static final int FLAG_ALIPAYSDK = 11;

	/**
	 * The ACTION_ codes take 13 to 15, which no FLAG_ constant uses (those run 1 to 12 and 16 to
	 * 30), so one Handler can switch on both sets without clashes.
	 */
	public static final int ACTION_ALIPAY_WAP = 13;
	public static final int ACTION_YEEPAY_WAP = 15;
	public static final int ACTION_ALIPAY_SDK = 14;

	/**
	 * init sets this from the given context's application context, so it stays null until init
	 * runs.
	 */
	public static Context appContext;

	public static final int FLAG_SMS = 12;
	public static final int FLAG_WAIT = 16;
	public static final int FLAG_DISPLAY_TIPS = 17;
	public static final int FLAG_REGISTER_BY_TEL = 18;
	public static final int FLAG_CLOSE_PAGE = 19;
	public static final int FLAG_CHARGE_CONFIG = 20;
	public static final int FLAG_CHECK_CODE = 21;

	public static final int FLAG_BIND_QQ = 22;
	
	public static final int FLAG_PAY_RESULT = 23;
	public static final int FLAG_SHARE = 24;
	public static final int FLAG_SHOW_LOGIN_VIEW = 25;
	public static final int FLAG_QUERY_CONPOUS = 26;
	
	/**获取昵称成功*/
	public static final int FLAG_GET_NICKNAME_SUCCESS = 27;
	
	/**修改昵称*/
	public static final int FLAG_IS_CHANGE_NICKNAME = 28;
	
	/**微信支付*/
	public static final int FLAG_WECHAT_PAY = 29;
	
	public static final int FLAG_GET_PREPAY_ID = 30;

	/** 记录的qq绑定时间 */
	public static String qqBindDate = "";
	
	
	public static final int FLAG_POPWINDOW = 1;
	public static final int FLAG_REQUEST_SUCCESS =2;
	public static final int FLAG_REQUEST_FAILED = 3;
	public static boolean isToallDisplay= true;
	public static boolean isSuccessDisplay= true;
	public static boolean isFailDisplay= true;
	
	private static AppConfig singleton = null;
	private AppConfig(){}
	/**
	 * Creates the instance on first call, without synchronization; later calls return the same
	 * object.
	 */
	public static AppConfig getInstance(){
		if(singleton == null){
			singleton = new AppConfig();
		}
		return singleton;
	}
	
	private String access_token = "";
	private int appId = 1234;
	private String appKey  = "";
	private String source  = "test";
	private String spreader = "lk";
	private String userType = "0";
	private String partner = "lk";
	private String openVoucherashx = "";

	public boolean isFirst = true;
	private Seference seference;
	private boolean isTest = false;
	
	public Map<String, String> tempMap = new HashMap<String, String>();
	public Map<String, String> loginMap = new HashMap<String, String>();
	
	public void init(Context context){
		appContext = context.getApplicationContext();
		seference = new Seference(context);
		// A fresh install has no first_run yet: its first login sends the open statistic once.
		if (seference.getPreferenceData("account_file_name", "first_run") == null) {
			seference.savePreferenceData("account_file_name", "first_run", "true");
		}
		try {
			// A missing or non-numeric appId makes parseInt throw, and the catch sets 0 rather
			// than keeping the default 1234.
			this.appId = Integer.parseInt(seference.getPreferenceData("app_params", "appId"));
		} catch (Exception e) {
			this.appId = 0;
		}
		this.appKey = seference.getPreferenceData("app_params", "appKey");
		this.access_token = seference.getPreferenceData("app_params", "access_token");
		this.source = seference.getPreferenceData("app_params", "source");
		this.spreader = seference.getPreferenceData("app_params", "spreader");
		// Only spreader gets a null fallback. appKey, access_token, source and userType keep
		// whatever the stored lookup returns.
		if (this.spreader == null) {
			spreader = "";
		}
		this.userType = seference.getPreferenceData("app_params", "usertype_1");
		try {
			// Boolean.parseBoolean returns false for null or for any text other than "true" (case
			// ignored), so a missing value yields false without reaching the catch.
			this.isTest = Boolean.parseBoolean(seference.getPreferenceData("app_params", "is_test"));
		} catch (Exception e) {
			this.isTest = false;
		}
	
	}
	
	public void reset(Context context) {
	
	}
	
	/**
	 * 保存登录信息到loginMap
	 */
	public void saveMap(String user_mobile,String password,String userType){
		// The keys "user", "pwd" and "userType" overwrite any earlier login, and clearCache
		// removes them.
		loginMap.put("user", user_mobile);
		loginMap.put("pwd", password);
		loginMap.put("userType", userType);
	}
	
	public String getOpenVoucherashx() {
		return openVoucherashx;
	}
	public void setOpenVoucherashx(String openVoucherashx) {
		this.openVoucherashx = openVoucherashx;
	}
	public String getSpreader() {
		return this.spreader;
	}

	public void setSpreader(String spreader) {
		this.spreader = spreader;
		// Each persisting setter changes the field first, then writes it under "app_params". If
		// called before init, seference is null and this throws NullPointerException after the
		// field has already changed.
		seference.savePreferenceData("app_params", "spreader", spreader);
	}

	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
		seference.savePreferenceData("app_params", "access_token", access_token);
	}
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
		seference.savePreferenceData("app_params", "appId", ""+appId);
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
		seference.savePreferenceData("app_params", "appKey", appKey);
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
		seference.savePreferenceData("app_params", "source", source);
	}
	public boolean isTest() {
		return isTest;
	}
	public void setTest(boolean isTest) {
		this.isTest = isTest;
		seference.savePreferenceData("app_params", "is_test", String.valueOf(isTest));
	}
	
	
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
		seference.savePreferenceData("app_params", "usertype_1", userType);
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
		// partner is stored under "app_params", but init does not read it back, so a new process
		// starts from "lk" until it is set again.
		seference.savePreferenceData("app_params", "partner", partner);
	}

	/**
	 * 清空数据
	 */
	public void clearCache(){
		// Stored preferences keep their old values, so the next init restores them. userType,
		// partner and isTest are not touched here.
		tempMap.clear();
		loginMap.clear();
		isFirst = true;
		appId = 0;
		appKey  = "";
		source  = "";
		spreader = "";
		this.access_token = "";
	}
	
	public static void showMyToast(Context context, String userName,int xOffset,int yOffset,int time){
		// Unlike the other two overloads, this one positions the toast using gravity and the given
		// offsets.
		MyToast toast = new MyToast(context);
		toast.makeText(userName,time);
		// The toast sits at the top centre, shifted by the offsets.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
		toast.show();
	}
	
	public static void Error(Context context,EditText object, String text) {
		// Looks up a colour named "black" in the app's own package. The span covers the whole
		// text, so setError shows it in that colour after the field takes focus.
		int ecolor = Utils.getResourceIdByName(context.getPackageName(), "color", "black"); // 按名称取出对应的资源id

		ForegroundColorSpan fgcspan = new ForegroundColorSpan(context.getResources().getColor(ecolor));
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(text);
		ssbuilder.setSpan(fgcspan, 0, text.length(), 0);
		object.requestFocus();
		object.setError(ssbuilder);
	}
	
	public static void requestSuccess(Object object,Handler handler, int msgwhat){
		// A null result is posted as FLAG_REQUEST_FAILED with a fixed message instead of msgwhat,
		// so the Handler sees the same failure code as requestFail.
		if(null != object){
			sendData(msgwhat, object, handler);
		}else{
			sendData(AppConfig.FLAG_REQUEST_FAILED, "获取失败", handler);
		}
	}
	
	public static void requestFail(String object,Handler handler){
		sendData(AppConfig.FLAG_REQUEST_FAILED, object, handler);
	}
	
	public static void sendData(int num, Object data, Handler callback){
		// obtainMessage binds the message to callback, so sendToTarget delivers it on that
		// Handler's thread. A null callback throws.
		Message msg = callback.obtainMessage();
		msg.what = num;
		msg.obj = data;
		msg.sendToTarget();
	}
	
	public static void showMyToast(Context context,String text,int time){
		final MyToast toast = new MyToast(context);
		toast.makeText(text,time);
		toast.show();
	}
	
	public static void showMyToast(Context context,String text){
		final MyToast toast = new MyToast(context);
		toast.makeText(text, Toast.LENGTH_SHORT);
		toast.show();
	}
	

	public static void showToast(Context context, String text) {
		// A null context shows nothing.
		if (context != null) {
			final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			toast.show();
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread. The long toast is cancelled after 1000 ms.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					toast.cancel();
				}
			}, 1000);
			

		}
	}
}

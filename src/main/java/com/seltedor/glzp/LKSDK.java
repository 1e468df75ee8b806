/*
 * Connects a Cocos2d-x Lua game to an external account and payment SDK. init stores the activity
 * in a static field that the login, pay, bind and exit calls need, so it must run first. lkLogin
 * and lkPay start an SDK screen and remember a Lua callback id. onRequestResult receives the
 * activity results, packs the returned extras into JSON, and calls the stored Lua function on the
 * GL thread before releasing it.
 */
package com.seltedor.glzp;

import android.content.Intent;
import android.util.Log;

import com.zaltaro.activity.AppSdk;
import com.zaltaro.bean.AppLogin;
import com.zaltaro.bean.AppPay;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.AppInitListener;

import java.net.URLEncoder;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class LKSDK {
	private static final String TAG = "SDK";
	/**
	 * Set only by init. The login, pay and bind calls log a warning and do nothing while it is
	 * null.
	 */
	private static Cocos2dxActivity mainActivity = null;
	
	public static void init(Cocos2dxActivity activity, int appId, String appKey) {
		mainActivity = activity;
		
		AppSdk.AppInitInterface(mainActivity, appId, appKey,"",new AppInitListener(){
			@Override
			public void Success(String msg) {
				Log.d(TAG, "init success：" + msg);
			}

			@Override
			public void Fail(String msg) {
				Log.d(TAG, "init failure：" + msg);
			}});
	}
	
	public static String getDeviceAttributes() {
		return AppSdk.getDeviceAttributes();
	}

	/**
	 * Lua function handle from the latest lkLogin. A second login before a result arrives
	 * overwrites it, so only the newest callback is invoked.
	 */
	private static int loginFuncId = 0;
	public static void lkLogin(String spreader, boolean switchAccount, String ovc, int funcId) {
		if (mainActivity == null) {
			Log.w(TAG, "mainActivity is null!");
		}
		else {
			loginFuncId = funcId;

	    	AppLogin appLogin = new AppLogin();
	        appLogin.addParam("spreader", spreader);

	        if (switchAccount) {
	        	appLogin.addParam("switchAccount", "true");
	        }
	        
	        try {
	        	// With no voucher given, one is built as a comma-separated list: app id, the fixed
	        	// tag glzp, device id, an empty field, then five values from the device-attributes
	        	// JSON. A missing key throws JSONException, which the catch below swallows, so the
	        	// login screen is never started.
	        	if (ovc == null || ovc.isEmpty()) {
	        		String info = AppSdk.getDeviceAttributes();
	        		JSONObject jObj = new JSONObject(info);
	        		ovc = String.format("%s,glzp,%s,,%s,%s,%s,%s,%s", AppConfig.getInstance().getAppId(), AppSdk.getDeviceID(), jObj.getString("device_type"), jObj.getString("resolution"), jObj.getString("os"), jObj.getString("provider"), jObj.getString("network_type"));
	        		Log.d(TAG, "ovc:" + ovc);
	        	}
	        	
		        // URL-encoded as UTF-8 so the commas and other special characters travel inside
		        // one parameter value.
		        appLogin.addParam("openVoucherashx", URLEncoder.encode(ovc, "UTF-8"));
		        AppSdk.AppLoginInterface(mainActivity, appLogin);
			}
	        catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lua handle for the pending payment; later lkPay calls replace it in the same way as
	 * loginFuncId.
	 */
	private static int payFuncId = 0;
	public static void lkPay(String gameName,boolean isKcoin,String amount,String gameMoney,int multiple, int funcId) {
		if (mainActivity == null) {
			Log.w(TAG, "mainActivity is null!");
		}
		else {
			payFuncId = funcId;

	        AppPay appPay = new AppPay();  
	        appPay.setSubject(gameName);  
	        appPay.setAmount(amount); 
	        appPay.setGameMoney(gameMoney); 
	        // The SDK type code is "2" when isKcoin is true and "1" otherwise.
	        if (isKcoin)
		    {
	        	appPay.setType("2");
	        }
	        else
	        {
	        	appPay.setType("1");
	        } 
	        // A random UUID gives each call a new bill number, so buying the same item twice
	        // creates two separate bills.
	        appPay.setBillNo(UUID.randomUUID().toString());  
	        appPay.setMultiple(multiple);
	        AppSdk.AppPayInterface(mainActivity, appPay);
		}	
	}

	public static void lkBindAccount() {
		if (mainActivity == null) {
			Log.w(TAG, "mainActivity is null!");
		}
		else {
	    	AppSdk.AppBindAccountInterface(mainActivity);
		}
	}
	
	public static void lkBindPhone() {
		if (mainActivity == null) {
			Log.w(TAG, "mainActivity is null!");
		}
		else {
			AppSdk.AppMobileAuthInterface(mainActivity);
		}
	}

	public static void exit() {
    	AppSdk.AppExitInterface(mainActivity);
	}
	
	/**
	 * Dispatches on requestCode. Login and pay results go back to Lua; bind results are only
	 * logged; any other code is ignored.
	 */
	public static void onRequestResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		    case AppSdk.LOGIN_RESULT_CODE:
        		try {
                	final JSONObject _json = new JSONObject();
                	_json.put("result", data.getStringExtra("result"));
                	_json.put("msg", data.getStringExtra("msg"));
                	_json.put("userName", data.getStringExtra("userName"));
                	_json.put("userId",  data.getStringExtra("uid"));
                	_json.put("token",  data.getStringExtra("token"));
                	_json.put("userType",  data.getStringExtra("userType"));
                	// The Lua call is posted to the GL thread, where Lua runs. The handle is
                	// released right after the call, so it is not called again until a new lkLogin
                	// stores another one.
                	mainActivity.runOnGLThread(new Runnable() {
						public void run() {
		                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, _json.toString());
		                    Cocos2dxLuaJavaBridge.releaseLuaFunction(loginFuncId);
		                }});
        		}
        		catch (Exception e) {
					e.printStackTrace();
				}
                break;	
		    case AppSdk.PAY_RESULT_CODE:
            	try {
	            	final JSONObject _json = new JSONObject();
            		// Only the result extra is forwarded for payments, for example
            		// {"result":"..."}.
            		_json.put("result", data.getStringExtra("result"));
	            	mainActivity.runOnGLThread(new Runnable() {
						public void run() {
		                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payFuncId, _json.toString());
		                    Cocos2dxLuaJavaBridge.releaseLuaFunction(payFuncId);
		                }});
            	}
            	catch (Exception e) {
					e.printStackTrace();
				}
            	break;
            // Bind and phone results only reach the log; no Lua callback is stored for them.
            case AppSdk.BIND_RESULT_CODE:
        	{
        		String bind_result=data.getStringExtra("result");
        		Log.d(TAG,"-----------bind_result----"+bind_result);
        		break;
        	}
        	case AppSdk.BIND_PHONE_CODE:
        	{
        		String phone_result=data.getStringExtra("result");
        		Log.d(TAG,"-----------phone_result----"+phone_result);
        		break;
        	}
			default:
				break;
        }
	}
}

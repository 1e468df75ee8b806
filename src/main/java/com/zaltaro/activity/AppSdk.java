/*
 * Static entry points that a host app calls to drive this SDK's account, payment, binding,
 * sharing, push and task features. AppInitInterface must run first. It stores the WindowManager,
 * fills the AppConfig singleton and keeps the context that the handler toast, getDeviceID and
 * getDeviceAttributes read later. Most UI entry points start an SDK activity with
 * startActivityForResult and one of the request code constants, so the host picks up the outcome
 * in its own onActivityResult. Server-backed calls go through ApiSdk and turn its
 * ApiRequestListener callbacks into AppInterfaceListener callbacks or log lines. AppExitInterface
 * clears the AppConfig cache and takes down the floating icon.
 */
package com.zaltaro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltedor.utils.wx.WeixinUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.zaltaro.assitive.Assitive;
import com.zaltaro.bean.AppGetTaskList;
import com.zaltaro.bean.AppLogin;
import com.zaltaro.bean.AppNoviceTask;
import com.zaltaro.bean.AppPay;
import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.bean.SJMsg;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.AppInitListener;
import com.zaltaro.common.SecurityUtils;
import com.zaltaro.common.Seference;
import com.zaltaro.common.ShareFunction;
import com.zaltaro.common.Utils;
import com.zaltaro.common.WXLoginShare;
import com.zaltaro.http.ApiRequestListener;
import com.zaltaro.http.ApiSdk;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppSdk {
	/**
	 * Set by AppInitInterface. getDeviceID, getDeviceAttributes and the failure toast in handler
	 * all read it, so they need init to have run first.
	 */
	public static Context context;
	public static final String TAG = "AppSdk";

	/**
	 * Request codes passed to startActivityForResult; the host compares requestCode against them
	 * in onActivityResult to tell which flow finished. BaseActivity.startIntent also uses
	 * REGISTER_CODE.
	 */
	public final static int LOGIN_RESULT_CODE = 100;
	public final static int PAY_RESULT_CODE = 101;
	public final static int INIT_CODE = 102;
	public final static int REGISTER_CODE = 103;
	public final static int BIND_RESULT_CODE = 104;
	public final static int BIND_PHONE_CODE = 105;
	public final static int QQ_BIND_CODE = 106;
	public final static int NICKNAME_CODE = 107;
	public final static int FIND_PASSWORD_CODE = 108;
	public static boolean isShow = true;

	/**
	 * Application-level WindowManager from reInitWm; AppExitInterface fetches it again if init
	 * never ran.
	 */
	public static WindowManager wm;
	/**
	 * Floating assistive view; AppExitInterface removes it from wm and sets it back to null, so a
	 * second exit call skips the removal.
	 */
	public static Assitive icon = null;
	public static final String SHARE_PLATFORM_SINAWEIBO = SinaWeibo.NAME;//新浪微博
	public static final String SHARE_PLATFORM_WECHAT = Wechat.NAME;//微信好友
	public static final String SHARE_PLATFORM_WECHAT_MOMENTS = WechatMoments.NAME;//微信朋友圈
	public static final String SHARE_PLATFORM_QZONE = QZone.NAME;//QQ空间
	public static final String SHARE_PLATFORM_SHORTMESSAGE = ShortMessage.NAME;//短信分享

	/**
	 * Callback for the task calls: success carries the parsed result, and failure carries a
	 * readable message, either from the server or a fixed network text.
	 */
	public interface AppInterfaceListener {
		public void onInterfaceSuccess(Object object);
		public void onInterfaceFailed(String message);
	}


	/**
	 * Order matters here. AppConfig is initialised with the application context before its setters
	 * run, and the listener is told only after every step has succeeded. Any exception is logged
	 * and swallowed, so on failure the listener gets no call at all.
	 */
	public static void AppInitInterface(Context context, int appId, String appKey, String source, AppInitListener listener){

		try {
			wm = reInitWm(context);
			AppConfig.getInstance().init(context.getApplicationContext());
			AppConfig.getInstance().setAppId(appId);
			AppConfig.getInstance().setAppKey(appKey);
			AppConfig.getInstance().setSource(source);
			AppSdk.context = context;
			// The message posted here carries FLAG_REQUEST_SUCCESS, so handler shows nothing; the
			// listener call below is what informs the host.
			AppConfig.requestSuccess("初始化成功!", handler, AppConfig.FLAG_REQUEST_SUCCESS);
			listener.Success("初始化成功!");
		} catch (Exception e) {
			Log.d("AppSdk-init", e.toString());
			e.printStackTrace();
		}
	}

	public static void AppLoginInterface(Activity at, AppLogin appLogin){

		try {
			Intent intent = new Intent(at, LoginActivity.class);
			intent.putExtra("appLogin", appLogin);
			// The source is rewritten before the login activity starts, so the login flow sees the
			// new value. %2C is a URL-encoded comma, and the second item becomes the source:
			// "a%2Cb%2Cc" sets the source to "b". A value without %2C leaves the source set at
			// init unchanged.
			AppConfig.getInstance().setOpenVoucherashx( appLogin.getParam("openVoucherashx") );
			AppConfig.getInstance().setSpreader(appLogin.getParam("spreader"));
			System.out.println("openVoucherashx = " + AppConfig.getInstance().getOpenVoucherashx());
			if( ! TextUtils.isEmpty( AppConfig.getInstance().getOpenVoucherashx() )){
				String[] temData = AppConfig.getInstance().getOpenVoucherashx().split("%2C");
				if (temData.length > 1) {
					AppConfig.getInstance().setSource(temData[1]);
				}
			}
			at.startActivityForResult(intent, LOGIN_RESULT_CODE);
			at.overridePendingTransition(Utils.getResourceIdByName(at.getPackageName(), "anim", "slide_in_right"),
					Utils.getResourceIdByName(at.getPackageName(), "anim", "slide_out_left"));

			// The open statistic is sent only while the first_run preference equals "true". The
			// flag becomes "false" right after the request is issued, not when it succeeds, so a
			// failed send is not retried on later logins.
			Seference s = new Seference(at);
			if( s.getPreferenceData("account_file_name", "first_run").equals("true")){
				ApiSdk.get().startSJOpen(new ApiRequestListener() {
					@Override
					public void onSuccess(Object object) {
						SJMsg sjMsg = (SJMsg) object;
						if( sjMsg.isResult() ){
							System.out.println("发送打开统计成功。");
						}else{
							System.out.println("发送打开统计失败: " + sjMsg.getMsg() );
						}
					}

					@Override
					public void onError(int errorCode) {
						System.out.println("发送打开统计失败。");
					}
				});

				s.savePreferenceData("account_file_name", "first_run", "false");
			}

		} catch (Exception e) {
			Log.d("AppSdk-login", e.toString());
			e.printStackTrace();
		}
	}

	public static void AppQQBindInterface(Activity at){
		Intent intent = new Intent(at, QQBindActivity.class);
		at.startActivityForResult(intent, QQ_BIND_CODE);
	}

	/**
	 * ShareSDK分享接口
	 */
	public static void AppShareSDKInterface(Activity at, String title, String content, String path, int icon, String
			url, ShareFunction.ShareResultListener shareResultListener){
		ShareFunction.share(at, title, content, path, icon,url,shareResultListener);
	}

	public static void AppShareSDKInterface(Activity at, String title, String content, String path, int icon, Map<String, String> url, ShareFunction.ShareResultListener shareResultListener){
		ShareFunction.share(at, title, content, path, icon,url,shareResultListener);
	}
	/**
	 * 单独平台分享接口
	 */
	public static void AppShareSDKInterface(Activity at, String title, String content, String path, int icon, String
			url, String platform, ShareFunction.ShareResultListener shareResultListener){
		ShareFunction.share(at, title, content, path, icon,url, platform,shareResultListener);
	}

	/**
	 * 充值接口
	 */
	public static void AppPayInterface(Activity at, AppPay appPay){

		try {
			Log.i(TAG, "调用充值接口AppPayInterface");
			Log.i(TAG, "payInfo = " + appPay.toString());
			Intent intent;
			// A non-empty description routes to ShopAppPayActivity and an empty one to
			// AppPayActivity. Both receive the AppPay as a Parcelable under "appPay" and report
			// back with PAY_RESULT_CODE.
			if (appPay.getDesc().length() > 0) {
				intent = new Intent(at, ShopAppPayActivity.class);
			} else {
				intent = new Intent(at, AppPayActivity.class);
			}
			Bundle bundle = new Bundle();  
            bundle.putParcelable("appPay", appPay);  
            intent.putExtras(bundle);  
			at.startActivityForResult(intent, PAY_RESULT_CODE);
			at.overridePendingTransition(Utils.getResourceIdByName(at.getPackageName(), "anim", "slide_in_right"),
					Utils.getResourceIdByName(at.getPackageName(), "anim", "slide_out_left"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "调用充值接口AppPayInterface 发生异常");
		}
	}
	
	/**
	 * 绑定平台账号
	 */
	public static void AppBindAccountInterface(Activity at){
		Intent intent = new Intent(at, BindAccountActivity.class);
		at.startActivityForResult(intent, BIND_RESULT_CODE);
	}
	
	/**
	 * 绑定平台账号，带弹出提示窗口
	 */	
	public static void AppBindAccountWithTipsInterface(Activity at){
		Intent intent = new Intent(at, BindAccountActivity.class);
		// Same activity and request code as AppBindAccountInterface; only the showTips extra
		// differs.
		intent.putExtra("showTips", true);
		at.startActivityForResult(intent, BIND_RESULT_CODE);
	}
	
	/**
	 * 退出平台方法
	 */

	public static void AppExitInterface(Context context){
		// reInitWm covers the case where AppInitInterface was never called, so removeView below
		// still has a manager to work with.
		if(wm==null){
			wm = reInitWm(context);
		}
		AppConfig.getInstance().clearCache();
		
		// The icon's popup is dismissed before the icon itself leaves the window manager.
		if(icon!=null && icon.isShown()){
			if(Assitive.popupWindow!=null){
				Assitive.popupWindow.dismiss();
			}
			wm.removeView(icon);
			icon = null;
		}
	}
	
	/**
	 * 手机号码认证(有提示窗口)
	 */
	public static void AppMobileAuthWithTipsInterface(Activity at){
		Intent intent = new Intent(at, com.zaltaro.activity.MobileAuthActivity.class);
		// The Tips extra is the only difference from AppMobileAuthInterface; both flows share
		// BIND_PHONE_CODE.
		intent.putExtra("Tips", true);
		at.startActivityForResult(intent, BIND_PHONE_CODE);
	}
	
	/**
	 * 手机号码认证(无提示窗口)
	 */	
	public static void AppMobileAuthInterface(Activity at){
		Intent intent = new Intent(at, com.zaltaro.activity.MobileAuthActivity.class);
		intent.putExtra("Tips", false);
		at.startActivityForResult(intent, BIND_PHONE_CODE);
	}
	
	/**
	 * 设置测试开关
	 */	
	public static void AppSetTestInterface(boolean isTest){
		AppConfig.getInstance().setTest(isTest);
	}

	/**
	 * Only FLAG_REQUEST_FAILED is handled, as a toast on the static context. Other codes are ignored.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.FLAG_REQUEST_FAILED:
				AppConfig.showToast(context, (String)msg.obj);
				break;
			}
		}
	};

	/*
	 * 获取应用的WindowManager
	 */
	public static WindowManager reInitWm(Context context) {
		// The manager is always fetched through the application context, whatever kind of context
		// is passed in.
		return (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	private static void initLocalMessage(Context context) {
		XGLocalMessage local_msg = new XGLocalMessage();
		local_msg.setType(1);
		local_msg.setTitle("qq");
		local_msg.setContent("www");
		local_msg.setDate("20150120");
		local_msg.setHour("15");
		local_msg.setMin("09");
		XGPushManager.addLocalNotification(context, local_msg);

	}

    /**
     * 注册消息推送
     * @param context
     */
	public static void AppStartMsgPushInterface(Context context) {
		// The registration outcome is only printed; the caller gets no callback either way.
		XGPushManager.registerPush(context.getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						System.out.println("注册推送成功");
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						System.out.println("注册推送失败");
					}
				});
	}

    /**
     * 注册消息推送 account为自定义字符串token
     * @param context
     * @param account
     */
    public static void AppStartMsgPushInterface(Context context, String account) {
        // Same as the one-argument overload, but it binds the device to the given account string.
        XGPushManager.registerPush(context.getApplicationContext(),account,
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        System.out.println("注册推送成功");
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        System.out.println("注册推送失败");
                    }
                });
    }

    /**
     * 设置推送标签
     * @param context
     * @param tag
     */
	public static void AppSetMsgPushTagInterface(Context context, String tag) {
		XGPushManager.setTag(context, tag);
	}

    /**
     *删除标签
     * @param context
     * @param tag
     */
	public static void AppDeleteTagInterface(Context context, String tag) {
		XGPushManager.deleteTag(context.getApplicationContext(), tag);
	}

    /**
     * 本地推送
     * @param context
     */
	public static void AppAddLocalNotification(Context context) {
		XGLocalMessage message = new XGLocalMessage();
		message.setTitle("test");
		message.setContent("测试本地推送");

		message.setDate("20150204");
		message.setHour("10");
		message.setMin("49");

		XGPushManager.addLocalNotification(context,
				message);
	}

	public static void AppShare2WechatTimeline(Context context,String content){
		// The same text serves as both the text object and the description, and the message is
		// then sent to the timeline scene.
		WXMediaMessage message = new WXMediaMessage(new WXTextObject(content));
		message.description = content;
		WeixinUtils.send(context, "text", message, SendMessageToWX.Req.WXSceneTimeline);
	}

/**
 * 微信登录分享
 * @param activity 当前的activity
 * @param shareUrl
 * @param shareTitle 分享显示的标题
 * @param shareContent 分享内容文本
 * @param shareIcon 分享显示的缩略图
 * @param type 分享类型
 * @param shareResultListener 分享结果处理
 */
	public static void AppActivityShareInterface(Activity activity, String shareUrl, String shareTitle, String shareContent, String shareIcon, String type, ShareFunction.ShareResultListener shareResultListener){

		Log.i(TAG, "url="+shareUrl + " title="+shareTitle+" shareType="+type);
		WXLoginShare.getInstance(activity).start(shareUrl, shareTitle, shareContent, shareIcon, type, shareResultListener);
	}

	/**
	 * 兑换奖励
	 * @param context
	 * @param tasktype
	 * @param listener
	 */
	public static void AppGetTaskAward(Context context, final int tasktype, final AppInterfaceListener listener){
		ApiSdk.get().startGetTaskAward(tasktype, new ApiRequestListener() {
			@Override
			public void onSuccess(Object object) {
				AppSimpleMsg msg = (AppSimpleMsg) object;
				// A reply whose result flag is false counts as failure and forwards the server
				// message. A transport error gets a fixed message instead.
				if( msg.isResult() ){
					listener.onInterfaceSuccess(object);
				}else{
					listener.onInterfaceFailed(msg.getMsg());
				}
			}

			@Override
			public void onError(int errorCode) {
				listener.onInterfaceFailed("网络好像不太给力");
			}
		});
	}

	/**
	 * 获取所有新手任务的状态
	 * @param context
	 * @param listener
	 */
	public static void AppGetTaskList(Context context, final AppInterfaceListener listener){
		ApiSdk.get().startGetTaskList(new ApiRequestListener() {
			@Override
			public void onSuccess(Object object) {
				AppGetTaskList msg = (AppGetTaskList) object;
				List<AppNoviceTask> dataList = msg.getDataList();

				// Statuses keep the server's task order, so index i matches task i, and an empty
				// task list gives an empty status list. The result flag is not checked here.
				List<Integer> statusList = new ArrayList<>();
				for( AppNoviceTask nt : dataList ){
					statusList.add( nt.getStatus() );
				}
				listener.onInterfaceSuccess(statusList);

			}

			@Override
			public void onError(int errorCode) {
				listener.onInterfaceFailed("网络好像不太给力");
			}
		});
	}

	/**
	 * 提交分享成功的上报
	 * @param context
	 * @param tasktype
	 */
	public static void AppShareTaskReport(Context context, final int tasktype ){
		// The outcome is only logged, and nothing reaches the caller.
		ApiSdk.get().startSendShareSuccess(tasktype, new ApiRequestListener() {
			@Override
			public void onSuccess(Object object) {
				AppSimpleMsg msg = (AppSimpleMsg) object;
				if( msg.isResult() ){
					Log.d("AppShareTaskReport","发送成功");
				}else{
					Log.d("AppShareTaskReport","发送失败：" + msg.getMsg());
				}
			}

			@Override
			public void onError(int errorCode) {
				Log.d("AppShareTaskReport","发送失败:网络错误");
			}
		});
	}


	/**
	 * 获取当前android的唯一ID(MD5，大写)
	 */
	public static String getDeviceID(){
		// Hashes the raw device id with MD5 and uppercases the result. It uses the stored context,
		// so AppInitInterface must have run first.
		return SecurityUtils.getMD5Str(Utils.getDeviceID(context)).toUpperCase();
	}

	/**
	 * 获取当前android系统的相关信息
	 */
	public static String getDeviceAttributes(){
		return Utils.getDeviceAttributes(context);
	}

}

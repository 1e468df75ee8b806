/*
 * Maps each numeric action code to an endpoint URL, with one table for the live server and one for
 * the test server, and offers two static helpers that send a request. Each action constant equals
 * the index of its endpoint in both tables, so a caller picks an action, and the helpers pass that
 * code to a new HttpApiTask along with a listener and the request parameters. Each helper starts
 * the task before returning it. No instance state is held.
 */
package com.zaltaro.http;

import android.util.Pair;

import com.zaltaro.common.BuildConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static, so the class is used only through its constants and the two request
 * helpers.
 */
public class WebApi {

	/**
	 * These base URLs already end in "v1/", but the endpoint tables below build on HOST and
	 * HOST_TEST and add "v1/" to each entry that needs it.
	 */
	public static final String API_JAVA = "https://api.gamehub.example/v1/";
	public static final String API_JAVA_TEST = "http://apitest.gamehub.example:7408/v1/";
	public static final String HOST = "https://api.gamehub.example/";
	public static final String HOST_TEST = "http://apitest.gamehub.example:7408/";
	/**
	 * Passed as the tag for the error log in both request helpers.
	 */
	private static final String LOGTAG = "WebApi";
	public static final String SJ_HOST = "https://sj.gamehub.example/";
	/**
	 * The action codes run from 0 to 44 with no gaps, so any code in that range is a valid index
	 * into API_URLS and API_URLS_TEST.
	 */
	public static final int ACTION_INIT = 0;
	public static final int ACTION_GETREGSMSCODE = 1;
	public static final int ACTION_MOBILEREGISTER = 2;
	public static final int ACTION_REGISTER = 3;
	public static final int ACTION_TESTPLAY = 4;
	public static final int ACTION_LOGON = 5;
	public static final int ACTION_EPAY = 6;
	public static final int ACTION_UNIONPAY = 7;
	public static final int ACTION_YEEPAY = 8;
	public static final int ACTION_ALIPAYQUICKWAP = 9;
	public static final int ACTION_PAYCONFIG = 10;
	public static final int ACTION_YEEPAYONEKEY = 11;
	public static final int ACTION_GAOYANGPAY = 12;
	public static final int ACTION_ORDERLIST = 13;
	public static final int ACTION_FINDPWDINFO = 14;
	public static final int ACTION_BIND = 15;
	public static final int ACTION_WANGYING = 16;
	public static final int ACTION_CHARGECONFIG = 17;
	public static final int ACTION_HUITONG_GETCODE = 18;
	public static final int ACTION_HUITONG_POSTCODE = 19;
	public static final int ACTION_HUITONG_GETCODE_YD = 20;
	public static final int ACTION_SJ_OPEN = 21;
	public static final int ACTION_SJ_REG = 22;
	public static final int ACTION_GETUSERBINDINFO = 23;
	public static final int ACTION_LKAUTHENBYUPMESSAGE = 24;
	public static final int ACTION_LKAUTHENBYDOWNMESSAGE = 25;
	public static final int ACTION_LKAUTHENBYCALL = 26;
	public static final int ACTION_SENDFORBINDQQ = 27;
	public static final int ACTION_SENDFORAUTHEN = 28;
	public static final int ACTION_ALIPAYQUICKSDK = 29;
	public static final int ACTION_GETTASKLIST = 30;
	public static final int ACTION_GETTASKAWARD = 31;
	public static final int ACTION_SENDVERIFYCODE = 32;
	public static final int ACTION_SEND_SHARE_SUCCESS = 33;
	public static final int ACTION_COUPONLIST = 34;
	public static final int ACTION_GETNICKNAME = 35;
	public static final int ACTION_CHANGENICKNAME = 36;
	public static final int ACTION_ISCHANGENICKNAME = 37;
	public static final int ACTION_WECHAT_PAY = 38;
	public static final int ACTION_GET_VERIFYCODE = 39;
	public static final int ACTION_CHECK_VERIFYCODE = 40;
	public static final int ACTION_CHANGE_LOGIN_PASSWORD = 41;
	public static final int ACTION_WX_TOKEN_BY_CODE = 42;
	public static final int ACTION_WX_GET_USER_INFO = 43;
	public static final int ACTION_SHOP_PAY = 44;
	/**
	 * Entries are in action-code order, so position matters: ACTION_LOGON is 5, and API_URLS[5] is
	 * HOST plus "Login/Do". A new action must be appended to this table and to API_URLS_TEST at
	 * the same index as its new constant. Otherwise every later code resolves to the wrong URL.
	 */
	public static final String[] API_URLS = {
			// 初始化接口
			HOST + "v1/Config/Init",
			// 获取注册验证码接口
			HOST + "Reg/SendValidCodeMessage",
			// 快速注册,只需要手机号
			HOST + "Reg/MobilePhone",
			// 注册
			HOST + "Reg/Do",
			// 试玩
			HOST + "Reg/TryPlay",
			// 登录
			HOST + "Login/Do",
			// 易宝充值
			HOST + "v1/Pay/EPay",
			// 银联充值
			HOST + "v1/Pay/UnionPay1",
			// 易宝充值(平台充值)
			HOST + "v1/Pay/YeePay",
			// 支付宝WAP充值
			HOST + "v1/Pay/AlipayQuickWap",
			// 读取支付配置接口
			HOST + "v1/Pay/GetConfig",
			// 易宝一键支付
			HOST + "v1/Pay/YeepayOnekeyPay",
			// 高阳充值
			HOST + "v1/Pay/GaoYang",
			// 获取历史订单
			HOST + "v1/Pay/OrderList",
			// 获取找回密码信息
			HOST + "v1/game/findpassword",
			// 绑定手机
			HOST + "User/ToNormal",
			// 网银充值
			HOST + "v1/Pay/WangYing",
			// 读取支付配置接口
			HOST + "v1/Pay/GetVoucherChargesConfig",
			// 非易通充值银行
			HOST + "v1/Pay/HuiTongGETCode",
			// 非易通充值代金券
			HOST + "v1/Pay/HuiTongPostCode",
			// 易通充值走ND
			HOST + "v1/PAy/HuiTongYDRequest",
			// 世界云游戏平台-开服
			SJ_HOST + "Lk78Api/Open",
			// 世界云游戏平台-注册
			SJ_HOST + "Lk78Api/Reg",
			// 获取用户绑定信息
			HOST + "UserInfo/LKGetBindPhoneNo",
			// 实名绑定
			HOST + "User/LKAuthenByUpMessage",
			// 实名绑定
			HOST + "User/LkAuthen",
			// 实名绑定
			HOST + "User/LKAuthenByCall",
			// 发送QQ绑定
			HOST + "Email/SendForBindQQ",
			//发送实名认证短信
			HOST + "PhoneMessage/SendForAuthen",
			//支付宝快捷支付
			HOST + "v1/Pay/AlipayQuickSDK",
			//获取新手任务列表
			HOST + "UserSdkNoviceTask/GetTaskList",
			//新手任务领取奖励
			HOST + "UserSdkNoviceTask/GetTaskAward",
			//发送语音短信验证码
			HOST + "PhoneMessage/SendVerifyCode",
			// QQ/微信分享回调
			HOST + "UserSdkNoviceTask/FinishedTask",
			//获取充值优惠券信息
			HOST + "v1/pay/GetMyCoupons",
			//根据用户id获取昵称
			HOST + "Reg/GetNickName",
			//首次登录时设置昵称
			HOST + "User/ChangeNickNameForRegister",
			//是否修改过昵称
			HOST + "User/IsChangedNickName",
			//微信支付
			HOST + "v1/Pay/WeiXin",
			//发送钱包验证码
			HOST + "UserInfo/LKGetVerifyCode",
			//校验钱包验证码
			HOST + "UserInfo/LKCheckVerifyCode",
			//修改登录密码
			HOST + "UserInfo/EditLoginPassword",
			//通过code获取微信token
			"https://api.weixin.qq.com/sns/oauth2/access_token",
			//获取微信用户信息
			"https://api.weixin.qq.com/sns/userinfo",
			//商城支付
			HOST + "v1/Pay/MobileGameShopPay"
	};

	/**
	 * Mirrors API_URLS index for index on HOST_TEST. The two SJ_HOST entries (21, 22) and the two
	 * WeChat OAuth entries (42, 43) are the same as in the live table, so switching to this table
	 * does not move those calls to a test host.
	 */
	public static final String[] API_URLS_TEST = {
			// 初始化接口
			HOST_TEST + "v1/Config/Init",
			// 获取注册验证码接口
			HOST_TEST + "Reg/SendValidCodeMessage",
			// 快速注册,只需要手机号
			HOST_TEST + "Reg/MobilePhone",
			// 注册
			HOST_TEST + "Reg/Do",
			// 试玩
			HOST_TEST + "Reg/TryPlay",
			// 登录
			HOST_TEST + "Login/Do",
			// 易宝充值
			HOST_TEST + "v1/Pay/EPay",
			// 银联充值
			HOST_TEST + "v1/Pay/UnionPay1",
			// 易宝充值(平台充值)
			HOST_TEST + "v1/Pay/YeePay",
			// 支付宝WAP充值
			HOST_TEST + "v1/Pay/AlipayQuickWap",
			// 读取支付配置接口
			HOST_TEST + "v1/Pay/GetConfig",
			// 易宝一键支付
			HOST_TEST + "v1/Pay/YeepayOnekeyPay",
			// 高阳充值
			HOST_TEST + "v1/Pay/GaoYang",
			// 获取历史订单
			HOST_TEST +"v1/Pay/OrderList",
			// 获取找回密码信息
			HOST_TEST + "v1/game/findpassword",
			// 绑定手机
			HOST_TEST + "User/ToNormal",
			// 网银充值
			HOST_TEST + "v1/Pay/WangYing",
			// 读取支付配置接口
			HOST_TEST + "v1/Pay/GetVoucherChargesConfig",
			// 非易通渠道充值银行
			HOST_TEST + "v1/Pay/HuiTongGetCode",
			// 非易通渠道充值代金券
			HOST_TEST + "v1/Pay/HuiTongPostCode",
			// 易通充值走ND
			HOST_TEST + "v1/PAy/HuiTongYDRequest",
			// 世界云游戏平台-开服
			SJ_HOST + "Lk78Api/Open",
			// 世界云游戏平台-注册
			SJ_HOST + "Lk78Api/Reg",
			// 获取用户绑定信息
			HOST_TEST + "UserInfo/LKGetBindPhoneNo",
			// 实名绑定
			HOST_TEST + "User/LKAuthenByUpMessage",
			// 实名绑定
			HOST_TEST + "User/LkAuthen",
			// 实名绑定
			HOST_TEST + "User/LKAuthenByCall",
			// 发送QQ绑定
			HOST_TEST + "Email/SendForBindQQ",
			//发送实名认证短信
			HOST_TEST + "PhoneMessage/SendForAuthen",
			//支付宝快捷支付
			HOST_TEST + "v1/Pay/AlipayQuickSDK",
			//获取新手任务列表
			HOST_TEST + "UserSdkNoviceTask/GetTaskList",
			//新手任务领取奖励
			HOST_TEST + "UserSdkNoviceTask/GetTaskAward",
			//发送语音短信验证码
			HOST_TEST + "PhoneMessage/SendVerifyCode",
			// QQ/微信分享回调
			HOST_TEST + "UserSdkNoviceTask/FinishedTask",
			//获取充值优惠券信息
			HOST_TEST + "v1/pay/GetMyCoupons",
			//根据用户id获取昵称
			HOST_TEST + "Reg/GetNickName",
			//首次登录时设置昵称
			HOST_TEST + "User/ChangeNickNameForRegister",
			//是否修改过昵称
			HOST_TEST + "User/IsChangedNickName",
			//微信支付
			HOST_TEST + "v1/Pay/WeiXin",
			//发送钱包验证码
			HOST_TEST + "UserInfo/LKGetVerifyCode",
			//校验钱包验证码
			HOST_TEST + "UserInfo/LKCheckVerifyCode",
			//修改登录密码
			HOST_TEST + "UserInfo/EditLoginPassword",
			//通过code获取微信token
			"https://api.weixin.qq.com/sns/oauth2/access_token",
			//获取微信用户信息
			"https://api.weixin.qq.com/sns/userinfo",
			//商城支付
			HOST_TEST + "v1/Pay/MobileGameShopPay"

	};

	/**
	 * Starts a request with a single map of parameters whose values may be of any type. It returns
	 * the task after start() has been called, so the caller gets a request that is already running
	 * and can keep the handle.
	 */
	public static ApiAsyncTask startThreadRequest(int action,
			ApiRequestListener listener, HashMap<String, Object> params,
			String appKey) {
		// A null map is only logged here. Nothing returns or throws, so the task is still built
		// and started with the null map.
		if (params == null) {
			BuildConfig.Log.e(LOGTAG, "http params could not be null");
		}
		// The action code and appKey are handed to the task unchanged; the range of action is not
		// checked here.
		ApiAsyncTask asyncHttpTask = new HttpApiTask(action, listener, params,
				appKey);
		// start() comes before the return, so the caller never needs to start the task itself.
		asyncHttpTask.start();
		return asyncHttpTask;
	}

	/**
	 * The signParams are held as a list of pairs, which keeps insertion order and allows repeated
	 * keys, unlike the string map used for normalParam.
	 */
	public static ApiAsyncTask startThreadRequest_new(int action,
													  ApiRequestListener listener, ArrayList<Pair<String, String>> signParams,
													  HashMap<String, String> normalParam) {
		// The error is logged only when both collections are null. If just one of them is null,
		// nothing is logged.
		if (signParams == null && normalParam == null) {
			// As in the other helper, this only logs; the task is still created and started even
			// when both arguments are null.
			BuildConfig.Log.e(LOGTAG, "http params could not be null");
		}
		// This selects the HttpApiTask constructor that takes the pair list and the string map,
		// not the one that takes a single map and an appKey.
		ApiAsyncTask asyncHttpTask = new HttpApiTask(action, listener, signParams,
				normalParam);
		// The task is started here, just as in startThreadRequest, so both helpers return a task
		// that is already running.
		asyncHttpTask.start();
		return asyncHttpTask;
	}
}

/*
 * Turns a raw HTTP reply into a parsed object for one API action. handleResponse reads the whole
 * body into one string with inputStreamToString, strips a leading byte-order mark with clearBom,
 * then picks a JSONParse method by action code, and several actions share one parser. If a parser
 * throws, the raw reply is written to a log file and null is returned instead of an exception.
 */
package com.zaltaro.http;

import com.zaltaro.common.AppConfig;
import com.zaltaro.common.BuildConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.http.HttpResponse;

public class ApiResponseFactory {

	public static final String LOGTAG = "ApiResponseFactory";
	/**
	 * Passed only to the three-argument log calls in inputStreamToString; the two-argument call in
	 * handleResponse does not take it.
	 */
	public static final boolean DEBUG = false;

	/**
	 * The warning is suppressed because the finally block returns json, so json is the result on
	 * every path and no exception from the switch reaches the caller.
	 */
	@SuppressWarnings("finally")
	public static Object handleResponse(int action, HttpResponse response) {

		Object json = null;
		InputStream responseStream = HttpUtils.getInputStreamResponse(response);
		// data is never null, because inputStreamToString returns "" when the read fails, so
		// clearBom always gets a string to test.
		String data = inputStreamToString(responseStream);
		//去bom空格
		data=clearBom(data);
		BuildConfig.Log.v(LOGTAG, "data:" + data);

		try {

			// An action code with no case here leaves json null, and that null is returned to the
			// caller.
			switch (action) {
			case WebApi.ACTION_INIT:
			case WebApi.ACTION_GETREGSMSCODE:
			case WebApi.ACTION_YEEPAY:
				json = JSONParse.parseInit(data);
				break;
			case WebApi.ACTION_MOBILEREGISTER:
			case WebApi.ACTION_REGISTER:
				json = JSONParse.parseRegister(data);
				break;
			case WebApi.ACTION_TESTPLAY:
				json = JSONParse.parseTestPlay(data);
				break;
			case WebApi.ACTION_LOGON:
				json = JSONParse.parseLogin(data);
				break;
			case WebApi.ACTION_EPAY:
			case WebApi.ACTION_ALIPAYQUICKSDK:
				json = JSONParse.parseSms(data);
				break;
			case WebApi.ACTION_UNIONPAY:
				json = JSONParse.parseUnionPay(data);
				break;
			case WebApi.ACTION_ALIPAYQUICKWAP:
			case WebApi.ACTION_YEEPAYONEKEY:
				json = JSONParse.parseWeb(data);
				break;
			case WebApi.ACTION_PAYCONFIG:
				json = JSONParse.parseGetConfig(data);
				break;
			case WebApi.ACTION_GAOYANGPAY:
				json = JSONParse.parseResult(data);
				break;
			case WebApi.ACTION_ORDERLIST:
				json = JSONParse.parseOrderList(data);
				break;
			case WebApi.ACTION_FINDPWDINFO:
				json = JSONParse.parseFindInfo(data);
				break;
			case WebApi.ACTION_BIND:
				json = JSONParse.parseBindMsg(data);
				break;
			case WebApi.ACTION_CHARGECONFIG:
				json = JSONParse.parseChargeConfig(data);
				break;
			case WebApi.ACTION_HUITONG_GETCODE:
			case WebApi.ACTION_HUITONG_POSTCODE:
			case WebApi.ACTION_HUITONG_GETCODE_YD:
				json = JSONParse.parseHuitongGetCode(data);
				break;
			case WebApi.ACTION_SJ_OPEN:
			case WebApi.ACTION_SJ_REG:
				json = JSONParse.parseSJMsg(data);
				break;
			case WebApi.ACTION_GETUSERBINDINFO:
				json = JSONParse.parseUserBindInfo(data);
				break;
			case WebApi.ACTION_LKAUTHENBYUPMESSAGE:
				json = JSONParse.parseLKAuthenUpMsg(data);
				break;
			case WebApi.ACTION_LKAUTHENBYDOWNMESSAGE:
			case WebApi.ACTION_LKAUTHENBYCALL:
			case WebApi.ACTION_SENDFORBINDQQ:
			case WebApi.ACTION_SENDFORAUTHEN:
			case WebApi.ACTION_GETTASKAWARD:
			case WebApi.ACTION_SENDVERIFYCODE:
			case WebApi.ACTION_SEND_SHARE_SUCCESS:
			case WebApi.ACTION_GET_VERIFYCODE:
			case WebApi.ACTION_CHECK_VERIFYCODE:
			case WebApi.ACTION_CHANGE_LOGIN_PASSWORD:
				json = JSONParse.parseSimpleMsg(data);
				break;
			case WebApi.ACTION_GETTASKLIST:
				json = JSONParse.parseTaskList(data);
				break;
			case WebApi.ACTION_COUPONLIST:
				json = JSONParse.parseCouponMsg(data);
				break;
			case WebApi.ACTION_GETNICKNAME:
				json = JSONParse.parseGetNicknameMsg(data);
				break;
			case WebApi.ACTION_CHANGENICKNAME:
				json = JSONParse.parseChangeNicknameMsg(data);
				break;
			case WebApi.ACTION_ISCHANGENICKNAME:
				json = JSONParse.parseIsChangeNicknameMsg(data);
				break;
			case WebApi.ACTION_WECHAT_PAY:
				json = JSONParse.parseWechatPay(data);
				break;
			case WebApi.ACTION_WX_TOKEN_BY_CODE:
				json = JSONParse.parseWXTokenByCode(data);
				break;
			case WebApi.ACTION_WX_GET_USER_INFO:
				json = JSONParse.parseWXGetUserInfo(data);
				break;
				// 商家支付
			case WebApi.ACTION_SHOP_PAY:
				json = JSONParse.parseShopPayMsg(data);
				break;
			}

			return json;
		} catch (Exception e) {
			// The reply may hold tokens or account details: it is kept in the app's private folder.
			File logfile = new File(AppConfig.appContext.getFilesDir(), "lksdklog.txt");
			if (!logfile.exists()) {
				try {
					logfile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				// A PrintWriter opened on a File truncates it, so the file holds only the reply
				// from the most recent failed parse.
				PrintWriter p = new PrintWriter(logfile);
				p.println(data);
				p.flush();
				p.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			// json is still null at this point, since it is assigned only after a parser returns,
			// so the finally block hands null to the caller.
			e.printStackTrace();
		} finally {
			return json;
		}
	}

	public static String inputStreamToString(final InputStream responseStream) {

		String responseString = "";
		String line = "";
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				responseStream));
		try {
			// readLine drops line terminators, so a multi-line body is joined with no separators;
			// the loop ends at end of stream.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			BuildConfig.Log.v(DEBUG, LOGTAG, builder.toString());
			// The result is assigned only after the whole stream is read, so an IOException
			// part-way leaves "" rather than a partial body.
			responseString = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
			BuildConfig.Log.e(DEBUG, LOGTAG, "read response error");
		}
		return responseString;
	}
	
	/**
	 * 清除bom
	 */
	private static String clearBom(String s){
		
		// Only one leading U+FEFF is removed, and an empty string passes through unchanged.
		if(s.startsWith("\uFEFF")){
			s = s.substring(1);
 
		}
		return s;
	}

}

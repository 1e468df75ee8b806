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
	public static final boolean DEBUG = false;

	@SuppressWarnings("finally")
	public static Object handleResponse(int action, HttpResponse response) {

		Object json = null;
		InputStream responseStream = HttpUtils.getInputStreamResponse(response);
		String data = inputStreamToString(responseStream);
		//去bom空格
		data=clearBom(data);
		BuildConfig.Log.v(LOGTAG, "data:" + data);

		try {

			switch (action) {
			case 0:
			case 1:
			case 8:
				json = JSONParse.parseInit(data);
				break;
			case 2:
			case 3:
				json = JSONParse.parseRegister(data);
				break;
			case 4:
				json = JSONParse.parseTestPlay(data);
				break;
			case 5:
				json = JSONParse.parseLogin(data);
				break;
			case 6:
			case 29:
				json = JSONParse.parseSms(data);
				break;
			case 7:
				json = JSONParse.parseUnionPay(data);
				break;
			case 9:
			case 11:
				json = JSONParse.parseWeb(data);
				break;
			case 10:
				json = JSONParse.parseGetConfig(data);
				break;
			case 12:
				json = JSONParse.parseResult(data);
				break;
			case 13:
				json = JSONParse.parseOrderList(data);
				break;
			case 14:
				json = JSONParse.parseFindInfo(data);
				break;
			case 15:
				json = JSONParse.parseBindMsg(data);
				break;
			case 17:
				json = JSONParse.parseChargeConfig(data);
				break;
			case 18:
			case 19:
			case 20:
				json = JSONParse.parseHuitongGetCode(data);
				break;
			case 21:
			case 22:
				json = JSONParse.parseSJMsg(data);
				break;
			case 23:
				json = JSONParse.parseUserBindInfo(data);
				break;
			case 24:
				json = JSONParse.parseLKAuthenUpMsg(data);
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 31:
			case 32:
			case 33:
			case 39:
			case 40:
			case 41:
				json = JSONParse.parseSimpleMsg(data);
				break;
			case 30:
				json = JSONParse.parseTaskList(data);
				break;
			case 34:
				json = JSONParse.parseCouponMsg(data);
				break;
			case 35:
				json = JSONParse.parseGetNicknameMsg(data);
				break;
			case 36:
				json = JSONParse.parseChangeNicknameMsg(data);
				break;
			case 37:
				json = JSONParse.parseIsChangeNicknameMsg(data);
				break;
			case 38:
				json = JSONParse.parseWechatPay(data);
				break;
			case 42:
				json = JSONParse.parseWXTokenByCode(data);
				break;
			case 43:
				json = JSONParse.parseWXGetUserInfo(data);
				break;
				// 商家支付
			case 44:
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
				PrintWriter p = new PrintWriter(logfile);
				p.println(data);
				p.flush();
				p.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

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
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			BuildConfig.Log.v(DEBUG, LOGTAG, builder.toString());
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
		
		if(s.startsWith("\uFEFF")){
			s = s.substring(1);
 
		}
		return s;
	}

}

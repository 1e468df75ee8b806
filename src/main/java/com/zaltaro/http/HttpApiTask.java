/*
 * Runs one API call and reports its outcome to an ApiRequestListener. run calls doInBackground and
 * then onPostExecute on the same thread. doInBackground picks the live or test URL for the action,
 * builds either a signed or a plain request, executes it, and returns an Integer status code,
 * TIMEOUT_ERROR, or the object from ApiResponseFactory.handleResponse. onPostExecute sends
 * Integers other than 200 to onError and everything else, null included, to onSuccess, while
 * cancel aborts the request and clears the listener.
 */
package com.zaltaro.http;

import android.util.Pair;

import com.zaltaro.common.AppConfig;
import com.zaltaro.common.BuildConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpApiTask extends ApiAsyncTask {

	private static final String LOGTAG = "HttpApiTask";

	/**
	 * Indexes WebApi.API_URLS and API_URLS_TEST, and also selects the parser in
	 * ApiResponseFactory.
	 */
	private int action;
	private HashMap<String, Object> parameter;
	private ApiRequestListener listener;
	private ArrayList<Pair<String, String>> signParam;
	private HashMap<String, String> normalParam;
	private HttpClient client;
	private String appKey;
	Object result = null;
	HttpResponse response = null;
	HttpUriRequest request = null;

	/**
	 * Returned for any exception raised in doInBackground's try block, not only for timeouts.
	 */
	public static final int TIMEOUT_ERROR = 0;
	public static final int BUSSINESS_ERROR = 1;

	/**
	 * For the actions in doInBackground's signed branch, which read signParam and normalParam;
	 * parameter and appKey stay null.
	 */
	public HttpApiTask(int action, ApiRequestListener listener,
			ArrayList<Pair<String, String>> signParam,
			HashMap<String, String> normalParam) {
		this.action = action;
		this.listener = listener;
		this.signParam = signParam;
		this.normalParam = normalParam;
		client = HttpUtils.getHttpsClient();

	}

	/**
	 * For every other action, whose request is built from parameter and appKey; signParam and
	 * normalParam stay null.
	 */
	public HttpApiTask(int action, ApiRequestListener listener, HashMap<String, Object> param,
			String appKey) {

		this.action = action;
		this.listener = listener;
		this.parameter = param;
		this.appKey = appKey;
		client = HttpUtils.getHttpsClient();

	}

	@Override
	public void run() {
		onPostExecute(doInBackground());
	}

	private Object doInBackground() {
		String url = WebApi.API_URLS[action];
		// 联调测试
		if (AppConfig.getInstance().isTest())
			url = WebApi.API_URLS_TEST[action];
		BuildConfig.Log.v(LOGTAG, "url:" + url);

		try {
			// these actions send signed parameters
			if (action == WebApi.ACTION_LOGON || action == WebApi.ACTION_TESTPLAY
					|| action == WebApi.ACTION_REGISTER
					|| action == WebApi.ACTION_BIND || action == WebApi.ACTION_GETREGSMSCODE
					|| action == WebApi.ACTION_MOBILEREGISTER
					|| action == WebApi.ACTION_GETUSERBINDINFO
					|| action == WebApi.ACTION_GET_VERIFYCODE
					|| action == WebApi.ACTION_CHECK_VERIFYCODE
					|| action == WebApi.ACTION_CHANGE_LOGIN_PASSWORD) {
				request = ApiRequestFactory.getRequest_new(url, action,
						signParam, normalParam);
			} else {
				request = ApiRequestFactory.getRequest(url, action, parameter,
						appKey);
			}
			response = client.execute(request);
			int responseCode = response.getStatusLine().getStatusCode();
			// A non-200 reply is returned as its bare status code without its body being read, and
			// onPostExecute then passes it to onError.
			if (HttpStatus.SC_OK != responseCode) {
				BuildConfig.Log.e(LOGTAG, "http code error:" + responseCode);
				request.abort();
				return responseCode;
			}
			result = ApiResponseFactory.handleResponse(action, response);
			return result;

		} catch (Exception e) {
			BuildConfig.Log.e(LOGTAG, "TIMEOUT_ERROR");
			e.printStackTrace();
			return TIMEOUT_ERROR;
		} finally {
			if (request != null)
				request.abort();
			if (response != null) {
				try {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						entity.consumeContent();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	private void onPostExecute(Object result) {
		// Read once: cancel() may clear the field from the UI thread meanwhile.
		ApiRequestListener listener = this.listener;
		if (null != listener) {
			// Integers come from doInBackground's error paths, and handleResult lets only 200
			// through, so any other code goes to onError and never to onSuccess.
			if (result instanceof Integer) {
				Integer code = (Integer) result;
				if (!handleResult(code)) {
					System.out.println("error code: " + code);
					listener.onError(code);
					return;
				}
			}
			listener.onSuccess(result);
		}
	}

	private boolean handleResult(int code) {

		boolean result = false;

		if (code == HttpStatus.SC_OK) {
			result = true;
			BuildConfig.Log.v(LOGTAG, "http code ok:" + code);
		}
		return result;
	}

	@Override
	public void cancel(boolean mayInterruptIfRunning) {
		BuildConfig.Log.v(LOGTAG, "onCancelled");
		if (request != null)
			request.abort();
		client.getConnectionManager().shutdown();
		// With the listener cleared, onPostExecute skips both callbacks, even if the aborted
		// request ends doInBackground with TIMEOUT_ERROR.
		listener = null;
	}
}

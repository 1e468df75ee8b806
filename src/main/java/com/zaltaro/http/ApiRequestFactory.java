package com.zaltaro.http;

import android.util.Pair;

import com.zaltaro.common.AppConfig;
import com.zaltaro.common.SecurityUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the server's POST requests. The fields before "sign" are signed: sign is the MD5 of
 * "k1=v1&k2=v2..." in their order followed by the app key; fields after it are not signed.
 */
public class ApiRequestFactory {

	/** Every parameter signed, in key order. */
	public static HttpUriRequest getRequest(String url, int action, Map<String, Object> params, String appKey)
			throws UnsupportedEncodingException {
		List<NameValuePair> fields = new ArrayList<>();
		if (params != null) {
			for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
				fields.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
		}
		return post(url, signed(fields, appKey));
	}

	/** signParam signed in its order with the app key AppConfig holds, normalParam after it. */
	public static HttpUriRequest getRequest_new(String url, int action, ArrayList<Pair<String, String>> signParam,
			Map<String, String> normalParam) throws UnsupportedEncodingException {
		List<NameValuePair> fields = new ArrayList<>();
		if (signParam != null) {
			for (Pair<String, String> pair : signParam) {
				fields.add(new BasicNameValuePair(pair.first, pair.second));
			}
		}
		fields = signed(fields, AppConfig.getInstance().getAppKey());
		if (normalParam != null) {
			for (Map.Entry<String, String> entry : normalParam.entrySet()) {
				fields.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return post(url, fields);
	}

	/** The fields with their sign after them. */
	public static List<NameValuePair> signed(List<NameValuePair> fields, String appKey) {
		StringBuilder text = new StringBuilder();
		for (NameValuePair field : fields) {
			text.append(text.length() == 0 ? "" : "&").append(field.getName()).append('=').append(field.getValue());
		}
		List<NameValuePair> all = new ArrayList<>(fields);
		all.add(new BasicNameValuePair("sign", SecurityUtils.getMD5Str(text + (appKey == null ? "" : appKey))));
		return all;
	}

	private static HttpUriRequest post(String url, List<NameValuePair> fields) throws UnsupportedEncodingException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
		return post;
	}
}

package com.zaltaro.http;

/**
 * What a request's caller hears: the parsed answer, or the error code (an HTTP status, or
 * HttpApiTask.TIMEOUT_ERROR when no answer came).
 */
public interface ApiRequestListener {
	void onSuccess(Object object);

	void onError(int errorCode);
}

/*
 * Queues every SDK listener callback in arrival order, so a test thread can block until one comes.
 * A success is queued as the object itself, and a failure is queued as a prefixed string.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertNotNull;

import com.zaltaro.activity.AppSdk;
import com.zaltaro.http.ApiRequestListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Collects what the SDK's listeners hear on their request threads: answers, or "error N". */
class Answers implements ApiRequestListener, AppSdk.AppInterfaceListener {
	/**
	 * Callbacks arrive on request threads while the test thread reads, hence a blocking,
	 * thread-safe queue.
	 */
	private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

	@Override
	public void onSuccess(Object object) {
		answers.add(object);
	}

	@Override
	public void onError(int errorCode) {
		answers.add("error " + errorCode);
	}

	@Override
	public void onInterfaceSuccess(Object object) {
		answers.add(object);
	}

	@Override
	public void onInterfaceFailed(String message) {
		answers.add("failed " + message);
	}

	/**
	 * Waits up to 20 seconds for the oldest answer and fails the test with "no answer" if none
	 * came. Each answer is returned only once.
	 */
	Object next() throws InterruptedException {
		Object answer = answers.poll(20, TimeUnit.SECONDS);
		assertNotNull("no answer", answer);
		return answer;
	}
}

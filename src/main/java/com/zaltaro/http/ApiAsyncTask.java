package com.zaltaro.http;

/**
 * A request that runs on its own thread once started.
 */
public abstract class ApiAsyncTask implements Runnable {
	public void start() {
		new Thread(this, getClass().getSimpleName()).start();
	}

	/** Stops the request; its listener hears nothing more. */
	public abstract void cancel(boolean mayInterruptIfRunning);
}

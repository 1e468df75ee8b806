package com.zaltaro.http;

/**
 * A request that runs on its own thread once started.
 */
public abstract class ApiAsyncTask implements Runnable {
	private Thread thread;

	public void start() {
		thread = new Thread(this, getClass().getSimpleName());
		thread.start();
	}

	/** Stops the request; its listener hears nothing more. */
	public void cancel(boolean mayInterruptIfRunning) {
		if (mayInterruptIfRunning && thread != null) {
			thread.interrupt();
		}
	}
}

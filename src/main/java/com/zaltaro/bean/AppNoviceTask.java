package com.zaltaro.bean;

/**
 * A novice task: 0 not done, 1 done and its award waiting, 2 award taken.
 */
public class AppNoviceTask {
	private final int status;

	public AppNoviceTask(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}

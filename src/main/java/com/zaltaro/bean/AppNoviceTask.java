package com.zaltaro.bean;

/**
 * A novice task: 0 not done, 1 done and its award waiting, 2 award taken.
 */
public class AppNoviceTask {
	private final int taskType;
	private final String name;
	private final int status;

	public AppNoviceTask(int taskType, String name, int status) {
		this.taskType = taskType;
		this.name = name;
		this.status = status;
	}

	public int getTaskType() {
		return taskType;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}
}

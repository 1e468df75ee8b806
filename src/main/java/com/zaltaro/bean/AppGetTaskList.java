package com.zaltaro.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's novice tasks, in the server's order.
 */
public class AppGetTaskList extends AppSimpleMsg {
	private final List<AppNoviceTask> dataList = new ArrayList<AppNoviceTask>();

	public List<AppNoviceTask> getDataList() {
		return dataList;
	}
}

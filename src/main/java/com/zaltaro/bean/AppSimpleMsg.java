package com.zaltaro.bean;

/**
 * The server's plain answer: whether it did what was asked, and its message.
 */
public class AppSimpleMsg {
	private boolean result;
	private String msg = "";

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

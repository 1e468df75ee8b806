package com.zaltaro.bean;

/**
 * The server's WeChat prepay order: what WeChat's pay request needs.
 */
public class AppWechatPayMsg extends AppSimpleMsg {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}

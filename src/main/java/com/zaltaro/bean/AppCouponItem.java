/*
 * Holds one coupon offer for display. The constructor and the time setters take strings with a
 * millisecond count inside parentheses and store them as formatted dates through formatDate.
 * presentNum is derived from activitiesTypeTreasure whenever that value comes in through the
 * constructor or its setter. setUseDate also keeps the raw millisecond count in useDateTime. A
 * time string with no parentheses, or with non-digits between them, makes these calls throw.
 */
package com.zaltaro.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppCouponItem {
	String startTime;
	String endTime;
	int num1;
	int presentNum;
	long activitiesTypeTreasure;
	boolean locked;
	String code;
	String activitiesTypeName;
	
	String useDate;
	long useDateTime;
	
	
	public AppCouponItem() {
		
	}
	
	 /**
	 * 优惠券构造函数
	 */
	public AppCouponItem(String startTime, String endTime,
			long activitiesTypeTreasure, String code,
			String activitiesTypeName,int num1) {
		this.startTime = formatDate(startTime);
		this.endTime = formatDate(endTime);
		this.activitiesTypeTreasure = activitiesTypeTreasure;
		this.code = code;
		this.activitiesTypeName = activitiesTypeName;
		this.num1 = num1;
		// Integer division by 100000 drops the remainder, e.g. 350000 gives 3. setPresentNum can
		// override the result until the treasure value is set again.
		presentNum = (int) (activitiesTypeTreasure/100000);
	}
	
	public long getUseDateTime() {
		return useDateTime;
	}

	public void setUseDateTime(long useDateTime) {
		this.useDateTime = useDateTime;
	}

	public int getPresentNum() {
		return presentNum;
	}
	public void setPresentNum(int presentNum) {
		this.presentNum = presentNum;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = formatDate(startTime);
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = formatDate(endTime);
	}
	public long getActivitiesTypeTreasure() {
		return activitiesTypeTreasure;
	}
	public void setActivitiesTypeTreasure(long activitiesTypeTreasure) {
		this.activitiesTypeTreasure = activitiesTypeTreasure;
		// Keeps presentNum in step with the new treasure value, with the same division as the
		// constructor.
		presentNum = (int) (activitiesTypeTreasure/100000);
	}
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getActivitiesTypeName() {
		return activitiesTypeName;
	}
	public void setActivitiesTypeName(String activitiesTypeName) {
		this.activitiesTypeName = activitiesTypeName;
	}
	public int getNum1() {
		return num1;
	}
	public void setNum1(int num1) {
		this.num1 = num1;
	}
	
	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = formatDate(useDate);
		// useDateTime keeps the raw count from the parentheses, without the eight-hour shift that
		// formatDate applies to useDate. formatDate runs first, so a malformed string throws
		// before either field changes.
		this.useDateTime = Long.parseLong(useDate.substring(useDate.indexOf('(')+1,useDate.indexOf(')')));
	}

	/***
	 * 括号内为毫秒数，减去8小时后格式化
	 * */
	private  String formatDate(String timestampString){
		// With no '(' or ')', indexOf yields -1 and substring throws; content that is not digits
		// throws NumberFormatException. Example: "(86400000)" gives 86400000, minus 28800000 is
		// 57600000 ms, which is then formatted in the device's default time zone.
		Long timestamp = Long.parseLong(timestampString.substring(timestampString.indexOf('(')+1,timestampString.indexOf(')')));
		timestamp-=8*60*60*1000;
		String date = new SimpleDateFormat("yyyy.M.d HH:mm").format(new Date(timestamp));
		return date;
	}
	
	@Override
	public String toString() {
		// Divides by 10000, not presentNum's 100000: num1 50 and treasure 300000 give
		// "充值满50元送30万金币".
		return "充值满"+num1+"元送"+activitiesTypeTreasure/10000+"万金币";
	}
}

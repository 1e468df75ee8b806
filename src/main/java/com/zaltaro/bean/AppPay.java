/*
 * Carries the parameters of one top-up request, with defaults for amount, currency name, type and
 * multiplier, and travels between components as a Parcelable. setType is the only method that
 * derives other fields. A JSON object in the type string fills type, count, desc and gameId, and
 * type "2" switches the currency to "K币" with multiple 10. The Parcel round trip copies every
 * field directly, so those derived values survive without setType running again.
 */
package com.zaltaro.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPay implements Parcelable{
	
	
	private String billNo;
	
	private String amount = "50";
	
	private String subject;
	
	private String isTest;

	/**
	 * 充值货币类型 金币或者k币
	 */
	private String gameMoney = "金币";
	
	/**
	 * 充值类型 2:K币
	 */
	private String type = "1";
	
	/**
	 * Defaults stand until setType receives a JSON object carrying count, desc and gameId.
	 */
	private int count = 1;
	
	/**
	 * 充值描述
	 */
	private String desc = "";
	
	private int gameId = 0;
	
	/**
	 * 游戏货币倍数
	 */
	private int multiple = 100000;
	
	
	
	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIsTest() {
		return isTest;
	}

	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}

	public String getGameMoney() {
		return gameMoney;
	}

	public void setGameMoney(String gameMoney) {
		this.gameMoney = gameMoney;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		// A null type throws NullPointerException here. Example:
		// {"type":"2","count":3,"desc":"x","gameId":7} sets type "2", count 3, desc "x" and gameId
		// 7, then the check below sets "K币" and 10.
		if (type.contains("{")) {
			JSONObject jObj = null;
			try {
				jObj = new JSONObject(type);
				this.type = jObj.getString("type");
				this.count = jObj.getInt("count");
				this.desc  = jObj.getString("desc");
				this.gameId = jObj.getInt("gameId");
			} catch (JSONException e) {
				Log.i("AppPay", "setType: 参数格式不对 " + type);
				e.printStackTrace();
			}
		}
		
		// Any type other than "2" leaves gameMoney and multiple as they were, including values set
		// by an earlier call.
		if ("2".equals(this.type)) {
			gameMoney = "K币";
			multiple = 10;
		}
	}

	@Override
	public String toString() {
		return "AppPay [billNo=" + billNo + ", amount=" + amount
				+ ", subject=" + subject + ", isTest=" + isTest
				+ ", gameMoney=" + gameMoney + ", multiple=" + multiple
				+ ", toString()=" + super.toString() + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(billNo);
		parcel.writeString(amount);
		parcel.writeString(subject);
		parcel.writeString(isTest);
		parcel.writeString(gameMoney);
		parcel.writeInt(multiple);
		parcel.writeString(type);
		parcel.writeInt(count);
		parcel.writeString(desc);
		parcel.writeInt(gameId);
	}
	
	public static final Creator<AppPay> CREATOR = new Creator<AppPay>() {

		@Override
		public AppPay createFromParcel(Parcel source) {
			AppPay payInfo = new AppPay();
			payInfo.billNo = source.readString();
			payInfo.amount = source.readString();
			payInfo.subject = source.readString();
			payInfo.isTest = source.readString();
			payInfo.gameMoney = source.readString();
			// Follows writeToParcel's order exactly, each readInt and readString matching the
			// write at the same position.
			payInfo.multiple = source.readInt();
			payInfo.type = source.readString();
			payInfo.count = source.readInt();
			payInfo.desc = source.readString();
			payInfo.gameId = source.readInt();
			
	        return payInfo;
		}

		@Override
		public AppPay[] newArray(int size) {
			return new AppPay[size];
		}
	}; 
}

/*
 * Describes one payment order and passes it between Android components as a Parcelable. create
 * makes a new order only when the static slot is empty and returns null otherwise. release must
 * therefore be called on the held order before another can be created. Orders rebuilt from a
 * Parcel bypass that static slot entirely.
 */
package com.zaltaro.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppOrder implements Parcelable{
	
	private static AppOrder instance = null;
	
	public static AppOrder create(String clientOrderId, String amount,String type){
		AppOrder app = null; 
		if(instance == null){
			instance = new AppOrder(clientOrderId, amount, type);
			app = instance;
		}
		// Returns null, not the existing order, when one is already held.
		return app;
	}
	
	public void release(){
		// Clears the shared static slot, whichever order it is called on.
		instance = null;
	}
	
	/**
	 * 订单id
	 */
	private String id;
	
	/**
	 * 客户方生成的订单号
	 */
	private final String clientOrderId;
	
	/**
	 * 充值金额
	 */
	private final String amount;
	
	
	/**
	 * 支付类型
	 */
	private final String type;


	
	private AppOrder(String clientOrderId, String amount,String type) {
		super();
		this.clientOrderId = clientOrderId;
		this.amount = amount;
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getClientOrderId() {
		return clientOrderId;
	}

	public String getAmount() {
		return amount;
	}

	public String getType() {
		return type;
	}



	/**
	 * Reads the four strings in the exact order writeToParcel writes them. Changing one side
	 * without the other shifts every field.
	 */
	private AppOrder(Parcel in) {
		id = in.readString();
		clientOrderId = in.readString();
		amount = in.readString();
		type = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(clientOrderId);
		dest.writeString(amount);
		dest.writeString(type);
	}

	public static final Creator<AppOrder> CREATOR = new Creator<AppOrder>() {

		@Override
		public AppOrder createFromParcel(Parcel source) {
			return new AppOrder(source);
		}

		@Override
		public AppOrder[] newArray(int size) {
			return new AppOrder[size];
		}
	};
}

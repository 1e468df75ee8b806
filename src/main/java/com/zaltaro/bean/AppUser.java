/*
 * Holds the account that JSONParse fills from an answer's data object, alongside the result and
 * message it inherits. Every field starts as empty text, so an answer without account data leaves
 * them empty rather than null.
 */
package com.zaltaro.bean;

/**
 * The account an answer to login, trial play or binding names.
 */
public class AppUser extends AppSimpleMsg {
	private String uid = "";
	private String userName = "";
	private String password = "";
	private String token = "";
	private String userType = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}

package com.zaltaro.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The game's login request: named parameters, handed to the login screen as an Intent extra.
 */
public class AppLogin implements Serializable {
	private static final long serialVersionUID = 1L;

	private final HashMap<String, String> params = new HashMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	/** The parameter, or null when it was not added. */
	public String getParam(String key) {
		return params.get(key);
	}
}

/*
 * Process-wide object store keyed by strings: add issues the keys, get and remove use them, and
 * purge swaps in an empty map.
 */
package com.tencent.chat.internal;

import java.util.HashMap;
import java.util.Map;

public class ChatElemCache {

	private static Map<String, Object> s_cache = new HashMap<>();

	static public void purge() {
		s_cache = new HashMap<>();
	}

	/**
	 * The key is the hashCode as text, so objects with equal hash codes share a key and the later
	 * add wins; null stores nothing and returns null.
	 */
	static public String add(Object o) {
		String key = null;
		if (o != null) {
			key = String.valueOf(o.hashCode());
			s_cache.put(key, o);
		}
		return key;
	}

	static public Object get(String key) {
		return s_cache.get(key);
	}

	static public void remove(String key) {
		s_cache.remove(key);
	}

}

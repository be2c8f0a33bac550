/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the account data of one platform, kept in memory while the account is bound.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	void put(String key, String value) {
		values.put(key, value);
	}

	boolean hasAccount() {
		return values.containsKey("userId");
	}

	void clear() {
		values.clear();
	}

	HashMap<String, Object> toMap() {
		return new HashMap<String, Object>(values);
	}
}

/*
 * Wraps one named SharedPreferences file opened in MODE_PRIVATE, looking it up again on every
 * call. Every write uses commit(), which saves synchronously before returning. The unsuffixed
 * methods delegate to the "2" methods, except getInt, which reads directly so the caller supplies
 * the default.
 */
package com.ixdera.preference;

import android.content.Context;

public class PrefStore {

	private Context context;

	private String prefName;

	public PrefStore(Context context, String prefName) {
		this.context = context;
		this.prefName = prefName;
	}

	public void putString2(String key, String value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public String getString2(String key) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	public void putInt2(String key, int value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}

	/**
	 * The second argument is the file-open mode, not a default. A missing key returns 0.
	 */
	public int getInt2(String key, int mode) {
		return context.getSharedPreferences(prefName, mode).getInt(key, 0);
	}

	public void putBoolean2(String key, boolean value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	public boolean getBoolean2(String key, boolean defValue) {
		// Returns defValue when the key is absent.
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public void removeKey(String key) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
				.remove(key).commit();
	}

	public void putString(String key, String value) {
		putString2(key, value);
	}

	public String getString(String key) {
		return getString2(key);
	}

	public void putInt(String key, int value) {
		putInt2(key, value);
	}

	public int getInt(String key, int defValue) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
				.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return getBoolean2(key, defValue);
	}

	public void remove(String key) {
		removeKey(key);
	}

	public void clearAll() {
		// Removes every key in this named file only.
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
				.clear().commit();
	}

}

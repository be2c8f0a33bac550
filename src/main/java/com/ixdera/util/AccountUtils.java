/*
 * Stores a boolean flag in LocalPreference; isInitialized stays false until initialize has been
 * called once.
 */
package com.ixdera.util;

import android.content.Context;

import com.ixdera.preference.LocalPreference;

/**
 * 账号初始化标记,只初始化一次
 */
public class AccountUtils {

	private static final String ACCOUNT_INITIALIZED = "ACCOUNT_INITIALIZED";

	public static boolean isInitialized(Context context) {
		return new LocalPreference(context).getBoolean(ACCOUNT_INITIALIZED, false);
	}

	public static void initialize(Context context) {
		new LocalPreference(context).putBoolean2(ACCOUNT_INITIALIZED, true);
	}

}

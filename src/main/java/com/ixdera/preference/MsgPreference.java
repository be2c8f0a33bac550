/*
 * Preference store named "MSG_PREFERENCE" for messages.
 */
package com.ixdera.preference;

import android.content.Context;

/**
 * 消息存储
 */
public class MsgPreference extends PrefStore {
	
	public MsgPreference(Context context) {
		super(context, "MSG_PREFERENCE");
	}
	
}

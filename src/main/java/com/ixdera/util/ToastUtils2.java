/*
 * Shows a toast with a short, long or caller-given duration. Nothing is shown when the text is
 * null or empty or the context is null.
 */
package com.ixdera.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils2 {

	public static void showShort(Context context, String text) {
		if (!TextUtils.isEmpty(text) && context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showLong(Context context, String text) {
		if (!TextUtils.isEmpty(text) && context != null) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	public static void show2(Context context, String text, int duration) {
		if (!TextUtils.isEmpty(text) && context != null) {
			// duration is passed straight to Toast, usually as LENGTH_SHORT or LENGTH_LONG.
			Toast.makeText(context, text, duration).show();
		}
	}

}

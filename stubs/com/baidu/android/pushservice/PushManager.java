/*
 * Stand-in for the push SDK com.baidu.android.pushservice (an outside SDK that no registry
 * serves): starts and stops the push work. startWork binds the app and answers, as the push
 * service does, with a broadcast to the app's registered PushMessageReceiver, whose onBind gets
 * the app, user and channel ids (made from the api key and the app's package); stopWork unbinds
 * and answers to onUnbind. No push server is reached.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

	/** Error code answered to a bind without an api key. */
	public static final int ERROR_NO_API_KEY = 10001;

	private static final String TAG = "PushManager";
	private static int requestCount;

	/**
	 * Here loginType only reaches the debug log, while the push SDK uses it to tell whether apiKey
	 * holds an api key or another kind of login token.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = newAnswer(context, PushMessageReceiver.METHOD_BIND);
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			String app = context.getPackageName();
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, idOf(apiKey));
			intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, idOf(apiKey + "/" + app + "/user"));
			intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, idOf(apiKey + "/" + app + "/channel"));
		}
		if (PushSettings.debugMode) {
			Log.d(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
		}
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		Intent intent = newAnswer(context, PushMessageReceiver.METHOD_UNBIND);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		if (PushSettings.debugMode) {
			Log.d(TAG, "stopWork");
		}
		context.sendBroadcast(intent);
	}

	private static synchronized Intent newAnswer(Context context, String method) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(++requestCount));
		return intent;
	}

	/** A numeric id that stays the same for the same seed. */
	private static String idOf(String seed) {
		long bits = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits();
		return String.valueOf(bits & Long.MAX_VALUE);
	}
}

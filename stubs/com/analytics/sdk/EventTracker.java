/*
 * Stand-in for the mobile analytics agent (an outside SDK that no registry serves). Page visits,
 * resume/pause, kill and custom events are written to the log instead of being sent to an
 * analytics server.
 */
package com.analytics.sdk;

import android.content.Context;
import android.util.Log;

public class EventTracker {

	static final String TAG = "EventTracker";

	static boolean debugMode;
	static boolean catchUncaughtExceptions;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
		catchUncaughtExceptions = catchExceptions;
	}

	public static void init(Context context) {
		Log.i(TAG, "init appKey=" + AnalyticsConfig.appKey + " channel=" + AnalyticsConfig.channel
				+ " debug=" + debugMode + " catchUncaughtExceptions=" + catchUncaughtExceptions);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String pageName) {
		Log.i(TAG, "page start " + pageName);
	}

	public static void onPageEnd(String pageName) {
		Log.i(TAG, "page end " + pageName);
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "kill process");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}
}

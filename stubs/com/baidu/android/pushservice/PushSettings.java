/*
 * Stand-in for the push SDK com.baidu.android.pushservice (an outside SDK that no registry
 * serves): its settings. Debug mode makes the stand-in log what it does.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	static boolean debugMode;

	public static void enableDebugMode(Context context, boolean debug) {
		debugMode = debug;
	}
}

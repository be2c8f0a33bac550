/*
 * Stand-in for the mobile analytics agent's configuration class (an outside SDK that no
 * registry serves). It only keeps the app key and channel that the app hands it.
 */
package com.analytics.sdk;

public class AnalyticsConfig {

	static String appKey;
	static String channel;

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}
}

/*
 * Singleton that returns fixed channel values. getChannel and getChannelCode return the same code,
 * and the context argument is never used.
 */
package com.ixdera.util;

import android.content.Context;

/**
 * 发布渠道
 */
public class ChannelInfo {

	private static final String CHANNEL_CODE = "official";

	private static final String CHANNEL_NAME = "官方";

	private static ChannelInfo instance;

	public static synchronized ChannelInfo getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelInfo();
		}
		return instance;
	}

	public String getChannel() {
		return CHANNEL_CODE;
	}

	public String getChannelCode() {
		return CHANNEL_CODE;
	}

	public String getChannelName() {
		return CHANNEL_NAME;
	}

}

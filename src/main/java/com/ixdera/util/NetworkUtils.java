/*
 * Classifies the active network. It returns 0 for no network, an unavailable network or a null
 * context; 1 for a connected mobile network; and 2 for any other available network type.
 */
package com.ixdera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static int getNetworkType(Context context) {
		int type = 0;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();

			if (info == null) {
				type = 0;
			} else if (info.isAvailable()) {
				// A non-mobile network counts as 2 once it is available, without a check of its
				// connected state.
				if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
					type = 2;
				} else {
					// 根据各APN来获取接入的类型
					type = info.getState() == NetworkInfo.State.CONNECTED ? 1
							: 0;
				}
			} else {
				type = 0;
			}
		}
		return type;
	}
}

/*
 * Queries the system usage-statistics service for per-app usage over the last 24 hours. It always
 * returns a list, never null.
 */
package com.ixdera.util;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用使用情况(Android 5.0以上,需要用户开放使用情况访问权限)
 */
@SuppressLint("NewApi")
public class UsageStatsHelper {

	public static UsageStatsManager getUsageStatsManager(Context context) {
		// "usagestats" is the name held by Context.USAGE_STATS_SERVICE.
		return (UsageStatsManager) context.getSystemService("usagestats");
	}

	/**
	 * 最近一天的使用记录;没有权限时为空
	 */
	public static List<UsageStats> getRecentUsageStats(Context context) {
		long end = System.currentTimeMillis();
		List<UsageStats> stats = getUsageStatsManager(context).queryUsageStats(
				UsageStatsManager.INTERVAL_DAILY, end - 1000 * 60 * 60 * 24, end);
		return stats != null ? stats : new ArrayList<UsageStats>();
	}

}

/*
 * Static helpers for blank checks, float parsing, and fixed-decimal formatting of money and
 * amounts.
 */
package com.ixdera.util;

import java.text.SimpleDateFormat;

/**
 * 格式化工具
 */
public class FormatUtils {

	public static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 转为float,无法转换时为0
	 */
	public static float parseFloatSafe(String str) {
		try {
			// Null, blank or non-numeric input all end in the catch and give 0.
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 分转元,保留两位小数
	 */
	public static String formatFenToYuan(String fen) {
		// Example: "1999" gives 19.99; unparseable input gives 0.00.
		return String.format("%.2f", parseFloatSafe(fen) / 100);
	}

	/**
	 * 流量值,保留一位小数
	 */
	public static String formatAmount(double amount) {
		return String.format("%.1f", amount);
	}

}

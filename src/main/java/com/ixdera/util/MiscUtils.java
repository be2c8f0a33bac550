/*
 * Static helpers for share-text templating, phone masking, count and size formatting, string
 * checks, age and zodiac index, launch and page intents, and date and directory helpers.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdera.common.UserSession;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 杂项工具
 */
public class MiscUtils {

	/**
	 * 替换分享文本中的模版变量: {url} 链接, {name} 分享对象名称, {mobile} 本机号码, {inviteCode} 邀请码
	 */
	public static String replaceTemplateVariables(String text, String url, String objName, Context context) {
		if (text == null) {
			return null;
		}
		// The phone number and invite code come from the session looked up with this context.
		UserSession session = UserSession.getInstance(context);
		// Every occurrence of each placeholder is replaced, and null values become empty strings.
		return text.replace("{url}", url == null ? "" : url)
				.replace("{name}", objName == null ? "" : objName)
				.replace("{mobile}", valueOf(session.getPhoneNumber()))
				.replace("{inviteCode}", valueOf(session.getInviteCode()));
	}

	private static String valueOf(String s) {
		return s == null ? "" : s;
	}

	public static boolean isNumeric(String str) {
		return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
	}

	/**
	 * 隐藏手机号中间四位,如138****5678
	 */
	public static String maskPhoneNumber(String phone) {
		// Shorter input is returned as is. Example: 13812345678 becomes 138****5678; longer input
		// keeps everything from index 7.
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 下载次数,万次以上以万为单位
	 */
	public static String formatDownloadCount(int count) {
		if (count >= 10000) {
			// Example: 12345 gives 1.2万次下载.
			return String.format("%.1f万次下载", count / 10000f);
		}
		return count + "次下载";
	}

	/**
	 * 字节数转为兆,保留两位小数
	 */
	public static String formatMegabytes(long bytes) {
		// Example: 1572864 bytes gives 1.50.
		return String.format("%.2f", bytes / 1024f / 1024f);
	}

	/**
	 * 每个字符转为其十六进制编码
	 */
	public static String toUnicodeHex(String text) {
		StringBuilder sb = new StringBuilder();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				// There is no padding, so codes vary in length ('A' gives 41) and the output
				// cannot be split back into characters.
				sb.append(Integer.toHexString(text.charAt(i)));
			}
		}
		return sb.toString();
	}

	public static boolean isAllChinese(String text) {
		// An empty or null string is false.
		return !TextUtils.isEmpty(text) && text.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * 由生日(yyyy-MM-dd)计算周岁
	 */
	public static int getAge(String birthday) {
		try {
			Calendar birth = Calendar.getInstance();
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			// Subtracts one when this year's day-of-year has not yet reached the birth
			// day-of-year. A future birthday is returned as 0.
			if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return age < 0 ? 0 : age;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 星座序号: 0白羊 1金牛 2双子 3巨蟹 4狮子 5处女 6天秤 7天蝎 8射手 9摩羯 10水瓶 11双鱼
	 */
	public static int getConstellationIndex(int month, int day) {
		// 每月中新星座开始的日期
		int[] startDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		// Example: month 1, day 10 gives (1+9)%12 = 10; day 10 is before 20, so it steps back to
		// 9, 摩羯.
		int index = (month + 9) % 12;
		if (day < startDays[month - 1]) {
			index = (index + 11) % 12;
		}
		return index;
	}

	public static boolean matchesRegex(String value, String regex) {
		return value != null && value.matches(regex);
	}

	/**
	 * 打开已安装的应用,未安装时提示
	 */
	public static void launchApp(Context context, String packageName, String notInstalledTip) {
		// Null means the package has no launchable activity or is not installed.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			ToastUtils2.showShort(context, notInstalledTip);
			return;
		}
		context.startActivity(intent);
	}

	/**
	 * 页面动作clsname的Intent,action作为参数"action"传入
	 */
	public static Intent buildIntent(String clsname, String action) {
		if (TextUtils.isEmpty(clsname)) {
			return null;
		}
		// clsname is used as the intent's action string, not as a class name.
		Intent intent = new Intent(clsname);
		if (!TextUtils.isEmpty(action)) {
			intent.putExtra("action", action);
		}
		return intent;
	}

	/**
	 * 距给定时间(yyyy-MM-dd HH:mm:ss)的分钟数;无法解析时为Integer.MAX_VALUE
	 */
	public static int getMinutesSince(String time) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			// Integer division drops partial minutes, and a future time gives a negative value.
			// Null or a malformed string falls into the catch.
			return (int) ((System.currentTimeMillis() - date.getTime()) / 60000);
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	public static String formatCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static void createDirectory(String path) {
		// The mkdirs result is ignored.
		new File(path).mkdirs();
	}

}

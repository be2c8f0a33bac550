/*
 * Static helpers for dp-to-pixel rounding and for PackageManager lookups of installed packages and
 * this app's version. Telephony identifiers fall back to an empty string when null or when
 * permission is missing. Two helpers build intents that install or share an APK stored under the
 * storage root.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 尺寸换算、应用与设备信息、文件打开
 */
public class DensityUtils {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to nearest. Example: 3dp at density 1.5 is 4.5 + 0.5
		// = 5.0, giving 5 pixels.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Installation is tested only by whether the lookup throws NameNotFoundException.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0, and "" for the version name, if the app's own package cannot be found.
		return info != null ? info.versionCode : 0;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : "";
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			// An empty string covers both a null result and a SecurityException from missing
			// permission.
			return imsi != null ? imsi : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// Same fallback as getImsi: null or a missing permission gives "".
			return imei != null ? imei : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 安装存储根目录下的apk,path为相对路径
	 */
	public static void installApk(Context context, String path) {
		// Storage path and path are joined with no separator added.
		File file = new File(StorageUtils2.getStoragePath(context) + path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 分享存储根目录下的文件,path为相对路径
	 */
	public static void shareFile(Context context, String path) {
		File file = new File(StorageUtils2.getStoragePath(context) + path);
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The stream is always tagged as an APK, whatever the file is.
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		Intent chooser = Intent.createChooser(intent, "分享");
		// The flag goes on the chooser because that is the intent actually started.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

}

/*
 * Chooses the app's storage root, always ending in "/". That is the external storage directory
 * when it is mounted and the internal files directory otherwise. It also tests free space on
 * whichever root is chosen.
 */
package com.ixdera.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * 应用文件的存储根目录(以"/"结尾),有SD卡时在SD卡上
 */
public class StorageUtils2 {

	public static String getStoragePath(Context context) {
		if (isExternalStorageMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return context.getFilesDir().getAbsolutePath() + "/";
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean hasEnoughSpace(Context context, long size) {
		StatFs statFs = new StatFs(getStoragePath(context));
		// The comparison is strict, so asking for exactly the free byte count returns false.
		return statFs.getAvailableBytes() > size;
	}

}

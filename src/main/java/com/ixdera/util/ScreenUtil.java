/*
 * Reads the screen width and height and the status-bar height, and converts dp or sp values to
 * pixels using the display metrics of the context's resources.
 */
package com.ixdera.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth(DisplayMetrics metrics) {
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the framework's own dimen resource by name. When the lookup finds nothing the
		// id is 0, and the method returns 0 instead of throwing.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Returns an unrounded float. For example, 10 dip at density 1.5 gives 15.0. The sp variant
	 * also applies the user's font scale.
	 */
	public static float dipToPx(Context context, int dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	public static float spToPx(Context context, int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

}

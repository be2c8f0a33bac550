package com.ixdera.util;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class ImageScaler {

	public enum ScaleType {
		// 保持宽高比,缩放到宽高范围之内
		FIT
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, ScaleType type) {
		// Uses the smaller ratio so both sides fit. Example: 400x200 into 100x100 uses 0.25 and
		// gives 100x50.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Each side is at least 1 pixel, so a tiny ratio never asks for a zero dimension.
		return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)));
	}

}

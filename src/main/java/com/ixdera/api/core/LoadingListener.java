/*
 * Writes a log line when each image download requested by BaseRequest.cacheLoadBg starts, fails or
 * completes. It changes no state.
 */
package com.ixdera.api.core;

import android.graphics.Bitmap;
import android.view.View;

import com.ixdera.util.DebugLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class LoadingListener extends SimpleImageLoadingListener {
	final BaseRequest request;

	LoadingListener(BaseRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		DebugLog.trace(imageUri + "下载开始");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		DebugLog.trace(imageUri + "下载失败");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		DebugLog.trace(imageUri + "下载完成");
	}
}

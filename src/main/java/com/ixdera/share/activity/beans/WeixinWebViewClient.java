/*
 * Shows the activity's progress bar while a page loads in the web view and hides it when loading
 * ends.
 */
package com.ixdera.share.activity.beans;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WeixinWebViewClient extends WebViewClient {
	final WeixinBandActivity activity;

	WeixinWebViewClient(WeixinBandActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// 结束
		if (activity.progressBar != null) {
			// Skipped when progressBar is null; INVISIBLE rather than GONE keeps the bar's space
			// in the layout, so the page does not shift.
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// 开始加载网页时要做的工作
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}

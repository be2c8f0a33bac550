/*
 * Ties a web view's page loading to the pay screen's progress indicator. Each page start shows it
 * and each page finish hides it, after the default WebViewClient handling has run.
 */
package com.ixdera.share.activity.gift;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
    final PayWebActivity activity;

    PayWebViewClient(PayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showProgress();
    }
}

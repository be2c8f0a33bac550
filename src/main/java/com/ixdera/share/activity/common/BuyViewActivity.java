/*
 * Full-screen web page with a title bar, a progress bar, a back button and a close button.
 * onCreate reads the page address and an optional title from the Intent, may mark a system message
 * read, configures the WebView and loads the page. The back key and the back button step through
 * the page history before closing the screen.
 */
package com.ixdera.share.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

/**
 * 网页: 打开"url",标题为"titleDes",没有时显示网页的标题
 */
public class BuyViewActivity extends BaseNormalActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progressBar;
	private TextView topView;
	private boolean hasTitle;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_view_layout);
		pageName = "BuyViewActivity";
		Intent intent = getIntent();
		// 系统消息打开后记为已读
		if (intent.getIntExtra("sendType", 0) == 2 && intent.getIntExtra("msgStatus", 0) != 1) {
			// With flag -1, a message recorded as unread becomes read and the unread count drops
			// by one. A msgStatus of 1 skips this step.
			UserSession.getInstance(context).updateSystemMessages(intent.getIntExtra("msgId", 0), -1);
		}
		topView = (TextView) findViewById(R.id.top_view);
		String titleDes = intent.getStringExtra("titleDes");
		// Remembered so that onReceivedTitle does not replace a title passed in the Intent.
		hasTitle = !TextUtils.isEmpty(titleDes);
		topView.setText(titleDes);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_view);
		findViewById(R.id.backView).setOnClickListener(this);
		findViewById(R.id.closeView).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.content_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!hasTitle && !TextUtils.isEmpty(title)) {
					topView.setText(title);
				}
			}
		});
		webView.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backView:
			goBack();
			break;
		case R.id.closeView:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared by the back button and the back key, so both step back through the page history first
	 * and close the screen only when there is none.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		webView = null;
		super.onDestroy();
	}
}

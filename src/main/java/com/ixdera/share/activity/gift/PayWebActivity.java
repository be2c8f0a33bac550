/*
 * Loads the payUrl extra in a WebView with JavaScript and DOM storage on and the cache off. Two
 * empty bridge objects are exposed to scripts as Ajax and dbz. Page events go to a
 * PayWebViewClient given this activity. showProgress and hideProgress are package-visible toggles
 * for a progress view. While exitPromptEnabled is true, Back opens a confirm dialog and only
 * confirming finishes. Downloads are handed to whatever app handles an ACTION_VIEW of the URL.
 */
package com.ixdera.share.activity.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.view.ExitConfirmDialog;

/**
 * 支付WebView
 * 
 * @filename PayWebActivity.java
 */
public class PayWebActivity extends BaseActivity implements ExitConfirmDialog.ExitConfirmListener {
	
	/**
	 * Exposed to page scripts under the name Ajax; its constructor keeps nothing.
	 */
	public class AjaxBridge {
		public AjaxBridge(Context context) {
		}
	}
	
	/**
	 * Decides whether Back asks for confirmation or behaves normally.
	 */
	private boolean exitPromptEnabled = true;
	private Intent intent;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_view_layout);
		initViews();
		initWebView();
	}
	
	private void initViews() {
		intent = this.getIntent();
		webView = (WebView) this.findViewById(R.id.content_view);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale", "JavascriptInterface"})
	private void initWebView() {
		String payUrl = intent.getStringExtra("payUrl");
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 单列显示
		webSettings.setJavaScriptEnabled(true);
		// Every load is fetched from the network rather than the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		// 设置下载监听器
		webView.setDownloadListener(new DownloadHandler());
		webView.addJavascriptInterface(new AjaxBridge(this), "Ajax");
		webView.addJavascriptInterface(new DbzBridge(), "dbz");
		// 设置 WebViewClient 类
		webView.setWebViewClient(new PayWebViewClient(PayWebActivity.this));
		webView.loadUrl(payUrl);
	}
	
	final void showProgress() {
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.index_progress_anim);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the animation at constant speed.
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			this.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
			ImageView progressView = (ImageView) this.findViewById(R.id.progress_view);
			progressView.setVisibility(View.VISIBLE);
			progressView.startAnimation(operatingAnim);
		}
	}
	
	final void hideProgress() {
		this.findViewById(R.id.progress_layout).setVisibility(View.GONE);
		this.findViewById(R.id.progress_view).setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && exitPromptEnabled) {
			showExitDialog();
			// Returning true consumes Back, so it never finishes the activity on its own; only
			// confirming the dialog does.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 显示用户确认是否退出的Dialog */
	private void showExitDialog() {
		// Tag 1 comes back in onConfirm and onCancel, which both ignore it.
		ExitConfirmDialog dialog = new ExitConfirmDialog(context, this, "是否放弃支付", 1);
		dialog.setConfirmText("是");
		dialog.setCancelText("否");
		dialog.show();
	}
	
	/** 退出Activity */
	@Override
	public void onConfirm(int tag) {
		this.finish();
	}

	@Override
	public void onCancel(int tag) {
	}
	
	/**
	 * 下载使用系统的下载机制
	 */
	private class DownloadHandler implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			// The download URL is passed to an ACTION_VIEW intent instead of being fetched by the
			// WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			PayWebActivity.this.startActivity(intent);
		}
	}
	
	/**
	 * Exposed to page scripts under the name dbz.
	 */
	final class DbzBridge {
	}
	
	@Override
	protected void onDestroy() {
		webView = null;
		intent = null;
		super.onDestroy();
	}
}

/*
 * Shows an instruction page in a WebView under a title, both taken from the intent, and offers a
 * button that hands off to another installed app. initViews reads the title, the page URL and the
 * ATTENTION_ID extra. bindWeixin saves that id to LocalPreference, launches the app named there
 * and closes this screen, or shows a toast when the app is not installed.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

public class WeixinBandActivity extends BaseNormalActivity implements View.OnClickListener{
	
	ProgressBar progressBar;
	LocalPreference binder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_bangding_layout);
		initViews();
	}

	
	
	private void initViews() {
		pageName = "WeixinBandActivity";
		binder = new LocalPreference(context);
		String title = getIntent().getStringExtra("title");
		String pageUrl = getIntent().getStringExtra("pageUrl");
		// 提示信心
		TextView topView = (TextView) findViewById(R.id.top_view);
		topView.setText(title);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_view);
		// 内容
		WebView webView = (WebView) findViewById(R.id.content_view);
		configWebView(webView);
		webView.loadUrl(pageUrl);

		findViewById(R.id.backView).setOnClickListener(this);
		findViewById(R.id.bandingView).setOnClickListener(this);
		CheckBox selectAllBox = (CheckBox) findViewById(R.id.select_all);
		selectAllBox.setOnCheckedChangeListener(checkListener);
		
		Bundle bundle = getIntent().getExtras();  //从intent中取出bundle的对象  
		// Bundle.getInt returns 0 when the extra is absent, so a missing id is stored as 0.
		attentionId = bundle.getInt(LocalPreference.LocalKey.ATTENTION_ID.name());
	}

	/**
	 * JavaScript and DOM storage are enabled, and caching is off so every load goes to the
	 * network. Wide-viewport and overview mode fit the page to the screen width, with zoom
	 * disabled.
	 */
	private void configWebView(WebView web) {
		WebSettings settings = web.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setDomStorageEnabled(true);

		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setVerticalScrollBarEnabled(true);
		web.setHorizontalScrollBarEnabled(false);
		web.requestFocus();
		web.setWebViewClient(new WeixinWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backView://返回
			finish();
			break;
		case R.id.bandingView://绑定:完成
			bindWeixin();
			break;
		}
		
	}
	
	/**
	 * Created when the activity object is constructed, before onCreate, and attached to the check
	 * box in initViews.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new WeixinCheckedListener(
			WeixinBandActivity.this);

	private int attentionId;
	private void bindWeixin() {
		// The id is saved only when the app is installed, just before launching it; nothing is
		// stored otherwise.
		if (isPackageInstalled("com.tencent.mm")) {
			// 安装了微信客户端
			// 绑定微信
			LocalPreference preference = new LocalPreference(context);
			preference.putInt(LocalPreference.LocalKey.ATTENTION_ID.name(), attentionId);
			Intent intent = getPackageManager()
					.getLaunchIntentForPackage("com.tencent.mm");
			startActivity(intent);
			// Because this screen finishes after the launch, returning from the other app does not
			// land back on it.
			finish();
		} else {
			// 提示安装
			Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}
	
	public boolean isPackageInstalled(String packagename) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for an absent package; the catch leaves
			// packageInfo null, so the method returns false.
			packageInfo = getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
}

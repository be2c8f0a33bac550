/*
 * Offers two ways to add flow: fee deduction opens the flow activity, and online payment opens a
 * web page whose URL comes from the FlowPay reply. onCreate posts that request, and onSuccess
 * stores the AdInfo2 payload in payInfo and fills the ad banner from its config. Until a reply
 * arrives payInfo is null, so tapping online payment does nothing.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.AdInfoHandler;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdInfo2;
import com.ixdera.api.model.AdItem;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.AdView;
import com.ixdera.util.ToastUtils2;

import java.util.List;

public class FlowPayTypeActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	private AdInfo2 payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_pay_type_layout);

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("加流量");
		findViewById(R.id.online_pay_layout).setOnClickListener(this);
		findViewById(R.id.fee_deduction_layout).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		requestPayInfo();
	}

	/**
	 * 请求线上充值快捷入口
	 */
	private void requestPayInfo() {
		AdInfoHandler handler = new AdInfoHandler(context, 1, this);
		handler.post("FlowPay", R.string.load_default, null);
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on each tap and started only if a case set an action; back and
		// unusable URLs leave it without one.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;

		case R.id.fee_deduction_layout:
			intent.setAction("activity.lldbz.flowactivity");
			break;

		case R.id.online_pay_layout:
			if (payInfo != null && !TextUtils.isEmpty(payInfo.getUrl())) {
				if (payInfo.getUrl().startsWith("http://")) {
					intent.setAction("activity.lldbz.buyviewactivity");
					intent.putExtra("url", payInfo.getUrl());
				} else {
					ToastUtils2.showShort(context, payInfo.getUrl());
				}
			}
			break;
		default:
			break;
		}

		if (intent.getAction() != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed)
			return;
		// Each reply replaces the earlier payload. There is a single request code, so no switch is
		// needed.
		payInfo = (AdInfo2) result.getPayload();
		showAds();
	}

	private void showAds() {
		if (payInfo != null) {
			AdConfig config = payInfo.getAdConfig();
			if (config != null) {

				List<AdItem> items = config.getAds();
				AdView adView = (AdView) findViewById(R.id.ad_view);
				// Auto-scroll is stopped before the new items are set on the banner.
				adView.stopAutoScroll();
				adView.setHomeLayout((LinearLayout) findViewById(R.id.ad_layout));
				adView.setAds(items, 8, R.drawable.index_ad_def);
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed)
			return;
		ToastUtils2.showShort(context, msg);
	}

}

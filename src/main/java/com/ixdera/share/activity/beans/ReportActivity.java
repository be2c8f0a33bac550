/*
 * Drives the daily sign-in screen. onCreate fills the date header from the session's server date
 * and posts the sign-in info request as ajaxId 0. onSuccess stores the returned DailySignInfo in
 * signInfo and renders it through updateSignUi. A later response with ajaxId 1 carries the sign-in
 * result; it is applied to the same signInfo in memory and the UI is redrawn, so the counters
 * change without a reload. Both callbacks return early once the activity is destroyed, and a
 * failed or empty first load closes the screen.
 */
package com.ixdera.share.activity.beans;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.SignInInfoCallback;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.DailySignInfo;
import com.ixdera.api.model.RecommendItem;
import com.ixdera.api.model.ScoreLevel;
import com.ixdera.api.core.AdResult;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.AdView;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.analytics.sdk.EventTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ReportActivity extends BaseNormalActivity implements ResponseListener {

	/**
	 * Shows the user's total score from UserSession; it is refreshed in onResume and at the end of
	 * every updateSignUi call.
	 */
	private TextView pointView;
	
	/**
	 * Holds the last sign-in info; case 1 of onSuccess dereferences it, so the ajaxId 0 response
	 * must have set it first.
	 */
	DailySignInfo signInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_activity_layout_two);
		pageName = "ReportActivity";
		pointView = (TextView) findViewById(R.id.my_zhihui_dou_count);

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("签到");
		
		// Runs before the request is sent, so the date header appears at once instead of waiting
		// on the network.
		showSignDate();
		// 绑定事件
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new ReportBackClickListener(this));
		loadSignInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserSession userSession = UserSession.getInstance(context);
		// Re-read on every resume, so a score changed while the user was on another screen shows
		// when they come back.
		pointView.setText(userSession.getScoreCount()+"");
	}

	
	/**
	 * Uses ajaxId 0, the id that onSuccess and onFailure treat as the initial load; no request
	 * parameters are sent.
	 */
	private void loadSignInfo() {
		SignInInfoCallback callback = new SignInInfoCallback(context, 0, this);
		callback.post("DailySignInfo", R.string.load_default, null);
	}

	@Override
	public void onSuccess(int ajaxId, AdResult result) {
		if (destroyed)
			return;
		switch (ajaxId) {
		case 0:
			//签到信息
			signInfo = (DailySignInfo) result.getPayload();
			// A successful response without a payload is handled like a failed load: a toast, then
			// the screen closes.
			if (signInfo == null) {
				ToastUtils2.showShort(context, "数据获取失败!");
				finish();
				return;
			}
			// The report layout stays hidden until real data arrives, so the user never sees empty
			// counters.
			findViewById(R.id.report_layout).setVisibility(View.VISIBLE);
			updateSignUi();
			break;
		case 1: {
			//签到
			EventTracker.onEvent(context, "dayreg_score_count");

			ScoreLevel sl = (ScoreLevel) result.getPayload();
			if (sl != null) {
				// Continuous days, the signed flag and earned beans change only when a ScoreLevel
				// came back; e.g. 4 days and 20 beans with a score of 5 become 5 days and 25
				// beans.
				signInfo.setContinuousDays(signInfo.getContinuousDays()+1);//连续时间
				signInfo.setSigned(1);
				signInfo.setEarnedBeans(signInfo.getEarnedBeans()+sl.getScore());
			}
			// The total sign count goes up even when the payload is null.
			signInfo.setSignTimes(signInfo.getSignTimes()+1);
			updateSignUi();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Reads every value from signInfo, so it can be called again after each response; each call
	 * rebinds the click listeners and replaces the previous ones.
	 */
	private void updateSignUi() {
		TextView lianxuDays = (TextView) findViewById(R.id.lianxu_days);
		TextView qiandaoDays = (TextView) findViewById(R.id.qiandao_days_id);
		TextView suodeCount = (TextView) findViewById(R.id.qiandao_suode_count_id);
		TextView dou = (TextView) findViewById(R.id.qiandao_dou);
		Button signButton = (Button) findViewById(R.id.qiandao_btn);
		
		TextView foundAppTitle = (TextView) findViewById(R.id.foundAppTitleView);
		TextView foundAppDesc = (TextView) findViewById(R.id.foundAppDescView);
		TextView recommendTitle = (TextView) findViewById(R.id.recommendTitleView);
		Button foundAppBtn = (Button) findViewById(R.id.foundAppBtn);
		
		foundAppBtn.setText(signInfo.getFoundAppButtonText());
		foundAppTitle.setText(signInfo.getFoundAppTitle());
		foundAppDesc.setText(signInfo.getFoundAppDesc());
		recommendTitle.setText(signInfo.getRecommendTitle() + ":");
		
		// Recommended apps are drawn only for a non-empty list; otherwise the recommend section
		// keeps its layout's default visibility.
		if(signInfo.getRecommendApps()!=null && signInfo.getRecommendApps().size()!=0){
			showRecommendApps(signInfo.getRecommendApps());
		}
		AdConfig ac = signInfo.getAdConfig();
		List<AdItem> ads;
		// The ad area is shown only when both the config and its item list exist.
		if(ac!=null){
			if(ac.getAdItems()!=null){
				ads = ac.getAdItems();
				AdView adView = (AdView) findViewById(R.id.ad_view);
				LinearLayout homeLayout = (LinearLayout) findViewById(R.id.ad_layout);
				homeLayout.setVisibility(View.VISIBLE);
				adView.setHomeLayout(homeLayout);
				adView.setAds(ads, 1, R.drawable.index_ad_def);
			}
		}

		lianxuDays.setText(signInfo.getContinuousDays()+ "天");
		qiandaoDays.setText(signInfo.getSignTimes() + "次");
		suodeCount.setText(signInfo.getEarnedBeans()+"");
		
		pointView.setText(UserSession.getInstance(context).getScoreCount()+"");
		
		dou.setText(signInfo.getSignBeans()+"");
		// Status 1 switches the button to its signed look with a different listener; any other
		// value keeps the sign-in dialog listener.
		if(signInfo.getSignStatus()==1){
			// 已签到
			signButton.setText("已签到");
			signButton.setBackgroundResource(R.drawable.has_reported_bg);
			signButton.setOnClickListener(new ReportSignClickListener(this));
		}else{
			signButton.setOnClickListener(new ReportSignDialogListener(this));
		}
		foundAppBtn.setOnClickListener(new ReportActionClickListener(this));
	}

	@Override
	public void onFailure(int ajaxId, int errID, String strErr) {
		if (destroyed)
			return;
		ToastUtils2.showShort(context, strErr);
		// Only a failed initial load (ajaxId 0) closes the screen; other failures leave it open
		// after the toast.
		switch (ajaxId) {
		case 0:
			finish();
			break;
		default:
			break;

		}
	}

	@SuppressLint("SimpleDateFormat")
	private void showSignDate() {

		Calendar calendar = Calendar.getInstance();
		String sysDate = UserSession.getInstance(context).getSysDate();

		// 系统时间
		if (!TextUtils.isEmpty(sysDate)) {

			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

			// A string that does not match yyyy-MM-dd leaves the calendar at the device's current
			// time, and the header is still filled.
			try {
				calendar.setTime(sf.parse(sysDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			TextView monthView = (TextView) findViewById(R.id.month_view);
			TextView dayView = (TextView) findViewById(R.id.day_view);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Pads single-digit days to two characters, e.g. day 7 shows as "07".
			if (day < 10) {
				dayView.setText("0" + day);
			} else {
				dayView.setText(day + "");
			}
			// Calendar months start at 0, and the two ints are added before the string is
			// appended, so March (2) shows as "3月".
			monthView.setText(calendar.get(Calendar.MONTH) + 1 + "月");
			// 签到规则
			TextView ruleView = (TextView) findViewById(R.id.qd_rule_view);
			// setFlags replaces all of the paint's flags with the underline flag alone.
			ruleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			ruleView.setTextColor(getResources().getColor(R.color.qd_rule_color));

			ruleView.setOnClickListener(new ReportRuleClickListener(this));
		}
	}

	private void showRecommendApps(List<RecommendItem> apps) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.app_recommend_layout);
		findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
		// Clears earlier icons so that a repeated updateSignUi call does not add them twice.
		linearLayout.removeAllViews();

		// All icons share one LayoutParams: a 55dp square converted to pixels, with a 30-pixel
		// right margin as the gap.
		int iconW = DensityUtils.dip2px(context, 55.0F);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = iconW;
		params.width = iconW;
		params.setMargins(0, 0, 30, 0);

		for (final RecommendItem apk : apps) {
			ImageView iconView = new ImageView(context);
			iconView.setScaleType(ScaleType.FIT_XY);
			iconView.setLayoutParams(params);
			iconView.setOnClickListener(new ReportItemClickListener(ReportActivity.this, apk));
			linearLayout.addView(iconView);
			
			String iconUrl = apk.getIconUrl();
			// The image loads asynchronously, and the default icon is passed in the display
			// options.
			ImageLoader.getInstance().displayImage(iconUrl, iconView,
					ImageOptions.defaultOptions(R.drawable.icon_default));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Records the event on every exit from the screen, whether or not the user signed in.
		EventTracker.onEvent(context,"dayreg_count");
	}
}

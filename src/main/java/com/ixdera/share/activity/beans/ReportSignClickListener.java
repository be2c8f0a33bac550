/*
 * Records a sign-in button click event, then only shows a toast saying the user has already signed
 * in today.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

import com.ixdera.util.ToastUtils2;

class ReportSignClickListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportSignClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		com.analytics.sdk.EventTracker.onEvent(activity.context, "dayreg_btn_click_count");
		ToastUtils2.showShort(activity.context, "今日已签，明天再来吧!");
	}
}

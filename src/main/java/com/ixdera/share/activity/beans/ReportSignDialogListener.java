/*
 * Records a sign-in click event, then posts the daily sign-in request through a ScoreLevelCallback
 * that reports back to the report activity.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

import com.ixdera.api.ScoreLevelCallback;
import com.ixdera.share.activity.R;

class ReportSignDialogListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportSignDialogListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Uses the same event name as ReportSignClickListener, so both buttons add to one count.
		com.analytics.sdk.EventTracker.onEvent(activity.context, "dayreg_btn_click_count");
		ScoreLevelCallback callback = new ScoreLevelCallback(activity.context, 1, activity);
		callback.post("DailySignPost", R.string.in_dialy, null);
	}
}

/*
 * Ties one recommended item to a click that opens its detail screen, with the target chosen by the
 * item's type.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

import com.ixdera.api.model.RecommendItem;
import com.ixdera.share.activity.flow.FlowOrderActivity;

class ReportItemClickListener implements View.OnClickListener {
	final ReportActivity activity;
	private final RecommendItem item;

	ReportItemClickListener(ReportActivity activity, RecommendItem recommendItem) {
		this.activity = activity;
		this.item = recommendItem;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;

		// Type 1 opens the app detail screen by action string with appId; type 2 opens
		// FlowOrderActivity by class with id; other types do nothing.
		if (item.getType() == 1) {
			intent = new Intent("activity.lldbz.appdetailactivity");
			intent.putExtra("appId", item.getId());
		} else if (item.getType() == 2) {
			intent = new Intent(activity.context, FlowOrderActivity.class);
			intent.putExtra("id", item.getId());
		}

		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}

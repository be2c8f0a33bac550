/*
 * Finishes the report screen when its back control is clicked.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

class ReportBackClickListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportBackClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

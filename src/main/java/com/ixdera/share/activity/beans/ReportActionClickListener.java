/*
 * Opens the app screen from the report screen when the sign-in status is 1 or 2; any other status
 * makes the click do nothing.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

class ReportActionClickListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportActionClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;

		// signInfo must already be set, since its status is read on every click.
		switch (activity.signInfo.getSignStatus()) {
		case 1:
			intent = new Intent("activity.lldbz.appactivity");
			break;
		case 2:
			intent = new Intent("activity.lldbz.appactivity");
			break;
		}

		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}

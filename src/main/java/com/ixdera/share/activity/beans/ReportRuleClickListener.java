/*
 * Opens the sign-in rule screen, passing the rule text from the report activity's signInfo as the
 * rule extra.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

class ReportRuleClickListener implements View.OnClickListener {
	final ReportActivity activity;

	ReportRuleClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("activity.lldbz.reportruleactivity");
		intent.putExtra("rule", activity.signInfo.getRule());
		activity.startActivity(intent);
	}
}

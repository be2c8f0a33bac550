/*
 * Opens the phone-number input screen by its action string when the main page's list header is
 * tapped.
 */
package com.ixdera.share.activity.play;

import android.content.Intent;
import android.view.View;

class OpenInviteDialogListener implements View.OnClickListener {
	final PlayMoneyMainActivity activity;

	OpenInviteDialogListener(PlayMoneyMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.lldbz.inputmobiledialog");
		activity.startActivity(intent);
	}
}

/*
 * Opens the tag editor for PersonInfoActivity by implicit action with request code 2, so the
 * edited result comes back through the activity's onActivityResult with that code.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;

class PersonInfoTagClickListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	PersonInfoTagClickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent("activity.lldbz.tageditactivity");
		activity.startActivityForResult(intent, 2);
	}
}

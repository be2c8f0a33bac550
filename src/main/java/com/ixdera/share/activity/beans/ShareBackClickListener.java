/*
 * Finishes the share screen when its back control is clicked.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareBackClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

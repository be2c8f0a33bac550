/*
 * Finishes the activity list screen whenever the back control it is attached to is clicked.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

class ActListBackClickListener implements View.OnClickListener {
	final ActListActivity activity;

	ActListBackClickListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

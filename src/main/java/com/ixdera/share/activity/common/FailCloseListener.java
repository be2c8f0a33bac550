/*
 * A click listener that holds a reference to its FailActivity and finishes that activity on any
 * click, whichever view it is attached to.
 */
package com.ixdera.share.activity.common;

import android.view.View;

/**
 * Closes the failure screen when clicked.
 */
class FailCloseListener implements View.OnClickListener {
	final FailActivity activity;

	FailCloseListener(FailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

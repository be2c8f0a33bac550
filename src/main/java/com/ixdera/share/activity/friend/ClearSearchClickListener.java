/*
 * Empties the contact search box when tapped, but only if it holds something other than
 * whitespace.
 */
package com.ixdera.share.activity.friend;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

	final ContactListActivity activity;

	ClearSearchClickListener(ContactListActivity contactListActivity) {
		activity = contactListActivity;
	}

	@Override
	public void onClick(View v) {
		String txt =activity.searchView.getText().toString().trim();
		// Skipping setText on an empty box avoids firing the search watcher for no change.
		if (!txt.equals("")) {
			 activity.searchView.setText("");
		}
	}
}

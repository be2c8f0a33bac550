/*
 * Opens the detail screen for an app the user taps in the search results list. It does this by
 * sending an action intent that carries the tapped app's id, taken from the activity's apps list.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AppSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final AppSearchListActivity activity;
	
	AppSearchItemClickListener(final AppSearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		final Intent intent = new Intent("activity.lldbz.appdetailactivity");
		// Row positions run one ahead of indexes in apps, so tapping position 1 sends the id of
		// apps[0].
		intent.putExtra("appId", activity.apps.get(position - 1).getAppId());
		activity.startActivity(intent);
	}
}

/*
 * Opens the app detail screen for a tapped row of the activity list, passing that row's app id and
 * its index in the activities list.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ActListItemClickListener implements AdapterView.OnItemClickListener {
	final ActListActivity activity;

	ActListItemClickListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent("activity.lldbz.appdetailactivity");
		// Positions are offset by one, so a tap at position 3 reads activities index 2 and also
		// sends 2 as the position extra.
		intent.putExtra("appId", activity.activities.get(position - 1).getAppId());
		intent.putExtra("position", position - 1);
		activity.startActivity(intent);
	}
}

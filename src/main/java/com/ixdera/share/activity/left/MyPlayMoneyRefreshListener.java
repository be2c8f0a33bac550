/*
 * Handles a pull-to-refresh gesture on the play-money list. It stamps the header's last-updated
 * label with the current abbreviated date and time, then advances the activity's page counter and
 * asks the activity to load.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyPlayMoneyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MyPlayMoneyActivity activity;

	MyPlayMoneyRefreshListener(MyPlayMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		activity.pageNumber++;
		// Runs after pageNumber is incremented, so loadPage sees the advanced counter value.
		activity.loadPage(0);
	}
}

/*
 * Pull-to-refresh handler for the score records list. It writes the current abbreviated date and
 * time into the header's last-updated label, increments the activity's pageNo, and then asks it to
 * loadRecords(0).
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScoreRecordsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ScoreRecordsActivity activity;

	ScoreRecordsRefreshListener(ScoreRecordsActivity activity) {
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
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		activity.pageNo++;
		// Runs after the increment, so loadRecords sees the new pageNo.
		activity.loadRecords(0);
	}
}

/*
 * Pull-to-refresh handler for the prize records list. It sets the header's last-updated label to
 * the current date and time, increments the activity's pageNo, then calls loadRecords(0).
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PrizeRecordsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final PrizeRecordsActivity activity;

	PrizeRecordsRefreshListener(PrizeRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		activity.pageNo++;
		// Called only after pageNo has moved on, so loadRecords works from the advanced counter.
		activity.loadRecords(0);
	}
}

/*
 * Pull-to-refresh handler for the online feedback list. It labels the refresh header with the
 * current abbreviated date and time, increments the activity's pageNumber, then calls loadPage(0)
 * on it.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OnlineFeedbackRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final OnlineFeedbackActivity activity;

	OnlineFeedbackRefreshListener(OnlineFeedbackActivity activity) {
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
		activity.pageNumber++;
		// The counter is bumped first, so loadPage reads the advanced page number.
		activity.loadPage(0);
	}
}

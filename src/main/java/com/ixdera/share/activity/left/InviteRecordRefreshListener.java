/*
 * On a pull-to-refresh of the invite record list, sets the current date and time as the
 * last-updated label, then advances the activity's page number and loads that page.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InviteRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final InviteRecordActivity activity;

	InviteRecordRefreshListener(InviteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Incrementing before the load means each pull fetches the following page.
		activity.pageNumber = activity.pageNumber + 1;
		activity.loadPage(0);
	}

}

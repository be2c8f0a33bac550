/*
 * Handles a pull on the search list: it stamps the current date and time as the last-updated label
 * and then asks the activity for the next page.
 */
package com.ixdera.share.activity.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AppSearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final AppSearchListActivity activity;
	
	AppSearchRefreshListener(final AppSearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		final String label = DateUtils.formatDateTime(activity.context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// The page number is raised before the request is made, so the load fetches the following
		// page; 0 is passed as the message argument instead of a string resource id.
		activity.pageNo++;
		activity.loadPage(0);
	}
}

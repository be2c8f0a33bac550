/*
 * Handles a pull-to-refresh on the activity list by advancing the activity's page counter, then
 * calling its loadActivities method.
 */
package com.ixdera.share.activity.beans;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ActListActivity activity;

	ActListRefreshListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.page++;
		activity.loadActivities();
	}
}

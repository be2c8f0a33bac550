/*
 * On pull-to-refresh of the attention list, shows the current date and time as the last-updated
 * label, then advances the page counter and reloads the list.
 */
package com.ixdera.share.activity.beans;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final AttentionActivity activity;

	AttentionRefreshListener(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Abbreviated date and time of the moment the refresh starts, formatted by the platform
		// for the device's locale.
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		activity.page++;
		activity.loadList(0);

	}
}

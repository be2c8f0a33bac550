/*
 * On pull-to-refresh of the share list, sets the last-updated label to the current abbreviated
 * date and time, then advances pageNo and reloads through loadShareList.
 */
package com.ixdera.share.activity.beans;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ShareActivity activity;

	ShareRefreshListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// Same label logic as AttentionRefreshListener; only the page counter and the load method
		// differ.
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		activity.pageNo++;
		activity.loadShareList(0);
	}
}

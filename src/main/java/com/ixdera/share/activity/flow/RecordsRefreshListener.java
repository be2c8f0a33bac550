/*
 * On each pull from the list end, labels the pull-to-refresh header with the current abbreviated
 * date and time, then advances the fragment's pageNo and requests that page.
 */
package com.ixdera.share.activity.flow;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RecordsRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final FlowRecordsFragment fragment;

	RecordsRefreshListener(FlowRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fragment.pageNo++;
		// Passes 0 as the message resource id, unlike the first load, which passes
		// R.string.load_default.
		fragment.requestRecords(0);
	}
}

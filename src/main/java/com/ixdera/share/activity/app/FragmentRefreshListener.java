/*
 * Handles a pull at the end of a tab's list: it stamps the last-updated label with the current
 * date and time, moves the fragment to the next page and requests it.
 */
package com.ixdera.share.activity.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final TabFragmentFactory fragment;
	
	FragmentRefreshListener(final TabFragmentFactory fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		final String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// The increment must come first because the request reads pageNo; if the request fails,
		// onFailure lowers pageNo again for any page after the first.
		fragment.pageNo++;
		fragment.requestPage();
	}
}

/*
 * Runs when the list is pulled from its end: it stamps the current date and time as the
 * last-updated label and asks the activity for the next page.
 */
package com.ixdera.share.activity.play;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final PlayMoneyMoreActivity activity;
	MoreRefreshListener(PlayMoneyMoreActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 加载下一页
		activity.pageNo++;
		// pageNo is raised first so loadPage sends the new page, and the activity's failure
		// handler lowers it again; 0 is passed as the loading prompt.
		activity.loadPage(0);
	}
}

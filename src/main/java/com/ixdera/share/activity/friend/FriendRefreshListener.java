/*
 * On pull-to-refresh, sets the current date and time as the last-updated label, advances the
 * activity's page number and calls loadFriends.
 */
package com.ixdera.share.activity.friend;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * ListView刷新监听器
 */
class FriendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final FriendActivity activity;

	FriendRefreshListener(FriendActivity friendActivity) {
		this.activity = friendActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 更新显示的label
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Each pull raises pageNo by one, and nothing here resets it.
		this.activity.pageNo++; // 页码增一
		this.activity.loadFriends();
	}
}

/*
 * Runs on each pull-to-refresh. It stamps the refresh header with the current abbreviated date and
 * time as the last-updated label, advances the activity's pageNo by one, then calls loadFriendList
 * on the activity.
 */
package com.ixdera.share.activity.friend;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 功能描述: 下拉刷新监听
 * <p>设置刷新监听逻辑</p>
 */
class FriendCircleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendCircleActivity activity;

    FriendCircleRefreshListener(FriendCircleActivity activity){
        this.activity =activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity.context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // 更新"最后刷新时间"
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 这里做页码加1
        activity.pageNo++;
        activity.loadFriendList();

    }
}

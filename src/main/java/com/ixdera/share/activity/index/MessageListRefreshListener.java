/*
 * Handles a pull-to-refresh by stamping the current time as the last-updated label, moving the
 * activity to the next page and asking it to load messages.
 */
package com.ixdera.share.activity.index;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MessageListActivity activity;

    MessageListRefreshListener(MessageListActivity activity) {
        this.activity = activity;
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String str = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(), 524305);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
        // The counter goes up on every pull, so each pull requests the next page instead of
        // reloading the current one.
        activity.pageNo = (1 + activity.pageNo);
        activity.loadMessages(0);
    }
}

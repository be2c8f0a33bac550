/*
 * Handles a pull-to-refresh gesture on the play money record list. It stamps the header with the
 * current date and time, then advances the activity's page counter and asks the activity to load.
 */
package com.ixdera.share.activity.play;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * Pull-to-refresh listener of the play money record list.
 */
class PlayMoneyRecordRefreshListener implements OnRefreshListener<ListView> {

    final PlayMoneyRecordActivity activity;

    PlayMoneyRecordRefreshListener(PlayMoneyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity.context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The counter is raised before loadPage runs, so the load sees the next page number.
        activity.pageNo++;
        activity.loadPage(0);
    }
}

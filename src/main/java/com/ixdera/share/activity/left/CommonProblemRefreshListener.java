/*
 * On a pull-to-refresh of the problem list, sets the current date and time as the last-updated
 * label, advances the activity's page number by one and asks it to load problems.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommonProblemRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CommonProblemActivity activity;

    CommonProblemRefreshListener(CommonProblemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The page number is raised before loading, so each pull asks for the following page.
        activity.pageNo = activity.pageNo + 1;
        activity.loadProblems(0);
    }

}

/*
 * Marks a tapped job row as selected in the adapter and redraws the list. The stored id is the
 * position plus one, so tapping position 0 selects id 1.
 */
package com.ixdera.share.activity.left;

import android.view.View;
import android.widget.AdapterView;

class JobListItemClickListener implements AdapterView.OnItemClickListener {
    final JobListActivity activity;

    JobListItemClickListener(JobListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.jobAdapter.setSelectedId(position + 1);
        activity.jobAdapter.notifyDataSetChanged();
    }

}

/*
 * Closes the given TrafficTicketActivity when the view this listener is attached to is clicked.
 */
package com.ixdera.share.activity.flow;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TrafficTicketActivity activity;

    FinishClickListener(TrafficTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

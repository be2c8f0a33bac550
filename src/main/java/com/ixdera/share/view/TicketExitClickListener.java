/*
 * Click listener that dismisses the TrafficTicketDialog it was constructed with.
 */
package com.ixdera.share.view;

import android.view.View;

/**
 * Closes the traffic ticket dialog.
 */
class TicketExitClickListener implements View.OnClickListener {
    final TrafficTicketDialog dialog;

    TicketExitClickListener(TrafficTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

/*
 * Broadcasts an update on "receiver.lldbz.app" with the value 4, the current app's key read at
 * click time, and zeros for the remaining two arguments.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class ReceiverKeyClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    ReceiverKeyClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BigBangReceiver.broadcastUpdate(activity.context, "receiver.lldbz.app", 4, activity.appInfo.getKey(), 0, 0);
    }
}

package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class ReceiverRetryClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final String key;
    private final int position;

    ReceiverRetryClickListener(AppDetailActivity activity, String key, int position) {
        this.activity = activity;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Retry sends the same action-4 broadcast as ReceiverStartClickListener with the stored
        // key and position.
        BigBangReceiver.broadcastUpdate(activity.context, "receiver.lldbz.app", 4, key, position, 0);
    }
}

package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class ReceiverStartClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final String key;
    private final int position;

    ReceiverStartClickListener(AppDetailActivity activity, String key, int position) {
        this.activity = activity;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Broadcast with action 4 and the key and position given at construction; the same call as
        // ReceiverRetryClickListener.
        BigBangReceiver.broadcastUpdate(activity.context, "receiver.lldbz.app", 4, key, position, 0);
    }
}

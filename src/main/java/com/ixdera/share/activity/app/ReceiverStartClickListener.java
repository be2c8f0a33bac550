package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class ReceiverStartClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final String receiverData;
    private final int receiverType;

    ReceiverStartClickListener(AppDetailActivity activity, String receiverData, int receiverType) {
        this.activity = activity;
        this.receiverData = receiverData;
        this.receiverType = receiverType;
    }

    @Override
    public void onClick(View v) {
        // Broadcast with action 4 and the data and type given at construction; the same call as
        // ReceiverRetryClickListener.
        BigBangReceiver.broadcastUpdate(activity.context, "receiver.lldbz.app", 4, receiverData, receiverType, 0);
    }
}

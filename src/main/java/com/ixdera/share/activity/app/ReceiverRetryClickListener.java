package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class ReceiverRetryClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final String receiverData;
    private final int receiverType;

    ReceiverRetryClickListener(AppDetailActivity activity, String receiverData, int receiverType) {
        this.activity = activity;
        this.receiverData = receiverData;
        this.receiverType = receiverType;
    }

    @Override
    public void onClick(View v) {
        // Retry sends the same action-4 broadcast as ReceiverStartClickListener with the stored
        // data and type.
        BigBangReceiver.broadcastUpdate(activity.context, "receiver.lldbz.app", 4, receiverData, receiverType, 0);
    }
}

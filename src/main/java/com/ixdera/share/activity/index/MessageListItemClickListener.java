package com.ixdera.share.activity.index;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.MessageItem;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListActivity activity;

    MessageListItemClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int paramInt, long paramLong) {
        if (activity.messageDialogLayout.getVisibility() == View.VISIBLE)
            activity.messageDialogLayout.setVisibility(View.GONE);
        MessageItem messageItem = activity.messages.get(paramInt - 1);
        activity.intent = activity.buildIntent(messageItem,
                paramInt - 1);
        if (activity.intent.getAction() != null) {
            if ((messageItem.getType() == 3) || (messageItem.getType() == 4)) {
                activity.startActivityForResult(activity.intent, 400);
            } else {
                activity.startActivityForResult(activity.intent, 500);
            }
        }
    }
}

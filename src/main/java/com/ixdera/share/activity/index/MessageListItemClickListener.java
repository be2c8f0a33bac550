/*
 * Opens the tapped message. It first hides the message dialog layout if it is visible, then builds
 * an intent for that message on the activity. It starts the intent for a result only when the
 * intent has an action, and the request code depends on the message type.
 */
package com.ixdera.share.activity.index;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.MessageItem;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListActivity activity;

    MessageListItemClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (activity.messageDialogLayout.getVisibility() == View.VISIBLE)
            activity.messageDialogLayout.setVisibility(View.GONE);
        // The list position is one ahead of the messages index, so position 1 reads
        // messages.get(0).
        MessageItem messageItem = activity.messages.get(position - 1);
        activity.intent = activity.buildIntent(messageItem,
                position - 1);
        if (activity.intent.getAction() != null) {
            if ((messageItem.getType() == 3) || (messageItem.getType() == 4)) {
                activity.startActivityForResult(activity.intent, 400);
            } else {
                activity.startActivityForResult(activity.intent, 500);
            }
        }
    }
}

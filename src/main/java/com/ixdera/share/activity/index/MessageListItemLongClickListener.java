/*
 * On long press, records the pressed index and message on the activity. If the message's delete
 * flag is 1, it shows an ExitConfirmDialog asking for deletion, with the activity as its handler.
 */
package com.ixdera.share.activity.index;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.share.view.ExitConfirmDialog;

class MessageListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageListActivity activity;

    MessageListItemLongClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.clickIndex = position - 1;
        activity.currentMessage = activity.messages.get(activity.clickIndex);
        if (activity.currentMessage.getDeleteFlag() == 1) {
            ExitConfirmDialog dialog = new ExitConfirmDialog(activity.context, activity, "您确定要删除消息吗？", 0);
            dialog.setConfirmText("确定");
            dialog.setCancelText("取消");
            dialog.show();
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}

/*
 * Handles a tap on a favorite row's delete icon by recording that row in its FavoriteAdapter and
 * opening a confirm dialog, whose answer goes back to the same adapter.
 */
package com.ixdera.share.activity.left.adapter;

import android.view.View;

import com.ixdera.share.view.ExitConfirmDialog;

class DeleteClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    private final int position;

    DeleteClickListener(FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Must be set before show() so that onConfirm reads this row.
        adapter.selectedPosition = position;

        // The adapter is the dialog's listener, and flag 0 is the value its onConfirm checks
        // before it deletes anything.
        ExitConfirmDialog dialog = new ExitConfirmDialog(adapter.context,
                adapter, "您确定要删除吗？", 0);

        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");

        dialog.show();
    }
}

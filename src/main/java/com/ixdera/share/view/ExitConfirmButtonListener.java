/*
 * Confirm-button handler for ExitConfirmDialog: it passes the dialog's index to onConfirm and then
 * dismisses, so the callback runs while the dialog is still showing.
 */
package com.ixdera.share.view;

import android.view.View;

class ExitConfirmButtonListener implements View.OnClickListener {
    final ExitConfirmDialog dialog;

    ExitConfirmButtonListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.listener.onConfirm(this.dialog.index);
        this.dialog.dismiss();
    }
}

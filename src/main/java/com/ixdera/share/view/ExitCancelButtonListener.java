/*
 * Cancel-button handler for ExitConfirmDialog: it passes the dialog's index to onCancel and then
 * dismisses, so the callback runs while the dialog is still showing.
 */
package com.ixdera.share.view;

import android.view.View;

class ExitCancelButtonListener implements View.OnClickListener {
    final ExitConfirmDialog dialog;

    ExitCancelButtonListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.listener.onCancel(this.dialog.index);
        this.dialog.dismiss();
    }
}

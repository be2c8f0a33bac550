/*
 * On cancel, it clears the LoadingDialog's message, text view and attempt count, and finishes the
 * host Activity when finishOnCancel is set. It then drops the dialog's context.
 */
package com.ixdera.share.view;

import android.app.Activity;
import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final LoadingDialog dialog;

    LoadingCancelListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.message = null;
        this.dialog.descView = null;
        this.dialog.attempts = 0;
        // When this is set, the dialog's context must be an Activity, since it is cast to one
        // before finish.
        if (this.dialog.finishOnCancel) {
            ((Activity)this.dialog.context).finish();
        }

        // Cleared last because the finish call above still needs it.
        this.dialog.context = null;
    }
}

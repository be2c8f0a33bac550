/*
 * Closes its IndexDialog on any click of the view it is attached to.
 */
package com.ixdera.share.view;

import android.view.View;

class IndexDialogClickListener implements View.OnClickListener {
    final IndexDialog dialog;

    IndexDialogClickListener(IndexDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

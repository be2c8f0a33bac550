/*
 * Closes the UpdateDialog it was built with when the attached view is clicked.
 */
package com.ixdera.share.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    DismissClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

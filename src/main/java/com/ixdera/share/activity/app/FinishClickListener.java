/*
 * Closes the given AppActivity when the view this listener is attached to is clicked.
 */
package com.ixdera.share.activity.app;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AppActivity activity;

    FinishClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

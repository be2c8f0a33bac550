/*
 * Shows the dialog ad from the activity's homeInfo when the dialog is cancelled, and does nothing
 * while homeInfo is still null.
 */
package com.ixdera.share.activity.index;

import android.content.DialogInterface;

class HomeTwoCancelListener implements DialogInterface.OnCancelListener {
    final HomeTwoActivity activity;

    HomeTwoCancelListener(HomeTwoActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        if (activity.homeInfo != null)
            activity.showAdDialog(activity.homeInfo.getDialogAd());
    }
}

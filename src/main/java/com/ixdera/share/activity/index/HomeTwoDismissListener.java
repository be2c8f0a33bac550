/*
 * Shows the dialog ad from the activity's homeInfo when the dialog is dismissed, and does nothing
 * while homeInfo is still null.
 */
package com.ixdera.share.activity.index;

import android.content.DialogInterface;

class HomeTwoDismissListener implements DialogInterface.OnDismissListener {
    final HomeTwoActivity activity;

    HomeTwoDismissListener(HomeTwoActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (activity.homeInfo != null)
            activity.showAdDialog(activity.homeInfo.getDialogAd());
    }
}

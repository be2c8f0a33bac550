package com.ixdera.share.activity.play;

import android.content.DialogInterface;

/**
 * Passes the chosen dialog item of the recommend attention page to the activity.
 */
class RecommendAttentionDialogListener implements DialogInterface.OnClickListener {

    final RecommendAttentionActivity activity;

    RecommendAttentionDialogListener(RecommendAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index of the chosen dialog item is passed on unchanged as the image source.
        activity.openImageSource(which);
    }
}

/*
 * Handles a click on the update dialog's upgrade button. It swaps in the upgrade_continue_btn_anim
 * background, hands later clicks to the dialog's clickListener, and asks DownloadPool to cancel a
 * download task.
 */
package com.ixdera.share.view;

import android.view.View;

import com.ixdera.download.DownloadPool;
import com.ixdera.share.activity.R;
import com.ixdera.util.HashUtil;

class UpgradeContinueClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpgradeContinueClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.upgradeButton.setBackgroundResource(R.drawable.upgrade_continue_btn_anim);
        // After this, later clicks on the button go to the dialog's clickListener instead of this
        // one.
        this.dialog.upgradeButton.setOnClickListener(this.dialog.clickListener);

        try {
            // The task key is a hash of a fixed string; any exception is only printed, and the
            // button changes above stay in place.
            DownloadPool.getInstance(this.dialog.context).cancelTask(HashUtil.hash("SWR@#@232OKOIKSLSDY"), false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Shares the update dialog's APK file. The path joins apkDir and fileName with no separator added,
 * so apkDir must end with one.
 */
package com.ixdera.share.view;

import android.view.View;

import com.ixdera.config.AppConfig;
import com.ixdera.util.DensityUtils;

class ShareClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    ShareClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DensityUtils.shareFile(this.dialog.context, AppConfig.PathConfig.apkDir + this.dialog.fileName);
    }
}

/*
 * Opens the detail screen's app through its package's launch intent.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

class LaunchAppClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    LaunchAppClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Null when the package has no launchable activity or is not installed; the click then
        // does nothing.
        Intent intent = activity.context.getPackageManager().getLaunchIntentForPackage(activity.appInfo.getPackageName());
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}

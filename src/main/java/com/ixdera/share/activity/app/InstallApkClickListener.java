/*
 * Installs the APK named after the detail screen's app, building apkDir + app name + ".apk" at
 * click time, so the path follows the current appInfo.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.config.AppConfig;
import com.ixdera.util.DensityUtils;

class InstallApkClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    InstallApkClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DensityUtils.installApk(activity.context, AppConfig.PathConfig.apkDir + activity.appInfo.getAppName() + ".apk");
    }
}

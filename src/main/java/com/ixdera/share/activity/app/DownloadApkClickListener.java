/*
 * Installs an APK from the configured APK directory using the name fixed at construction plus
 * ".apk"; for a name "demo" the path is apkDir + "demo.apk".
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.config.AppConfig;
import com.ixdera.util.DensityUtils;

class DownloadApkClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final String apkName;

    DownloadApkClickListener(AppDetailActivity activity, String apkName) {
        this.activity = activity;
        this.apkName = apkName;
    }

    @Override
    public void onClick(View v) {
        DensityUtils.installApk(activity.context, AppConfig.PathConfig.apkDir + apkName + ".apk");
    }
}

/*
 * Cancels the download pool task keyed by the APK name given at construction, then shows "正在停止";
 * the text is set after the cancel, the reverse of StopDownloadClickListener.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.download.DownloadPool;

class StopTaskClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final String apkName;

    StopTaskClickListener(AppDetailActivity activity, String apkName) {
        this.activity = activity;
        this.apkName = apkName;
    }

    @Override
    public void onClick(View v) {
        DownloadPool.getInstance(activity.context).cancelTask(apkName, true, false);
        activity.setDownloadText("正在停止");
    }
}

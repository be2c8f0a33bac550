/*
 * Shows "正在停止" on the detail screen, then cancels the download pool task keyed by the current
 * app's key; the text is set before the cancel call.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.download.DownloadPool;

class StopDownloadClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    StopDownloadClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setDownloadText("正在停止");
        DownloadPool.getInstance(activity.context).cancelTask(activity.appInfo.getKey(), true, false);
    }
}

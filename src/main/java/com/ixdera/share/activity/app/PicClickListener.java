/*
 * Opens the picture viewer for the detail screen's app, passing all of its pictures plus the index
 * this listener was built with.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

class PicClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final int index;

    PicClickListener(AppDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.lldbz.picactivity");
        intent.putExtra("pics", activity.appInfo.getPics());
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}

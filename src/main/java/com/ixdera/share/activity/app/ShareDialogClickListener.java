/*
 * Opens the share dialog screen for the detail screen's app, sending its name and id with source
 * code 202 and an empty title, content, image path and URL.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

import com.ixdera.share.activity.R;

class ShareDialogClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    ShareDialogClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.lldbz.sharedialogactivity");
        intent.putExtra("dlgTitle", "应用分享");
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("imgPath", "");
        intent.putExtra("url", "");
        intent.putExtra("objName", activity.appInfo.getAppName());
        intent.putExtra("sourceCode", 202);
        intent.putExtra("id", activity.appInfo.getAppId());
        activity.context.startActivity(intent);
        // Called right after starting the activity so the dialog enters with dialog_enter; 0 gives
        // no exit animation.
        activity.overridePendingTransition(R.anim.dialog_enter, 0);
    }
}

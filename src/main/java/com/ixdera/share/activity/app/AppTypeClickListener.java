/*
 * Opens the app search screen by its intent action, passing the appType value given at
 * construction as an int extra, so each clicked view can carry its own type.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

class AppTypeClickListener implements View.OnClickListener {
    final AppActivity activity;
    private final int appType;

    AppTypeClickListener(AppActivity activity, int appType) {
        this.activity = activity;
        this.appType = appType;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.lldbz.appsearchactivity");
        intent.putExtra("appType", appType);
        activity.startActivity(intent);
    }
}

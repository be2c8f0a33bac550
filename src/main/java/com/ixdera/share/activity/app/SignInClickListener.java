/*
 * Handles a sign-in tap on the detail screen: if the app is installed, it is launched when a
 * launch intent exists.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

import com.ixdera.util.DensityUtils;
import com.ixdera.util.ToastUtils2;

class SignInClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    SignInClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pkg = activity.appInfo.getPackageName();
        if (DensityUtils.isAppInstalled(activity.context, pkg)) {
            Intent launchIntent = activity.context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launchIntent != null) {
                activity.context.startActivity(launchIntent);
            }
            // Both branches show the same message built from getSignIntervalDays(); the only
            // difference between them is the launch attempt.
            ToastUtils2.showShort(activity.context, activity.appInfo.getSignIntervalDays() + "天后才可继续签到哦!");
        } else {
            ToastUtils2.showShort(activity.context, activity.appInfo.getSignIntervalDays() + "天后才可继续签到哦!");
        }
    }
}

/*
 * Runnable that starts a prepared intent from the welcome activity and then finishes it, so the
 * splash screen leaves the back stack once the next screen opens.
 */
package com.ixdera.share.activity;

import android.content.Intent;

/**
 * 启动对应的应用程序界面
 */
class LaunchRunnable implements Runnable {

    final WelcomeActivity activity;
    private final Intent intent;

    LaunchRunnable(WelcomeActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Click handler for the share dialog's cancel button; it finishes the dialog activity, closing it
 * without sharing anything.
 */
package com.ixdera.share.activity;

import android.view.View;

/**
 * 取消按钮的点击事件处理
 */
class ShareCloseListener implements android.view.View.OnClickListener {

    final ShareDialogActivity activity;

    ShareCloseListener(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

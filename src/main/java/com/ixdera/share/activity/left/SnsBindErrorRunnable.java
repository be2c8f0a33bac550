/*
 * Posted on a bind failure: it closes the activity's loading dialog if that dialog is showing,
 * then shows a short failure toast.
 */
package com.ixdera.share.activity.left;

import com.ixdera.util.ToastUtils2;

class SnsBindErrorRunnable implements Runnable {
	final SnsBindPlatformListener listener;

	SnsBindErrorRunnable(SnsBindPlatformListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Checks both null and isShowing, so a dialog that was never created or is already closed
		// is left alone.
		if (listener.activity.loadingDialog != null && listener.activity.loadingDialog.isShowing()) {
			listener.activity.loadingDialog.dismiss();
		}
		ToastUtils2.showShort(listener.activity.context, "绑定失败");
	}
}

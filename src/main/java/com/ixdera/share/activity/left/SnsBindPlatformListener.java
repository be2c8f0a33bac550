/*
 * Receives ShareSDK's authorization outcomes for SnsBindActivity and relays each one as a Runnable
 * posted to the activity's handler. Success goes to SnsBindCompleteRunnable and failure goes to
 * SnsBindErrorRunnable. A cancel goes to an inline runnable that closes the loading dialog and
 * shows a toast.
 */
package com.ixdera.share.activity.left;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixdera.util.ToastUtils2;

import java.util.HashMap;

class SnsBindPlatformListener implements PlatformActionListener {
	final SnsBindActivity activity;
	
	SnsBindPlatformListener(SnsBindActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Platform platform1, int action, Throwable t) {
		// Posting runs the UI work on the handler's looper thread rather than the callback's
		// thread. With no handler, nothing is posted and the outcome is ignored.
		if (activity.handler != null) {
			activity.handler.post(new SnsBindErrorRunnable(this));
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (activity.handler != null) {
			activity.handler.post(new SnsBindCompleteRunnable(this, platform));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Posted to the activity handler like the other two outcomes.
		if (activity.handler != null) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					// Same guard as the error path: the dialog is dismissed only if it exists and
					// is showing.
					if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
					}
					ToastUtils2.showShort(activity.context, "取消绑定");
				}
			});
		}
	}
}

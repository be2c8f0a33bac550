/*
 * A Runnable that, when run, removes one notification by id from the given manager, so the removal
 * can be posted with a delay.
 */
package com.ixdera.util;

import android.app.NotificationManager;

/**
 * Description: 取消notification的任务
 *
 */
class CancelNotifyTask implements Runnable {
	private final NotificationManager manager;
	private final int notifyId;

	CancelNotifyTask(NotificationManager manager, int notifyId) {
		this.manager = manager;
		this.notifyId = notifyId;
	}

	@Override
	public void run() {
		manager.cancel(notifyId);
	}
}

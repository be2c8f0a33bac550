/*
 * Runnable whose run hands the stored action code to the owning ShareClient callback's onAction,
 * the same path as the cancel task.
 */
package com.ixdera.share.sharesdk;

/**
 * 执行统一回调
 * 
 */
class CompleteCallbackTask implements Runnable {
	final ShareClient owner;
	private final int action;
	
	CompleteCallbackTask(ShareClient client, int action) {
		this.owner = client;
		this.action = action;
	}

	public void run() {
		this.owner.callback.onAction(this.action);
	}
}

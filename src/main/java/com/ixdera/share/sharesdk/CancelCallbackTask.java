/*
 * Runnable that, when run, passes its stored action code to the owning ShareClient callback's
 * onAction method.
 */
package com.ixdera.share.sharesdk;

/**
 * 执行统一回调
 * 
 */
class CancelCallbackTask implements Runnable {
	final ShareClient owner;
	private final int action;
	
	CancelCallbackTask(ShareClient client, int action) {
		this.owner = client;
		this.action = action;
	}
	
	public void run() {
		this.owner.callback.onAction(this.action);
	}
}

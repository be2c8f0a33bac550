/*
 * Runnable holding a platform and an action code; run goes through the ShareListener to its
 * ShareClient and reports both to the callback's onCancel.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

/**
 * 封装分享回调，取消时执行
 * 
 */
class PlatformActionTask implements Runnable {
	final ShareListener owner;
	private final Platform platform;
	private final int action;
	
	PlatformActionTask(ShareListener listener,
			Platform platform, int action) {
		this.owner = listener;
		this.platform = platform;
		this.action = action;
	}
	
	public void run() {
		this.owner.owner.callback.onCancel(this.platform, this.action);
	}
}

/*
 * Runnable holding a platform, an action code and a Throwable; run goes through the
 * ShareListener's owning ShareClient and reports all three to the callback's onError.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

/**
 * 封装分享回调，出错时执行
 * 
 */
class PlatformErrorTask implements Runnable {
	final ShareListener owner;
	private final Throwable error;
	private final Platform platform;
	private final int action;
	
	PlatformErrorTask(ShareListener listener, Platform platform,
			int action, Throwable error) {
		this.owner = listener;
		this.platform = platform;
		this.action = action;
		this.error = error;
	}

	public void run() {
		this.owner.owner.callback.onError(this.platform, this.action,
				this.error);
	}
}

/*
 * Runnable holding a platform, an action code and a result map; run goes through the
 * ShareListener's owning ShareClient and passes all three, the map as stored, to the callback's
 * onComplete.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 封装分享回调，成功时执行
 * 
 */
class PlatformDataTask implements Runnable {
	final ShareListener owner;
	private final HashMap data;
	private final Platform platform;
	private final int action;
	
	PlatformDataTask(ShareListener listener, Platform platform,
			int action, HashMap data) {
		this.owner = listener;
		this.platform = platform;
		this.action = action;
		this.data = data;
	}
	
	public void run() {
		this.owner.owner.callback.onComplete(this.platform, this.action,
				this.data);
	}
}

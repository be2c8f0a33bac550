/*
 * Runnable that, on run, looks up the ShortMessage platform through ShareSDK with the client's
 * context and reports it to the callback's onError with action code 9 and the stored Throwable.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

/**
 * 封装短信回调，出错时执行
 * 
 */
class ShortMessageErrorTask implements Runnable {
	final ShareActionListener owner;
	private final Throwable error;
	
	ShortMessageErrorTask(ShareActionListener listener,
			Throwable error) {
		this.owner = listener;
		this.error = error;
	}
	
	public void run() {
		Platform platform = ShareSDK.getPlatform(this.owner.owner.context,
				ShortMessage.NAME);
		this.owner.owner.callback.onError(platform, 9, this.error);
	}
}

/*
 * Runnable that, on run, looks up the ShortMessage platform through ShareSDK with the client's
 * context and reports it to the callback's onComplete with action code 9 and the stored data.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import java.util.HashMap;

/**
 * 封装短信回调，成功时执行
 * 
 */
class ShortMessageDataTask implements Runnable {
	final ShareActionListener owner;
	private final HashMap data;
	
	ShortMessageDataTask(ShareActionListener listener,
			HashMap data) {
		this.owner = listener;
		this.data = data;
	}

	public void run() {
		// The platform is looked up here because the text listener's onComplete delivers only a
		// map, with no Platform.
		Platform platform = ShareSDK.getPlatform(this.owner.owner.context,
				ShortMessage.NAME);
		this.owner.owner.callback.onComplete(platform, 9, this.data);
	}
}

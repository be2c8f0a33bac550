/*
 * Adapts ShareSDK's text ActionListener to ShareClient by wrapping completion and error events in
 * short-message tasks and posting them to the client's handler, so callbacks run on that handler's
 * thread.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.system.text.ActionListener;

import java.util.HashMap;

/**
 * 短信分享回调
 * 
 */
class ShareActionListener implements ActionListener {
	final ShareClient owner;
	
	ShareActionListener(ShareClient client) {
		this.owner = client;
	}

	public void onComplete(HashMap<String, Object> data) {
		this.owner.handler.post(new ShortMessageDataTask(this, data));
	}

	public void onError(Throwable error) {
		this.owner.handler.post(new ShortMessageErrorTask(this, error));
	}

	/**
	 * Start events are ignored, so the client's callback hears only completion or error.
	 */
	public void onStart(HashMap<String, Object> map) {

	}
}

/*
 * Receives ShareSDK callbacks and reposts each one as a task on the owning ShareClient's handler,
 * so they run on that handler's thread rather than the thread that delivered them; errors and
 * cancels are also logged.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixdera.util.NoopLog;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {
	final ShareClient owner;

	ShareListener(ShareClient shareClient) {
		owner = shareClient;
	}

	@Override
	public void onError(Platform platform, int type, Throwable error) {
	    NoopLog.info("log", error.getMessage());
		owner.handler.post(new PlatformErrorTask(this, platform, type, error));
	}

	@Override
	public void onComplete(Platform platform, int act, HashMap<String, Object> resultMap) {
		owner.handler.post(new PlatformDataTask(this, platform, act, resultMap));
	}

	@Override
	public void onCancel(Platform platform, int type) {
	    NoopLog.info("log", "取消分享");
		owner.handler.post(new PlatformActionTask(this, platform, type));
	}
}

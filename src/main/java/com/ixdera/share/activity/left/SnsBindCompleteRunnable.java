/*
 * Runs on the SnsBindActivity handler after a third-party authorization succeeds. It reads the
 * nickname from the platform's stored data and uploads it through uploadSocialAccount, with a type
 * code chosen by the platform name.
 */
package com.ixdera.share.activity.left;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

class SnsBindCompleteRunnable implements Runnable {
	final SnsBindPlatformListener listener;
	private final Platform platform;

	SnsBindCompleteRunnable(SnsBindPlatformListener listener, Platform platform) {
		this.listener = listener;
		this.platform = platform;
	}

	@Override
	public void run() {
		// Read before the name checks. A platform matching none of the three names uploads
		// nothing.
		String nickName = platform.getDb().get("nickname");
		//绑定新浪微博
		if (SinaWeibo.NAME.equals(platform.getName())) {
			// Each matching platform name maps to its own fixed code (1, 6 or 10), and at most one
			// branch can match a given name.
			listener.activity.uploadSocialAccount(nickName, 1);
		}

        //绑定人人
        if(Renren.NAME.equals(platform.getName())) {
			listener.activity.uploadSocialAccount(nickName, 6);
        }
        // 绑定qq空间
        if (QZone.NAME.equals(platform.getName())) {
            listener.activity.uploadSocialAccount(nickName, 10);
        }
	}
}

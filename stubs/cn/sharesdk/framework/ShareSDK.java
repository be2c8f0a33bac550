/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the entry point. initSDK records the app; getPlatform hands out one platform object per name and
 * app, kept in memory with the account bound to it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	static Context appContext;
	static int readTimeout;
	static int connTimeout;
	static boolean debug = true;

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public static void setConnTimeout(int timeout) {
		connTimeout = timeout;
	}

	public static void closeDebug() {
		debug = false;
	}

	/**
	 * Returns the platform of that name, or null for a name no platform has.
	 */
	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		Context ctx = context.getApplicationContext();
		if (platform == null || platform.context != ctx) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(ctx);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(ctx);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(ctx);
			} else if (Renren.NAME.equals(name)) {
				platform = new Renren(ctx);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(ctx);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(ctx);
			} else if (Yixin.NAME.equals(name)) {
				platform = new Yixin(ctx);
			} else if (YixinMoments.NAME.equals(name)) {
				platform = new YixinMoments(ctx);
			} else if (ShortMessage.NAME.equals(name)) {
				platform = new ShortMessage(ctx);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}

/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the Sina Weibo platform.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME, "com.sina.weibo", false);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}

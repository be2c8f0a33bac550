/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the Sina Weibo platform. Like Weibo itself it refuses a text over 140 characters.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME, "com.sina.weibo", false);
	}

	@Override
	protected void doShare(Platform.ShareParams params) {
		String text = (String) params.toMap().get("text");
		if (text != null && text.length() > 140) {
			throw new IllegalArgumentException("{\"error\":\"Text too long, please input text less than 140 characters!\",\"error_code\":20012}");
		}
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}

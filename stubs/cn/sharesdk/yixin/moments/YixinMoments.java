/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the Yixin moments platform.
 */
package cn.sharesdk.yixin.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class YixinMoments extends Platform {

	public static final String NAME = "YixinMoments";

	public YixinMoments(Context context) {
		super(context, NAME, "im.yixin", true);
	}
}

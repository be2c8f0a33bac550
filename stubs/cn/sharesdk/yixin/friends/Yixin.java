/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the Yixin friends platform.
 */
package cn.sharesdk.yixin.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Yixin extends Platform {

	public static final String NAME = "Yixin";

	public Yixin(Context context) {
		super(context, NAME, "im.yixin", true);
	}
}

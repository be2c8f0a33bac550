/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the Renren platform.
 */
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

	public static final String NAME = "Renren";

	public Renren(Context context) {
		super(context, NAME, "com.renren.mobile.android", false);
	}
}

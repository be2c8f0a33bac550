/*
 * Supplies images for Html rendering in TreatyContentActivity. Each image source string is parsed
 * as a decimal drawable resource id and loaded from the activity's resources.
 */
package com.ixdera.share.activity.left;

import android.graphics.drawable.Drawable;
import android.text.Html;

class TreatyImageGetter implements Html.ImageGetter {
	final TreatyContentActivity activity;
	
	TreatyImageGetter(TreatyContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		// A source that is not a decimal integer throws NumberFormatException here.
		int id = Integer.parseInt(source);
		Drawable drawable = activity.context.getResources().getDrawable(id);
		// Html draws an image only within its bounds, so setting them to the intrinsic size shows
		// it at its natural size instead of zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}
}

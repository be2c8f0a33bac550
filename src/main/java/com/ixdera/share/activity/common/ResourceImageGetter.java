/*
 * Supplies images for Html text in NotifiDetailsActivity by reading each img source as a numeric
 * drawable resource id.
 */
package com.ixdera.share.activity.common;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {
	final NotifiDetailsActivity activity;

	ResourceImageGetter(NotifiDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A source that is not an integer makes parseInt throw NumberFormatException.
		int id = Integer.parseInt(source);
		Drawable d = activity.context.getResources().getDrawable(id);
		// The bounds must be set, or the image span draws at zero size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}

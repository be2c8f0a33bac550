/*
 * Resolves img tags in the gift info HTML by reading each source as an integer drawable resource
 * id and returning that drawable bounded to its intrinsic size.
 */
package com.ixdera.share.activity.gift;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * 礼品详情Html的ImageGetter
 * 
 * @filename GiftImageGetter.java
 */
class GiftImageGetter implements Html.ImageGetter {

	final GiftDrawDetailFragment giftDetailFragment;
	
	GiftImageGetter(GiftDrawDetailFragment giftDetailFragment) {
		this.giftDetailFragment = giftDetailFragment;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A source that is not a decimal integer makes parseInt throw a NumberFormatException.
		int id = Integer.parseInt(source);
        Drawable d = giftDetailFragment.getActivity().getResources().getDrawable(id);
        // 此句必须添加，否则此drawable不会显示
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
	}
}

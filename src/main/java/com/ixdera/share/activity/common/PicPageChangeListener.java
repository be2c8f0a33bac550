/*
 * Forwards each ViewPager page selection to PicActivity.updateIndicator with the selected index
 * and the picture count, taken from the path array given at construction; scroll callbacks are
 * ignored.
 */
package com.ixdera.share.activity.common;

import android.support.v4.view.ViewPager;

class PicPageChangeListener implements ViewPager.OnPageChangeListener {
	private final String[] picPaths;
	final PicActivity activity;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	PicPageChangeListener(PicActivity activity, String[] picPaths) {
		this.activity = activity;
		this.picPaths = picPaths;
	}

	@Override
	public void onPageScrolled(int position, float ratio, int offset) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateIndicator(position, picPaths.length);
	}

}

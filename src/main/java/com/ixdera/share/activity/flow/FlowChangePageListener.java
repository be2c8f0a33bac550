/*
 * Keeps FlowChangeActivity's screen in step with its ViewPager: each page selection moves the
 * activity's cursor and restyles its tabs. The scroll callbacks do nothing.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

class FlowChangePageListener implements ViewPager.OnPageChangeListener {
	final FlowChangeActivity activity;

	FlowChangePageListener(final FlowChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(final int position) {

	}

	@Override
	public void onPageScrolled(final int position, final float offset,
			final int offsetPixels) {

	}

	@Override
	public void onPageSelected(final int position) {

		// Only page 1 loads records, fetched for the activity's product id, and the cast requires
		// that page to be a FlowRecordsFragment.
		if (position == 1) {
			final FlowRecordsFragment p = (FlowRecordsFragment) activity.fragments
					.get(position);
			p.loadRecords(activity.productId);
		}
		activity.moveCursor(position);
		activity.updateTabStyle(position);

	}
}

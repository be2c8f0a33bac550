/*
 * Reacts to page selection in FlowActivity's ViewPager by moving the cursor, restyling the tabs
 * and then asking the selected fragment to load its flows. The scroll callbacks are ignored.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

class FlowPageListener implements ViewPager.OnPageChangeListener {
	final FlowActivity activity;

	FlowPageListener(final FlowActivity activity) {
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
		activity.moveCursor(position);
		activity.updateTabStyle(position);
		// Every page must be a FlowOilFragment, or this cast throws.
		final FlowOilFragment p = (FlowOilFragment) activity.fragments.get(position);
		p.loadFlows();
	}
}

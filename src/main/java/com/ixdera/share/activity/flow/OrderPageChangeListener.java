/*
 * Handles pager changes on the order screen. Selecting page 1 makes the records fragment load
 * records for the activity's item id. Every selection then moves the cursor and restyles the tabs.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener{

	final FlowOrderActivity activity;
	
	OrderPageChangeListener(FlowOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if(position == 1){
			FlowRecordsFragment fragment = (FlowRecordsFragment) activity.fragments.get(position);
			fragment.loadRecords(activity.itemId);
		}
		activity.moveCursor(position);
		activity.updateTabStyles(position);
	}

}

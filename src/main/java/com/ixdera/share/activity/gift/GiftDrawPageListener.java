/*
 * Relays ViewPager page changes to GiftDrawActivity. Selecting page 1 first asks the
 * FlowRecordsFragment at that position to load records for the activity's giftId; every selection
 * then moves the cursor and selects the matching tab.
 */
package com.ixdera.share.activity.gift;

import android.support.v4.view.ViewPager;

import com.ixdera.share.activity.flow.FlowRecordsFragment;

class GiftDrawPageListener implements ViewPager.OnPageChangeListener {

	final GiftDrawActivity drawActivity;
	
	GiftDrawPageListener(GiftDrawActivity drawActivity) {
		this.drawActivity = drawActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 1) {
			((FlowRecordsFragment) drawActivity.fragments.get(position)).
				loadRecords(drawActivity.giftId);
		}
		drawActivity.moveCursor(position);
		drawActivity.selectTab(position);
	}

}
